/*
 * Binds the header block of the discovery screen: a clickable banner image, a horizontal list of
 * channel themes, and a paged area of followed themes. Followed themes are split into pages of
 * six. Each page is a GridView backed by FindMyAttentionGridAdapter, and a row of dots in
 * vFindPointLayout tracks the selected page. itemViews, currentPosition and hasInitView persist
 * across binds, so grids and dots are built once and later binds only swap each grid's list until
 * the page count changes. After each bind, a posted task resizes the pager height to fit the grid
 * rows.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.prirator.magazine.R;
import cn.prirator.news.model.FindInfo;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.SneakerDoctorQAActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.video.view.DensityUtil;
import cn.prirator.news.widget.CustomViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.app.community.posts.ui.PostsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class FindSneakerAdapterHolder extends RecyclerView.ViewHolder {
	/**
	 * Number of followed themes per pager page, and so per grid.
	 */
	private  static final int FINDBANNER_ITEMCOUNT = 6;
	private SimpleDraweeView vSneaker_headimg;
	private RecyclerView vClassifyThemeList;
	private FindClassifyThemeAdapter classifyThemeAdapter;
	private Context mContext;
	private LinearLayout vLinear_myattention;
	private ImageView tv_myattention;
	private CustomViewPager vAttentionViewPaper;
	private LinearLayout vFindPointLayout;
	/**
	 * One GridView per page. Its index matches the index of that page's dot in vFindPointLayout.
	 */
	private ArrayList<View> itemViews;
	/**
	 * Index of the selected page. It is reset to 0 whenever the page count changes and restored on
	 * the pager after each bind.
	 */
	private int currentPosition;
	private ViewPagerAdapter adapter;
	/**
	 * False until the page grids and dots exist. While true, binds reuse the existing grids
	 * instead of inflating new ones.
	 */
	private boolean hasInitView;

	public FindSneakerAdapterHolder(View itemView, Context context, FindInfo mFindHeadInfo) {
		super(itemView);
		mContext = context;
		vSneaker_headimg = (SimpleDraweeView)itemView.findViewById(R.id.sneaker_headimg);
		tv_myattention = (ImageView)itemView.findViewById(R.id.img_myattention);
		vAttentionViewPaper = (CustomViewPager)itemView.findViewById(R.id.myattention_viewpaper);
		vClassifyThemeList = (RecyclerView)itemView.findViewById(R.id.list_classifytheme);
		vFindPointLayout = (LinearLayout)itemView.findViewById(R.id.find_pointcontainer);
		vLinear_myattention = (LinearLayout)itemView.findViewById(R.id.linear_myattention);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
		vClassifyThemeList.setLayoutManager(layoutManager);
		// The channel adapter starts with the channels known at construction. Each bind then
		// replaces them through setList.
		classifyThemeAdapter = new FindClassifyThemeAdapter(mContext,mFindHeadInfo.mChannelInfos);
		vClassifyThemeList.setAdapter(classifyThemeAdapter);
		itemViews = new ArrayList<View>();
	}

	public void bindViewHolder(FindInfo mFindHeadInfo, int position) {
		initView(mFindHeadInfo);
		vSneaker_headimg.setImageURI(mFindHeadInfo.mSneakerInfo.imageUrl);
		final String url = mFindHeadInfo.mSneakerInfo.link;
		vSneaker_headimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.BaiduClickAgentEvent(mContext,"Disc_SNKDr_Click");
				try{
					CommonUtils.MobclickAgentEvent(mContext,"YN_DISCOVERY_HOME_GYM_SHOES_C","2");
				}catch(ArrayIndexOutOfBoundsException e){
					e.printStackTrace();
				}
				// The wallpaper suffix is checked first and returns before the substring checks.
				// Among the later checks the first match wins, and a url matching none of them
				// does nothing on tap.
				if(url.endsWith("{\"type\":\"wallpaper\"}")){    //打开壁纸
					mContext.startActivity(HomeActivity.getStartIntent(mContext, HomeActivity.class, 14 ));
					return;
				}
				if(url.indexOf("lookbook") != -1){    //打开该活动
					mContext.startActivity(AggregationActivity.getStartUpIntent(mContext, CommonUtils.getTextRight(url,"id=")));
				}else if(url.indexOf("sneakerdoctor") != -1){    //打开医生
					Intent i = new Intent(mContext, SneakerDoctorQAActivity.class);
					mContext.startActivity(i);
				}else if(url.indexOf("community") != -1){    //打开该文章
					Intent i = new Intent(mContext, PostsDetailActivity.class);
					i.putExtra("postId", CommonUtils.getTextRight(url,"id="));
					mContext.startActivity(i);
				}
			}
		});
		classifyThemeAdapter.setList(mFindHeadInfo.mChannelInfos);
	}
	
	public void initView(final FindInfo mFindHeadInfo){
		final ArrayList<FindInfo.FindMyAttentionInfo> attentionInfos = mFindHeadInfo.mMyAttentionInfos;
		// With no followed themes, the whole section is hidden. The pager and dots are left as
		// they were.
		if(attentionInfos == null || attentionInfos.size() == 0){
			vLinear_myattention.setVisibility(View.GONE);
			return;
		}
		vLinear_myattention.setVisibility(View.VISIBLE);
		final int count;
		// The page count rounds up. For example, 13 themes give 13 / 6 = 2, plus 1 for the
		// remainder, so 3 pages; 12 themes give exactly 2.
		if(attentionInfos.size() % FINDBANNER_ITEMCOUNT == 0){
			count = attentionInfos.size() / FINDBANNER_ITEMCOUNT;
		}else{
			count = attentionInfos.size() / FINDBANNER_ITEMCOUNT + 1;
		}
		// A changed page count discards all grids and dots so they are rebuilt below. An unchanged
		// count keeps them and only refreshes their lists.
		if(itemViews.size() != count){
			currentPosition = 0;
			vFindPointLayout.removeAllViews();//清除子view
			itemViews.clear();
			hasInitView = false;
		}
		// A single page needs no indicator, so the dot row is hidden.
		if(count == 1){
			vFindPointLayout.setVisibility(View.GONE);
		}else{
			vFindPointLayout.setVisibility(View.VISIBLE);
		}
		List<FindInfo.FindMyAttentionInfo> infos;
		for(int i = 0; i < count; i++){
			// Full pages take six entries and the last page takes the remainder. For example, 13
			// themes split into [0,6), [6,12) and [12,13). These sublists are views backed by
			// attentionInfos.
			if(i < count - 1){
				infos = attentionInfos.subList(i * FINDBANNER_ITEMCOUNT, (i + 1) * FINDBANNER_ITEMCOUNT);
			}else{
				infos = attentionInfos.subList(i * FINDBANNER_ITEMCOUNT, attentionInfos.size());
			}
			
			// The first build inflates one grid and one dot per page, and starts with dot 0
			// selected.
			if(!hasInitView){
				GridView grid_myAttention = (GridView)LayoutInflater.from(mContext).inflate(R.layout.find_myattention, null, false);
				FindMyAttentionGridAdapter gridAdapter = new FindMyAttentionGridAdapter(mContext, infos);
				grid_myAttention.setAdapter(gridAdapter);
				itemViews.add(grid_myAttention);
				ImageView vImgPoint = new ImageView(mContext);
				if(i == 0){
					vImgPoint.setImageResource(R.drawable.point_myatten_select);
				}else{
					vImgPoint.setImageResource(R.drawable.point_myatten_normal);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				int margin = DensityUtil.dip2px(mContext, 4.0F);
				params.setMargins(margin, 0, margin, 0);
				vFindPointLayout.addView(vImgPoint,params);
			}else{
				// On reuse, each existing grid gets its new sublist through its adapter's setList.
				FindMyAttentionGridAdapter adapter = (FindMyAttentionGridAdapter)((GridView)itemViews.get(i)).getAdapter();
				adapter.setList(infos);
			}
		}
		hasInitView = true;
		// A new ViewPagerAdapter is created on every bind over the same itemViews. The saved page
		// is then restored without animation.
		adapter = new ViewPagerAdapter(itemViews);
		vAttentionViewPaper.setAdapter(adapter);
		vAttentionViewPaper.setCurrentItem(currentPosition, false);
		vAttentionViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Marks the newly selected dot, then resets the previously selected dot unless it
				// is the same page.
				ImageView vImg = (ImageView)vFindPointLayout.getChildAt(position);
				vImg.setImageResource(R.drawable.point_myatten_select);
				if(currentPosition != -1 && currentPosition != position){
					vImg = (ImageView)vFindPointLayout.getChildAt(currentPosition);
					vImg.setImageResource(R.drawable.point_myatten_normal);
				}
				currentPosition = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// Size the pager to the number of grid rows (two items per row)
		vAttentionViewPaper.post(new Runnable() {
			@Override
			public void run() {
				// Runs after the pager is laid out and does nothing if it has no layout params or
				// no children yet. The height uses the whole list, capped at six, not the current
				// page's size. Rows are (n + 1) / 2; the first row is 36dp and each further row
				// adds 60dp. For example, five themes give 3 rows: 36 + 60 + 60 = 156dp.
				int gridchildcount = 6;
				int height = 0;
				
				// The cast requires the pager's parent to be a LinearLayout.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)vAttentionViewPaper.getLayoutParams();
				if(params == null){
					return;
				}
				int count = vAttentionViewPaper.getChildCount();
				if(count <= 0){
					return;
				}
				if(attentionInfos.size() < gridchildcount){
					gridchildcount = attentionInfos.size();
				}
				gridchildcount = (gridchildcount + 1) / 2;
				for(int i = 0; i < gridchildcount; i++){
					if(i == 0){
						height = DensityUtil.dip2px(mContext, 36.0F);
					}else{
						height += DensityUtil.dip2px(mContext, 60.0F);
					}
				}
				params.height = height;
				vAttentionViewPaper.setLayoutParams(params);
			}
		});
	}
	
	
}
