/*
 * Builds the closing page of a picture content detail screen: a list of related posts, back and
 * share buttons, and a pull-to-refresh scroll view whose header and footer show the previous and
 * next content titles. The host activity must implement ILoadDataCallback and
 * OnContentChangedListener, because onAttach casts it to both. Content is given once through
 * newInstance, while related posts arrive through setRelatePost; addRelatedPost is called both
 * from initView and from setRelatePost. Pull handlers forward to the listener's slideToPrev and
 * slideToNext, but initPtrScrollView ends by setting the mode to DISABLED in every case.
 */
package cn.prirator.news.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.library.util.DateUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.adapter.RelatedPostAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.interfaces.OnContentChangedListener;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.model.RelatedBaseInfo;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.widget.NestedListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshVerticalScrollView;
import com.handmark.pulltorefresh.library.VerticalScrollView;

import java.util.Date;
import java.util.List;

public class PictureEndFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private PullToRefreshVerticalScrollView vPullToRefreshScrollView;
	private TextView related_content_tv;
	private TextView related_content_chinese;
	private NestedListView vRelatedPostList;

	private ImageView vBackImg;
	private ImageView vShareImg;
	private ContentDetailActivity mParentActivity;
	private ILoadDataCallback mAddRelatedPostCb;
	private OnContentChangedListener mChangedListener;

	/**
	 * Assigned only once by setContent; its previous and next content drive the pull labels and
	 * page flags.
	 */
	private ContentInfo mContentInfo;
	private RelatedPostAdapter mRelatedPostAdapter;
	private List<HomeNewsTagInfo> mListTags;
	/**
	 * Stays null until setRelatePost; onItemClick hands this list and the clicked position to the
	 * activity.
	 */
	private List<RelatedBaseInfo> mListRelatedBaseInfo;
	/**
	 * The content is set before the fragment is attached, and setContent ignores any later call
	 * once a value is held.
	 */
	public static PictureEndFragment newInstance(ContentInfo info) {
		PictureEndFragment fragment = new PictureEndFragment();

		fragment.setContent(info);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	protected int getContentView() {
		return R.layout.fragment_picture_end;
	}

	/**
	 * Tells the host that this fragment is ready; mAddRelatedPostCb is assigned in onAttach, so
	 * this must run after attachment.
	 */
	@Override
	protected void initData() {//加载完成通知
		mAddRelatedPostCb.addRelatedPost(PictureEndFragment.this);
	}
	/**
	 * Both casts throw ClassCastException if the activity lacks either interface; mParentActivity
	 * is set only for a ContentDetailActivity host, and the share button relies on it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAddRelatedPostCb=(ILoadDataCallback) activity;
		mChangedListener = (OnContentChangedListener) activity;
		if(activity instanceof ContentDetailActivity){
			mParentActivity = ((ContentDetailActivity)activity);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mListRelatedBaseInfo, the same list given to RelatedPostAdapter.
		CommonUtils.BaiduClickAgentEvent(mContext, "Image_Related_Click");
		((ContentDetailActivity)getActivity()).dealItemClick(mListRelatedBaseInfo,position);
	}

	@Override
	protected void initView(View v) {

		vShareImg = (ImageView)mContentView.findViewById(R.id.share_img);
		related_content_tv = (TextView) mContentView
				.findViewById(R.id.tv_related_post_english);
		related_content_chinese = (TextView) mContentView
				.findViewById(R.id.tv_related_post);
		vRelatedPostList = (NestedListView) mContentView
				.findViewById(R.id.related_content_list);
		vPullToRefreshScrollView = (PullToRefreshVerticalScrollView) mContentView
				.findViewById(R.id.sv_main);
		vPullToRefreshScrollView.setSpcialMode(true);
		vBackImg = (ImageView) mContentView.findViewById(R.id.back_img);
		vBackImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		vRelatedPostList.setOnItemClickListener(this);
		vShareImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mParentActivity.share();
			}

		});
		// Runs after the views are found, because initPtrScrollView writes into
		// vPullToRefreshScrollView and reads mContentInfo.
		initPtrScrollView();
		// Fills the list now if related posts were delivered before the view existed.
		addRelatedPost();
	}
	
	/**
	 * Sets the first/last page flags from neighbour content; when both neighbours are null, the
	 * second block runs last, so the result is first false and last true.
	 */
	private void initPtrScrollView(){
		if(mContentInfo != null) {
			ContentInfoV2 preInfo = mContentInfo.getPreContent();
			String pretitle;
			String subpretitle;
			if(preInfo == null) {
				pretitle = getString(R.string.newest_content);
				subpretitle = getString(R.string.newest_content);
				vPullToRefreshScrollView.getLoadingLayoutProxy().setFirstPage(true);
				vPullToRefreshScrollView.getLoadingLayoutProxy().setLastPage(false);
			} else {
				pretitle = preInfo.getTitle();
				subpretitle = preInfo.getSubTile();
			}

			ContentInfoV2 nextInfo = mContentInfo.getNextContent();
			String nexttitle;
			String subnexttitle;
			if(nextInfo == null) {
				nexttitle = getString(R.string.last_content);
				subnexttitle = getString(R.string.last_content);
				vPullToRefreshScrollView.getLoadingLayoutProxy().setFirstPage(false);
				vPullToRefreshScrollView.getLoadingLayoutProxy().setLastPage(true);
			}else {
				nexttitle = nextInfo .getTitle();
				subnexttitle = nextInfo.getSubTile();
				// Publish time is taken as seconds and multiplied by 1000 for Date's milliseconds,
				// e.g. "1500000000" becomes 1500000000000; any parse failure leaves the date
				// empty.
				String publishTime = "";
				try {
					long l = Long.parseLong(mContentInfo.getPublishTime());
					publishTime = DateUtil.getFormatDate2(new Date(l*1000));
				}catch(Exception e) {
					
				}
				// The date is only pushed when a next content exists.
				vPullToRefreshScrollView.getLoadingLayoutProxy().setDate(publishTime);
			}
			
			vPullToRefreshScrollView.getLoadingLayoutProxy().setTitle(pretitle, nexttitle, subpretitle, subnexttitle);
		}
		// Pull handlers are attached only when the host activity allows refresh.
		boolean enableRefresh = ((ContentDetailActivity)getActivity()).isEnableRefresh();
		if(enableRefresh) {
			vPullToRefreshScrollView
			.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<VerticalScrollView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<VerticalScrollView> refreshView) {
					//拖动到上一页
					slideToPrev();
					// Completing at once resets the header, since the page change itself is left
					// to the listener.
					vPullToRefreshScrollView.onRefreshComplete();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<VerticalScrollView> refreshView) {
					slideToNext();
					vPullToRefreshScrollView.onRefreshComplete();
				}
			});
		}else {
			vPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		// Over-scroll glow is turned off, and the next two lines turn off pulling and pull
		// over-scroll, whatever enableRefresh was.
		vPullToRefreshScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		//不能拖了
		vPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        vPullToRefreshScrollView.setPullToRefreshOverScrollEnabled(false);
	}
	
	/**
	 * Relabels the header with the previous content's subtitle and title, or with the
	 * newest-content string when none exists, then asks the listener to move back.
	 */
	private void slideToPrev(){
		ContentInfoV2 content = mContentInfo.getPreContent();
		if(content == null) {
			vPullToRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.newest_content));
			vPullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.newest_content));
			vPullToRefreshScrollView.getLoadingLayoutProxy()
					.setRefreshingLabel(
							getString(R.string.newest_content));
			vPullToRefreshScrollView.getLoadingLayoutProxy()
			.setReleaseLabel(
					getString(R.string.newest_content));
			vPullToRefreshScrollView.getLoadingLayoutProxy().setFirstPage(true);
			vPullToRefreshScrollView.getLoadingLayoutProxy().setLastPage(false);
		}else {
			vPullToRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(content.getSubTile());
			vPullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(content.getTitle());
			vPullToRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(content.getTitle());
			vPullToRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(content.getTitle());
			vPullToRefreshScrollView.getLoadingLayoutProxy().setFirstPage(false);
			vPullToRefreshScrollView.getLoadingLayoutProxy().setLastPage(false);
		}
		mChangedListener.slideToPrev();
	}
	/**
	 * Mirrors slideToPrev for the footer, but here the last-updated label also takes the title,
	 * and the last-content string marks the end.
	 */
	private void slideToNext(){
		ContentInfoV2 content = mContentInfo.getNextContent();
		if(content == null) {
			vPullToRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
					getString(R.string.last_content));
			vPullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(
					getString(R.string.last_content));
			vPullToRefreshScrollView.getLoadingLayoutProxy()
					.setRefreshingLabel(
							getString(R.string.last_content));
			vPullToRefreshScrollView.getLoadingLayoutProxy()
			.setReleaseLabel(
					getString(R.string.last_content));
			vPullToRefreshScrollView.getLoadingLayoutProxy().setFirstPage(false);
			vPullToRefreshScrollView.getLoadingLayoutProxy().setLastPage(true);
		}else {
			vPullToRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(content.getTitle());
			vPullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel(content.getTitle());
			vPullToRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel(content.getTitle());
			vPullToRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel(content.getTitle());
			vPullToRefreshScrollView.getLoadingLayoutProxy().setFirstPage(false);
			vPullToRefreshScrollView.getLoadingLayoutProxy().setLastPage(false);
		}
		mChangedListener.slideToNext();
	}

	/**
	 * Only the first call takes effect; the tag list is copied out of the same info at that
	 * moment.
	 */
	public void setContent(ContentInfo info) {
		if (mContentInfo == null) {
			this.mContentInfo = info;
			this.mListTags = info.getContentTags();
		}
	}
	/**
	 * Accepts the list only once; later lists are ignored even if different.
	 */
	public void setRelatePost(List<RelatedBaseInfo> list) {
		if(mListRelatedBaseInfo == null){
			mListRelatedBaseInfo = list;
			addRelatedPost();
		}
	}
	/**
	 * A new adapter is built on each call, so calling it again replaces the list contents.
	 */
	private void addRelatedPost() {
		if(mListRelatedBaseInfo != null) {
			mRelatedPostAdapter = new RelatedPostAdapter(mListRelatedBaseInfo, getContext());
			vRelatedPostList.setAdapter(mRelatedPostAdapter);
		}
	}
	
	/**
	 * Implemented by the host activity; only addRelatedPost is called from this fragment.
	 */
	public interface ILoadDataCallback{
		public void addRelatedPost(Fragment f);
		public void loadData();
	}
	/**
	 * When detached, falls back to the static detail-activity instance so adapter creation still
	 * gets a Context.
	 */
	@Override
	public Context getContext() {
		return getActivity() == null ? getInstance() : getActivity();
	}

	public static Context getInstance() {
		return ContentDetailActivity.getDetailInstance();
	}
}
