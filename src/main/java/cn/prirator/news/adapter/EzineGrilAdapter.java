/*
 * Shows magazines as bookshelf rows of three covers in two sections: up to six magazines of type 3
 * first, then up to six of type 4, each section starting with a header row. getCount works out the
 * row count of each section and stores it, and bindView then uses those counts to turn a list
 * position into a section and a slice of that section's list. Each cover is a ZineView that gets
 * its look from the magazine's download and uncompress state. A tap on a cover goes to
 * OnShelfItemClick, which opens, downloads, pauses or asks for confirmation. viewMap, shared with
 * the caller, maps a magazine id to the view that should follow that download; the code puts an
 * entry there before each call to mManager.downLoadMagazine.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.controller.MagazineManager;
import cn.prirator.news.download.DownLoadInfo;
import cn.prirator.news.download.DownloadManager2;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;
import cn.prirator.news.ui.activity.MagazineStartActivity;
import cn.prirator.news.ui.activity.SlideMenuActivity;
import cn.prirator.news.ui.activity.ZineCategoryActivity;
import cn.prirator.news.ui.dialog.MagazineDownloadDialog;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.MetricsUtil;
import cn.prirator.news.utils.SharePrefrenceUtil;
import cn.prirator.news.widget.MagazineViewContract;
import cn.prirator.news.widget.ZineView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each adapter item is one shelf row, not one magazine: getItem and getItemId return the row
 * position, and the magazines for a row are found in bindView.
 */
public class EzineGrilAdapter extends BaseAdapter{
	private final String TAG = "EzineGrilAdapter";
	private Context context;
	private LayoutInflater mInflater;
	private List<Magazine> mDatalist;
	/**
	 * Number of covers per shelf row; used both in the rounding-up division in calculate and as
	 * the multiplier in bindView's index math.
	 */
	private static final int BASECOUNT = 3;
	private int mItemLayout;
	/**
	 * Comes from the six-argument constructor and is shared with the caller; it stays null if the
	 * shorter constructors are used, so any code path that calls put on it needs that constructor.
	 */
	private HashMap<String, ZineView> viewMap;
	private MagazineManager mManager;
	private Handler mHandler;
	/**
	 * When a bound cover's magazine id equals this value, bindView stores that cover's ZineView in
	 * mZineView; a null or empty value never matches.
	 */
	private String MagazineId;
	/**
	 * The view DownLoadMagaine registers in viewMap. It stays null until a row holding the
	 * magazine named by MagazineId has been bound, and later binds can replace it.
	 */
	private ZineView mZineView;
	/**
	 * Row counts per section, written as a side effect of calculate and read by bindView to split
	 * positions between the two sections.
	 */
	private int fashionCount,specialCount;
	/**
	 * Limit on magazines kept per section in setLists; the H5 file checks also use it as the
	 * number of chapters that decide the result.
	 */
	private final int ZINENUM = 6;
	private Fragment mFragment;
	private List<Magazine> fashionMagazines;
	private List<Magazine> specialMagazines;
	
	/**
	 * Set only by the six-argument constructor, which casts the context to SlideMenuActivity.
	 */
	private EzineAdapter.ClickRedPointDisappearListener clickRedPointDisappearListener;
	
	/**
	 * Shared between getView and bindView: getView fills or reuses it, and bindView reads the
	 * field instead of a parameter, so bindView must only run right after getView has set it.
	 */
	ViewHolder holder;
	
	/**
	 * mHandler must be set before a click on an H5 magazine whose status is 1 or 2 and whose
	 * download thread is gone, because that path sends message 6 to it.
	 */
	public void setHandler(Handler handler){
		mHandler = handler;
	}
	
	public void setMagazineId(String magazineId){
		MagazineId = magazineId;
	}
	
	/**
	 * Leaves mDatalist null, so getCount returns 0 until setDataSource is called.
	 */
	public EzineGrilAdapter(Context context) {
		MetricsUtil.getCurrentWindowMetrics(context);
		mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemLayout = getItemLayout();
		this.context = context;
	}
	
	
	/**
	 * Stores the isDown flag in the private "shared_file_sub" preferences; commit writes it
	 * synchronously before returning.
	 */
	private void saveIsDownLoad(boolean isDown){
      	SharedPreferences settings = context.getSharedPreferences("shared_file_sub",Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("isDown", isDown);
	    editor.commit();
    }
	
	/**
	 * Acts on a magazine for an outside caller, using mZineView as the view that follows progress.
	 * It works like a cover tap, but where a tap shows confirmation dialogs this method starts the
	 * download at once and records isDown.
	 */
	public void DownLoadMagaine(Magazine magazine){
		// For H5 magazines only statuses 0 and 3 start a download, and only when the network is
		// available; any other status does nothing.
		if(magazine.getIsH5() == 1){
			if(magazine.getDownLoadStatus() == 0 || magazine.getDownLoadStatus() == 3){
				if(!ConfigManager.isNetAvailable){
					FileUtil.t(context, R.string.network_error);
					return;
				}
				MobclickAgent.onEvent(context, "H5ZineDownload");
				// Registers the view before starting, so the download manager can find it by
				// magazine id.
				viewMap.put(magazine.getMagId(), mZineView);
			    mManager.downLoadMagazine(magazine);
			} 
		}else{
			//非Html5杂志文件
			 if(!DownloadManager2.checkThreadExist(magazine.getMagId())){
				 // A magazine marked as uncompressed opens only if the archive exists, its size
				 // equals totalBytes or idfBytes, and the unpacked folder exists; otherwise the
				 // flag is cleared and the magazine is downloaded again.
				 if(magazine.getIsUncompress() == 1){
					 String sourcePath = ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX;
					 if(cn.yohoutils.FileUtil.isFileExist(sourcePath)){
						long fileBytes = cn.yohoutils.FileUtil.getFileSize(new File(sourcePath));
						if(fileBytes == magazine.getTotalBytes() || fileBytes == magazine.getIdfBytes()){
							String path = ConfigManager.ZINE + magazine.getMagId();
							File zinfolder = new File(path);
							if(zinfolder.exists()){
							Intent intent = new Intent(context,MagazineStartActivity.class);
							intent.putExtra("path", sourcePath);
							intent.putExtra("magazine", magazine);
							context.startActivity(intent);
							// Opening the magazine records isDown false; every branch that starts
							// a download records true.
							saveIsDownLoad(false);
							}else{
								magazine.setIsUncompress(0);
								updateCompressStatusMagazine(magazine);
								viewMap.put(magazine.getMagId(), mZineView);
								mManager.downLoadMagazine(magazine);
								saveIsDownLoad(true);
							}
							}else{
							magazine.setIsUncompress(0);
							updateCompressStatusMagazine(magazine);
							viewMap.put(magazine.getMagId(), mZineView);
							mManager.downLoadMagazine(magazine);
							saveIsDownLoad(true);
						}
					 }else{//下载源文件不存在，需要从服务器重新下载
						 magazine.setDownLoadStatus(0);
						 magazine.setTotalBytes(-1L);
						 magazine.setIsDeleted(1);
						 magazine.setIsUncompress(0);
						 updateOperation(magazine);
						 // mZineView can still be null here if no bound cover matched MagazineId,
						 // so the null check comes before initStatus.
						 if(mZineView != null)
							    mZineView.initStatus();
						 viewMap.put(magazine.getMagId(), mZineView);
						 mManager.downLoadMagazine(magazine);
						 saveIsDownLoad(true);
					 }
				   }else{
					   // Status 0 starts a fresh download without checking the network, unlike the
					   // H5 branch.
					   if(magazine.getDownLoadStatus() == 0){
						    viewMap.put(magazine.getMagId(), mZineView);
							mManager.downLoadMagazine(magazine);
							saveIsDownLoad(true);
					   }else{
						   // For any other status the partial archive is measured, with size 0 if
						   // it is missing. The network is only required when the size differs
						   // from totalBytes: for example, with totalBytes 1000 and an archive of
						   // 1000 bytes, the download call still goes ahead while offline.
						   String zipPath = ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX;
						   File zipFile = new File(zipPath);
						   long zipSize = 0l;
						   if(!zipFile.exists()){
							  zipSize = 0l;
						   }else{
						   zipSize = cn.yohoutils.FileUtil.getFileSize(zipFile);
						   }
						   
						   if(zipSize != magazine.getTotalBytes() && (!ConfigManager.isNetAvailable)){
								FileUtil.t(context, R.string.network_error);
								return;
							}
						   viewMap.put(magazine.getMagId(), mZineView);
						   mManager.downLoadMagazine(magazine);
						   saveIsDownLoad(true);
					   }
				   }
			 }
		}	  
	}
	
	 /**
	  * Measures the window metrics again and then loads the list, which splits it into sections
	  * and notifies observers.
	  */
	 public EzineGrilAdapter(final Context context, final List<Magazine> dataList){
		  this(context);
		  MetricsUtil.getCurrentWindowMetrics(context);
		  setDataSource(dataList);
	  }
	 
	 /**
	  * The context must be a SlideMenuActivity, or the cast throws ClassCastException. The
	  * fragment given here receives the result of the "more" screens.
	  */
	 public EzineGrilAdapter(final Context context, final List<Magazine> dataList,HashMap<String, ZineView> viewMap,MagazineManager mManager,String magazineId,Fragment fragment) {
		 this(context,dataList);
		 MetricsUtil.getCurrentWindowMetrics(context);
		 clickRedPointDisappearListener = (SlideMenuActivity) context;
		 this.viewMap = viewMap;
		 this.mManager = mManager;
		 MagazineId = magazineId;
		 mFragment = fragment;
	 }
	 
	/**
	 * With a null or empty list, setLists is skipped and the old section lists stay, but calculate
	 * still returns 0 rows because it checks mDatalist first.
	 */
	public void setDataSource(List<Magazine> dataList){
		 mDatalist = dataList;
		 if(null != mDatalist && mDatalist.size() > 0){
			 setLists();
		 }
		 notifyDataSetChanged();
	 }
	/**
	 * Each loop scans the whole list in order and stops early once six matches are found. For
	 * example, with eight type-3 magazines only the first six are shelved; magazines of any other
	 * type are never shown.
	 */
	private void setLists(){
		fashionMagazines = new ArrayList<Magazine>();
		specialMagazines = new ArrayList<Magazine>();
		// The section lists are rebuilt from scratch on each call, so magazines from an earlier
		// list do not carry over.
		for(int i = 0;i < mDatalist.size() && fashionMagazines.size() != ZINENUM; i++){
		      Magazine magazine = mDatalist.get(i);
		      if(magazine.getMagType() == 3){
		    	  fashionMagazines.add(magazine);
		      }   	   
		   }
		for(int i = 0;i < mDatalist.size() && specialMagazines.size() != ZINENUM; i++){
		      Magazine magazine = mDatalist.get(i);
		      if(magazine.getMagType() == 4){
		    	  specialMagazines.add(magazine);
		      }   	   
		   }
	}
	private int getItemLayout() {
		 return R.layout.zine_shelf_list_item;
	 }
	
	@Override
	public int getCount() {
		 return calculate();
	}
	
	/**
	 * Each section needs ceil(size / 3) rows, computed as (size + 2) / 3. For example, 5 type-3
	 * magazines give (5+2)/3 = 2 rows and 6 type-4 magazines give (6+2)/3 = 2 rows, so the count
	 * is 4. The nested ternaries also assign fashionCount and specialCount as they go.
	 */
	private int calculate() {
		int count =( mDatalist == null || mDatalist.size() == 0 ? 0 : ((fashionMagazines == null || fashionMagazines.size() <= 0 ? (fashionCount = 0) : (fashionCount =(fashionMagazines.size()+BASECOUNT -1) /BASECOUNT))) + (specialMagazines == null || specialMagazines.size() <= 0 ? (specialCount = 0) : (specialCount =(specialMagazines.size() +BASECOUNT -1) / BASECOUNT)));
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}
	
	 @Override
	 public long getItemId(int position) {
		return position;
	 }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated only when there is no recycled view; its child views are cached in
		// the holder and stored as the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.zine_shelf_list_item, null);
			holder.vRelativeLayoutType = (RelativeLayout) convertView.findViewById(R.id.relativelayout_type);
			holder.vImageType = (TextView) convertView.findViewById(R.id.image_type);
			holder.vImageMore = (TextView) convertView.findViewById(R.id.imagemore);
			holder.shelfItem0 = (ZineView) convertView.findViewById(R.id.shelfitem0);
			holder.shelfItem1 = (ZineView) convertView.findViewById(R.id.shelfitem1);
			holder.shelfItem2 = (ZineView) convertView.findViewById(R.id.shelfitem2);
			holder.vImageShade = (ImageView) convertView.findViewById(R.id.image_shelf_item_shade);
			holder.llShelf = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
			convertView.setTag(holder);
		} else {
		   holder = (ViewHolder) convertView.getTag();
		}
		
		//设置布局
		holder.vImageShade.setVisibility(View.GONE);
		// The shade starts hidden on every bind because rows are recycled; bindView shows it again
		// only on the last row.
		setLayoutParamsHeight(holder.vImageShade, (int)context.getResources().getDimension(R.dimen.zine_shade_height));
		// The top margin of the shelf container is reapplied on each bind from a dimension
		// resource.
		MetricsUtil.setMargins(holder.llShelf, 0, (int)context.getResources().getDimension(R.dimen.activity_magazine_library_gridview_margin_top), 0, 0);
		
		//设置字体
		initTextStyle(holder);
		
		// bindView relies on the holder field that was just set above.
		bindView(convertView,position);
		return convertView;
	}
	
	
	/**
	 * Loads the font from assets on every bind and resets the header margin. The reset matters
	 * because bindView later gives the first row of the second section a different top margin, and
	 * a recycled row would otherwise keep it.
	 */
	private void initTextStyle(ViewHolder holder){
		Typeface Roboto_Medium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto/Roboto-Medium.ttf");
		holder.vImageType.setTypeface(Roboto_Medium);
		holder.vImageMore.setTypeface(Roboto_Medium);
		
	    MetricsUtil.setMargins(holder.vRelativeLayoutType, (int)context.getResources().getDimension(R.dimen.activity_magazine_library_textview_margin_left) , (int)context.getResources().getDimension(R.dimen.activity_magazine_library_textview_margin_top), 0, 0);
	    
	    holder.vImageMore.setText(R.string.magazine_library_more);
	    holder.vImageMore.setTextColor(context.getResources().getColor(R.color.magazine_tabhost_select));
		
	}
	
	
	 /**
	  * Chooses the section from the position, shows the header on a section's first row, picks up
	  * to three magazines for the row's slots and binds each one. It calls getCount, which also
	  * refreshes fashionCount and specialCount before they are compared.
	  */
	 protected void bindView(View v, final int position) {
		 Magazine magazine0 = null, magazine1 = null, magazine2 = null;
		 // Header text and the "more" button are hidden first so a recycled row that was a header
		 // does not keep showing them.
		 holder.vImageType.setVisibility(View.GONE);
		 holder.vImageMore.setVisibility(View.GONE);
		 
		if(position == getCount() - 1){
			holder.vImageShade.setVisibility(View.VISIBLE);
		}
		
		 // Positions 0 to fashionCount-1 belong to the type-3 section; all later positions belong
		 // to the type-4 section.
		 if (position < fashionCount) {//第一个section--YohoGirl
			if (position == 0) {
				holder.vImageType.setText(R.string.magazine_library_yohogirl_name);
				holder.vImageType.setTextColor(context.getResources().getColor(cn.prirator.library.R.color.white));
				
				holder.vRelativeLayoutType.setVisibility(View.VISIBLE);
				holder.vImageType.setVisibility(View.VISIBLE);
				holder.vImageMore.setVisibility(View.VISIBLE);
				// Opens the category screen for type "3" through the fragment with request code 2,
				// so the result goes back to the fragment, not to the activity.
				holder.vImageMore.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,ZineCategoryActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("magazineType", "3");
						intent.putExtra("bundle", bundle);
						mFragment.startActivityForResult(intent, 2);
						CommonUtils.MobclickAgentEvent(context, "YOHO!_MAGAZINE_MORE", new Object[]{"app",2,"magazineLabel","YohoGirl"});
					}
				});
			}
			
			if(fashionMagazines.size() == 0)
				return;
			
			// Rows other than the section's last row are always full. For example, row 0 takes
			// indices 0, 1 and 2.
			if (position != (fashionCount - 1)) {
				holder.shelfItem0.setVisibility(View.VISIBLE);
				holder.shelfItem1.setVisibility(View.VISIBLE);
				holder.shelfItem2.setVisibility(View.VISIBLE);
				magazine0 = fashionMagazines.get(position * 3);
				magazine1 = fashionMagazines.get((position * 3) + 1);
				magazine2 = fashionMagazines.get((position * 3) + 2);
			} else {
				if(fashionMagazines == null || fashionMagazines.size() == 0)
					return;
				// The remainder decides how many slots the last row fills. For example, with 5
				// magazines, 5 % 3 = 2, so row 1 shows indices 3 and 4. The third slot is made
				// INVISIBLE, not GONE, so the covers keep their widths.
				switch (fashionMagazines.size() % 3) {
				case 0:
					holder.shelfItem0.setVisibility(View.VISIBLE);
					holder.shelfItem1.setVisibility(View.VISIBLE);
					holder.shelfItem2.setVisibility(View.VISIBLE);
					magazine0 = fashionMagazines.get(position * 3);
					magazine1 = fashionMagazines.get((position * 3) + 1);
					magazine2 = fashionMagazines.get((position * 3) + 2);
					break;
				case 1:
					holder.shelfItem0.setVisibility(View.VISIBLE);
					holder.shelfItem1.setVisibility(View.INVISIBLE);
					holder.shelfItem2.setVisibility(View.INVISIBLE);
					magazine0 = fashionMagazines.get(position * 3);
					break;
				case 2:
					holder.shelfItem0.setVisibility(View.VISIBLE);
					holder.shelfItem1.setVisibility(View.VISIBLE);
					holder.shelfItem2.setVisibility(View.INVISIBLE);
					magazine0 = fashionMagazines.get(position * 3);
					magazine1 = fashionMagazines.get((position * 3) + 1);
					break;
				}
			}
		} else {//第二个section--Special
			// The second section's header goes on its first row, which is the position equal to
			// fashionCount.
			if (position == (fashionCount)) {
				holder.vImageType.setText(R.string.magazine_library_special_name);
				holder.vImageType.setTextColor(context.getResources().getColor(cn.prirator.library.R.color.white));
				
				MetricsUtil.setMargins(holder.vRelativeLayoutType , (int)context.getResources().getDimension(R.dimen.activity_magazine_library_textview_margin_left), (int)context.getResources().getDimension(R.dimen.activity_magazine_library_special_type_margin_top), 0, 0);
				holder.vRelativeLayoutType.setVisibility(View.VISIBLE);
				holder.vImageType.setVisibility(View.VISIBLE);
				holder.vImageMore.setVisibility(View.VISIBLE);
				holder.vImageMore.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,ZineCategoryActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("magazineType", "4");
						intent.putExtra("bundle", bundle);
						mFragment.startActivityForResult(intent, 2);
						CommonUtils.MobclickAgentEvent(context, "YOHO!_MAGAZINE_MORE", new Object[]{"app",2,"magazineLabel","Special"});
					}
				});
			}
			
			if(specialMagazines.size() == 0)
				return;

			// The second section is the last one, so its last row is getCount() - 1.
			if (position != getCount() - 1) {
				holder.shelfItem0.setVisibility(View.VISIBLE);
				holder.shelfItem1.setVisibility(View.VISIBLE);
				holder.shelfItem2.setVisibility(View.VISIBLE);
				// Positions are shifted by fashionCount. For example, with fashionCount 2,
				// position 3 is row 1 of this section and takes indices 3, 4 and 5.
				magazine0 = specialMagazines.get((position - fashionCount) * 3);
				magazine1 = specialMagazines.get(((position - fashionCount) * 3) + 1);
				magazine2 = specialMagazines.get(((position - fashionCount) * 3) + 2);
			} else {
				if(specialMagazines == null || specialMagazines.size() == 0)
					return;
				switch (specialMagazines.size() % 3) {
				case 0:
					holder.shelfItem0.setVisibility(View.VISIBLE);
					holder.shelfItem1.setVisibility(View.VISIBLE);
					holder.shelfItem2.setVisibility(View.VISIBLE);
					magazine0 = specialMagazines.get((position - fashionCount) * 3);
					magazine1 = specialMagazines.get(((position - fashionCount) * 3) + 1);
					magazine2 = specialMagazines.get(((position - fashionCount) * 3) + 2);
					break;
				case 1:
					holder.shelfItem0.setVisibility(View.VISIBLE);
					holder.shelfItem1.setVisibility(View.INVISIBLE);
					holder.shelfItem2.setVisibility(View.INVISIBLE);
					magazine0 = specialMagazines.get((position - fashionCount) * 3);
					break;
				case 2:
					holder.shelfItem0.setVisibility(View.VISIBLE);
					holder.shelfItem1.setVisibility(View.VISIBLE);
					holder.shelfItem2.setVisibility(View.INVISIBLE);
					magazine0 = specialMagazines.get((position - fashionCount) * 3);
					magazine1 = specialMagazines.get(((position - fashionCount) * 3) + 1);
					break;
				}
			}
			
		}

		// Each filled slot gets its cover and state; a slot whose magazine id equals MagazineId
		// also becomes mZineView.
		if (magazine0 != null) {
			if(MagazineId != null && !"".equals(MagazineId)){
				if(MagazineId.equals(magazine0.getMagId()))
					mZineView = holder.shelfItem0;
			}
			String url = magazine0.getCover();
			holder.shelfItem0.setImageZine(url);
			initial((ZineView) holder.shelfItem0, magazine0);
			
		}
		if (magazine1 != null) {
			if(MagazineId != null && !"".equals(MagazineId)){
				if(MagazineId.equals(magazine1.getMagId()))
					mZineView = holder.shelfItem1;
			}
			String url = magazine1.getCover();
			holder.shelfItem1.setImageZine(url);
			initial((ZineView)holder.shelfItem1, magazine1);
		}
		if (magazine2 != null) {
			if(MagazineId != null && !"".equals(MagazineId)){
				if(MagazineId.equals(magazine2.getMagId()))
					mZineView = holder.shelfItem2;
			}
			String url = magazine2.getCover();
			holder.shelfItem2.setImageZine(url);
			initial((ZineView)holder.shelfItem2, magazine2);
		}
	}
	
	 
	 /**
	  * Binds one cover: attaches the magazine and a click callback, sets the title, and then sets
	  * the view's state from the uncompress flag and the download status.
	  */
	 private void initial(final ZineView shelfItem,
			Magazine magazine) {
		shelfItem.setMagazine(magazine);
		// Each callback creates a new OnShelfItemClick holding this magazine and view, so the
		// click acts on the current binding of a recycled view.
		shelfItem.setZineViewCallback(new MagazineViewContract.ShelfCallBack() {
			@Override
			public void onZineClicked(Magazine magazine) {
				new OnShelfItemClick(magazine, shelfItem).onZineClick();
			}
		});
		if (magazine != null) {
			// Type-3 titles join the title and journal with a space. Other magazines show the
			// journal if they are H5 and the title if not.
			if (magazine.getMagType() == 3)
				shelfItem.setMagazineTitle(magazine.getTitle() + " " + magazine.getJournal());
			else {
				if (magazine.getIsH5() == 1)
					shelfItem.setMagazineTitle(magazine.getJournal());
				else
					shelfItem.setMagazineTitle(magazine.getTitle());
			}
		}
		// A magazine flagged as uncompressed always shows as finished, whatever its status.
		int isUnCompressFlag = magazine.getIsUncompress();
		int status = magazine.getDownLoadStatus();
		if(isUnCompressFlag == 1){
	    	shelfItem.finishUnCompress();
		}else{
		  switch (status) {
		  case 0:
			  // For H5 magazines with status 0, the chapter files are checked only once per
			  // Magazine object, guarded by the H5FileChecked flag. If they are all present, the
			  // magazine is moved to status 4 and shown as finished.
			  if(magazine.getIsH5() == 1){
				  
				  if(!magazine.isH5FileChecked()){
					  if(isH5FileExists(magazine)){
						   // A separate Magazine carrying only the id and the new status is passed
						   // to updateDownLoadMagazine, while the bound object is changed in
						   // place.
						   Magazine magazineTemp = new Magazine();
						   magazineTemp.setMagId(magazine.getMagId());
						   magazineTemp.setDownLoadStatus(4);
						   magazine.setDownLoadStatus(4);
						   updateDownLoadMagazine(magazineTemp);
						   shelfItem.finishUnCompress();
					   }
					   else{
						      shelfItem.initStatus();
					   }
					   magazine.setH5FileChecked(true);
				  }else{
				      shelfItem.initStatus();
				  }
			  }else{
				  // A non-H5 magazine whose archive size equals idfBytes is moved to status 4 and
				  // uncompressed, and shown as finished.
				  if(isNoH5FileExists(magazine)){
					   Magazine magazineTemp = new Magazine();
					   magazineTemp.setMagId(magazine.getMagId());
					   magazineTemp.setDownLoadStatus(4);
					   magazineTemp.setIsUncompress(1);
					   magazine.setDownLoadStatus(4);
					   magazine.setIsUncompress(1);
					   updateCompressStatusMagazine(magazine);
					   
					   updateDownLoadMagazine(magazineTemp);
					   shelfItem.finishUnCompress(); 
				   }else{
					   shelfItem.initStatus();
				   }
			  }
			break;

		// Status 1 only registers the view for progress updates and leaves its appearance
		// unchanged.
		case 1:
			viewMap.put(magazine.getMagId(), shelfItem);
			break;

		// Status 2 with a running thread shows live progress and registers the view. Without a
		// running thread, the same progress is shown as paused.
		case 2:
			if(DownloadManager2.checkThreadExist(magazine.getMagId())){
				
			    shelfItem.startDownload();
			    viewMap.put(magazine.getMagId(), shelfItem);
			    if(magazine.getIsH5() == 1){
					List<MagazineChapter> lsMagazineSection = magazine.getChapters();
					shelfItem.updateBarValue(getH5Progress(caculateH5DownBytes(lsMagazineSection),magazine.getTotalBytes()));
				}else{
			        // getProgress divides the archive's size on disk by totalBytes.
			        shelfItem.updateBarValue(getProgress(magazine));
				}
			}else{
				if(magazine.getIsH5() == 1){
					List<MagazineChapter> lsMagazineSection = magazine.getChapters();
					shelfItem.setProgress(getH5Progress(caculateH5DownBytes(lsMagazineSection),magazine.getTotalBytes()));
					shelfItem.pauseDownload();
				}else{
				    shelfItem.setProgress(getProgress(magazine));
				    shelfItem.pauseDownload();
				}
			}
			break;
		// Status 3 shows the saved progress in the paused state.
		case 3:
			//暂停下载状态
			if(magazine.getIsH5() == 1){
				List<MagazineChapter> lsMagazineSection = magazine.getChapters();
				shelfItem.setProgress(getH5Progress(caculateH5DownBytes(lsMagazineSection),magazine.getTotalBytes()));
				shelfItem.pauseDownload();
			}else{
			    shelfItem.setProgress(getProgress(magazine));
			    shelfItem.pauseDownload();
			}
			break;
		// For H5 magazines with status 4, a pending update makes the cover look not downloaded.
		// Non-H5 magazines show as finished and are registered in viewMap.
		case 4:
			if(magazine.getIsH5() == 1){
		    	 if(magazine.getIsNeedUpdate() == 1){
		    		 shelfItem.initStatus();
		    	 }
		    	 else{
				   shelfItem.finishUnCompress();
		    	 }      	 
		   }else{
			  shelfItem.finishDownload();
			  viewMap.put(magazine.getMagId(), shelfItem);
		   }
			  
			break;
		default:
			break;
		  }
		}
	}
	 
   /**
    * Compares each chapter folder's size with the chapter's expected size and records a status for
    * each chapter. The result is true only if the list is not empty and the first six chapters
    * match; chapters after the sixth are checked but never change the result. For example, with 8
    * chapters where only chapter 7 differs, the result is still true.
    */
   private boolean isH5FileExists(Magazine magzine){
	   boolean flag = true;
	   List<MagazineChapter> lsMagazineSection = magzine.getChapters();
	   if(lsMagazineSection.size() == 0)
		   flag = false;
	   
	   if(lsMagazineSection.size() <= ZINENUM){
		   for(MagazineChapter section:lsMagazineSection){
			   try {
				   // A FileNotFoundException from the size lookup counts as a mismatch.
				   if(FileUtil.getFolderSize(FileUtil.getSectionFilePath(magzine.getMagId(),section.getSectionId()+"")) == section.getSectionSize())
					   updateStaus(magzine.getMagId(), section.getSectionId() + "", "1", 0);
				   else{
					   updateStaus(magzine.getMagId(), section.getSectionId() + "", "0", 0);
					   flag = false;
				   }
					  
			  } catch (FileNotFoundException e) {
				  updateStaus(magzine.getMagId(), section.getSectionId() + "", "0", 0);
				  flag = false;
			  }
		   }
	   }else{
		   for(int i = 0;i < lsMagazineSection.size();i++){
			   MagazineChapter section = lsMagazineSection.get(i);
			   if(i < ZINENUM){
				   try {
					   if(FileUtil.getFolderSize(FileUtil.getSectionFilePath(magzine.getMagId(),section.getSectionId()+"")) == section.getSectionSize())
						   updateStaus(magzine.getMagId(), section.getSectionId() + "", "1", 0);
					   else{
						   updateStaus(magzine.getMagId(), section.getSectionId() + "", "0", 0);
						   flag = false;
					   }
						  
				  } catch (FileNotFoundException e) {
					  updateStaus(magzine.getMagId(), section.getSectionId() + "", "0", 0);
					  flag = false;
				  }
				   continue;
			   }else{
				   try {
					   if(FileUtil.getFolderSize(FileUtil.getSectionFilePath(magzine.getMagId(),section.getSectionId()+"")) == section.getSectionSize())
						   updateStaus(magzine.getMagId(), section.getSectionId() + "", "1", 0);
					   else{
						   updateStaus(magzine.getMagId(), section.getSectionId() + "", "0", 0);
					   }
						  
				  } catch (FileNotFoundException e) {
					  updateStaus(magzine.getMagId(), section.getSectionId() + "", "0", 0);
				  }
				   continue;
			   }
		   }
		   
	   }
	   return flag;
   }
   
   /**
    * Returns true only when the archive's size equals idfBytes exactly; any exception during the
    * lookup gives false.
    */
   private boolean isNoH5FileExists(Magazine magazine){
	   boolean flag = true;
	   try{
		   String filePath = ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX;
		   if(cn.yohoutils.FileUtil.getFileSize(filePath) == magazine.getIdfBytes())
			   return flag;
		   else 
			   return false;
	   }catch(Exception e){
		   return false;
	   }
   }
	
   private long caculateH5DownBytes(List<MagazineChapter> lsMagazineSection){
	   long downByte = 0;
	   if(lsMagazineSection.size() <= ZINENUM){
		   for(MagazineChapter section:lsMagazineSection){
		   }
	   }else{
		   for(int i = 0;i < lsMagazineSection.size() && i < ZINENUM;i++){
		   }
	   }
	   return downByte;
   }
	
	 /**
	  * Returns the percentage of totalBytes that the archive on disk holds, truncated. For
	  * example, 250 of 1000 bytes gives 25. A missing file, a totalBytes of 0 or less, or a file
	  * larger than totalBytes gives 0.
	  */
	 private int getProgress(final Magazine magazine) {
			String magazineId = magazine.getMagId();
			long fileSize = 0l;
			final String filePath = ConfigManager.SOURCE + magazineId + ConfigManager.ZINE_SUFFIX;
			
			final File file = new File(filePath);
			if (file.exists()) {
				fileSize = file.length();
			}
			long totalBytes = magazine.getTotalBytes();
			int value = 0;
			if (totalBytes > 0) {
				if (totalBytes >= fileSize)
					value = (int) ((fileSize * 100.00) / totalBytes);
			}
			return value;
    }
	 
	 /**
	  * Truncates to a whole percent. For example, 333 of 1000 bytes gives 33.
	  */
	 private int getH5Progress(long totalFileSize,long totalBytes){
		 int value = 0;
		 value = (int) (totalFileSize * 100.00 /totalBytes);
		 return value;
	 }
	 
	 /**
	  * The size from MetricsUtil is multiplied by CURRENT_DENSITY / 160. For example, if the
	  * scaled size is 100 at density 320, the height is 200 pixels.
	  */
	 private void setLayoutParamsHeight(View view, int height){
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.00);
		view.setLayoutParams(layoutParams);
	 }
	 
	 /**
	  * Writes to the same "shared_file_sub" preferences as saveIsDownLoad, under the key
	  * "zine_update".
	  */
	 private void saveZineUpdate(int hasUpdate){
     	SharedPreferences settings = context.getSharedPreferences("shared_file_sub",Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt("zine_update", hasUpdate);
	    editor.commit();
     }
	 
	 /**
	  * Returns 0 when the key has never been written.
	  */
	 private int getZineUpdate(){
 	   SharedPreferences settings = context.getSharedPreferences("shared_file_sub",Context.MODE_PRIVATE);
 	   int hasUpdate = settings.getInt("zine_update", 0);
 	   return hasUpdate;
     }
	 
	 private void updateOperation(Magazine magazine){
	 }
	 
	 private void updateStaus(String magazineId, String sectionId, String status, long h5DownLoadByte){
	 }
	 
	 private void updateDownLoadMagazine(Magazine magazine){
	 }
	 
	 private void updateCompressStatusMagazine(Magazine magazine){
	 }
	 

	 /**
	  * Caches the views of one shelf row: the three cover slots, the section header with its
	  * "more" button, the bottom shade, and the shelf container.
	  */
	 private class ViewHolder {
		public LinearLayout llShelf;
		public ZineView shelfItem0;
		public ZineView shelfItem1;
		public ZineView shelfItem2;
		public ImageView vImageShade;
		public RelativeLayout vRelativeLayoutType;
		public TextView vImageType;
		public TextView vImageMore;
	 }

	 /**
	  * Created for each tap with the magazine and view of the cover at the time of the tap; every
	  * action of the tap goes through these two fields.
	  */
	 class OnShelfItemClick {
		private Magazine magazine;
		private ZineView view;

		public OnShelfItemClick(Magazine magazine, ZineView view) {
			this.magazine = magazine;
			this.view = view;
		}

		/**
		 * If this journal is in the saved update list, it is removed from that list, the update
		 * flag is reset, the journal is marked as clicked, and the activity is told to hide its
		 * red point. Only then does the tap take the H5 or non-H5 path.
		 */
		public void onZineClick() {  
			if(SharePrefrenceUtil.getUpdateMagaZineList(context).contains(magazine.getJournal())){
				saveZineUpdate(0);
				// The list is read again, and the copy with the journal removed is what gets
				// saved.
				ArrayList<String> strLists = SharePrefrenceUtil.getUpdateMagaZineList(context);
				strLists.remove(magazine.getJournal());// 移除字符串
				SharePrefrenceUtil.setUpdateMagaZineList(context, strLists, false);
				SharePrefrenceUtil.setMagaItemClicked(context, magazine.getJournal());
				clickRedPointDisappearListener.OnRedPointClick();
			}
			if(magazine.getIsH5() == 1){//H5杂志文件操作
				h5MagzineClick();
			}else{//非H5杂志文件操作
				isNoH5MagzineClick();
			}
		}

		/**
		 * Chooses an action from the download status. Status 0 asks to download, status 3 resumes,
		 * statuses 1 and 2 pause or report, and status 4 opens the magazine or downloads it again.
		 */
		public void h5MagzineClick() {
			List<MagazineChapter> lsMagazineSection = magazine.getChapters();
			if((magazine.getDownLoadStatus() == 0)){
				if(!ConfigManager.isNetAvailable){
					FileUtil.t(context, R.string.network_error);
					return;
				}
				MobclickAgent.onEvent(context, "H5ZineDownload");
				download(false);
			}else if(magazine.getDownLoadStatus() == 3){//下载暂停,继续下载
				viewMap.put(magazine.getMagId(), view);
				mManager.downLoadMagazine(magazine);
			}else if(magazine.getDownLoadStatus() == 2 || magazine.getDownLoadStatus() == 1){
				// A running thread is paused. Otherwise the stored progress is shown again, and
				// message 6 carrying the magazine id is sent to mHandler.
				if(DownloadManager2.checkThreadExist(magazine.getMagId())){
					 mManager.pausedDownLoad(magazine,false);
				}else{
				    view.setProgress(getH5Progress(caculateH5DownBytes(lsMagazineSection),magazine.getTotalBytes()));//重新下载,更新显示progressbar遮住的部分状态
				    Message msg6 = new Message();
				    DownLoadInfo downloadInfo = new DownLoadInfo();
				    msg6.what = 6;
				    downloadInfo.setMagazineId(magazine.getMagId());
				    msg6.obj = downloadInfo;
				    mHandler.sendMessage(msg6);
				}
			}else if(magazine.getDownLoadStatus() == 4){//下载完成，未打开状态
				// An update wipes every chapter folder and sends the download dialog in update
				// mode.
				if(magazine.getIsNeedUpdate() == 1){//需要下载更新
					if(!ConfigManager.isNetAvailable){
						FileUtil.t(context, R.string.network_error);
						return;
					}
					resetH5MagazineSection(magazine);
					download(true);
				}else{
					if(isH5FileExists(magazine)){//从云端已下载过
						// isFastDoubleClick makes a quick repeated tap return early, so a double
						// tap does not open the magazine twice.
						if(CommonUtils.isFastDoubleClick()){
							return;
						}
						Intent intent = new Intent(context,MagazineStartActivity.class);
                        intent.putExtra("path", getH5UnzipPath(magazine.getMagId()));
                        intent.putExtra("magazine",magazine);
                        context.startActivity(intent);
                        viewMap.put(magazine.getMagId(), view);
                        // After starting the reader, the view is still registered and
                        // downLoadMagazine is still called.
                        mManager.downLoadMagazine(magazine);
					}else{
						if(!ConfigManager.isNetAvailable){
							FileUtil.t(context, R.string.network_error);
							return;
						}
						resetH5MagazineSection(magazine);
						download(false);
					}
				}
			}
		}
	      
		//重置已经下载部分状态
		private void resetH5MagazineSection(Magazine magzine){
			// Deletes each chapter's folder and marks the chapter "0". Errors are caught per
			// chapter, so one failing chapter does not stop the rest.
			List<MagazineChapter> lsMagazineSection = magzine.getChapters();
			for(int i = 0;i < lsMagazineSection.size();i++){
				 MagazineChapter section = lsMagazineSection.get(i);
				try {
					FileUtil.deleteFolder(FileUtil.getSectionFilePath(magzine.getMagId(),section.getSectionId()+""));
					updateStaus(magzine.getMagId(), section.getSectionId() + "", "0", 0);
				} catch (Exception e) {
				}
			}
		}
		
		//获取h5杂志解压路径
		private String getH5UnzipPath(String magId){
			// H5 content is opened from a folder named after the id, with a trailing separator;
			// non-H5 content is opened from the archive file with ZINE_SUFFIX.
			String path = ConfigManager.SOURCE + magId + File.separator;
			return path;
		}
		
		//判断H5杂志文件的打开状态
		private boolean isOpenH5(List<MagazineChapter> lsMagazineSection){
			if(lsMagazineSection.size() > ZINENUM){
				for(int i = 0;i < lsMagazineSection.size();i++){
					if(i < ZINENUM)
						continue;
					else
						return true;
				}
				return false;
			}else{
				for(MagazineChapter section:lsMagazineSection){
					return true;
				}
			  return true;
			}
		}
		
		/**
		 * A complete archive opens straight away. Otherwise a running download is paused, unless
		 * the magazine is at status 4 and not uncompressed, in which case nothing happens. With no
		 * thread running, the same file checks as DownLoadMagaine are used, but the user confirms
		 * through a dialog first.
		 */
		public void isNoH5MagzineClick(){
			if(isNoH5FileExists(magazine)){
				   //在线已阅读文件,直接打开
				   String sourcePath = ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX;
				   Intent intent = new Intent(context,MagazineStartActivity.class);
				   intent.putExtra("path", sourcePath);
				   intent.putExtra("magazine", magazine);
				   context.startActivity(intent);
			   }else{
				   if(DownloadManager2.checkThreadExist(magazine.getMagId())){
					   if(magazine.getIsUncompress() == 0 && magazine.getDownLoadStatus() == 4){
						   
					   }else{
					         mManager.pausedDownLoad(magazine,false);
					   }
					
				   }else{     //下载领取的档期杂志
					   if(magazine.getIsUncompress() == 1){
						   String sourcePath = ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX;
						   if(cn.yohoutils.FileUtil.isFileExist(sourcePath)){
							long fileBytes = cn.yohoutils.FileUtil.getFileSize(new File(sourcePath));
							if(fileBytes == magazine.getTotalBytes() || fileBytes == magazine.getIdfBytes()){
								String path = ConfigManager.ZINE + magazine.getMagId();
								File zinfolder = new File(path);
								if(zinfolder.exists()){
								Intent intent = new Intent(context,MagazineStartActivity.class);
								intent.putExtra("path", sourcePath);
								intent.putExtra("magazine", magazine);
								context.startActivity(intent);
								}else{
									magazine.setIsUncompress(0);
									updateCompressStatusMagazine(magazine);
									// OK downloads again once the network is available; cancel
									// leaves the cover looking paused.
									MagazineDownloadDialog dialog = new MagazineDownloadDialog(context, new MagazineDownloadDialog.DownloadDialogListener() {
										
										@Override
										public void refreshPriorityUI(String clickBtn) {
											if("ok".equals(clickBtn)){
												if(!ConfigManager.isNetAvailable){
													FileUtil.t(context, R.string.network_error);
													return;
												}
												viewMap.put(magazine.getMagId(), view);
												mManager.downLoadMagazine(magazine);
											}else if("cancel".equals(clickBtn)){
												OnShelfItemClick.this.view.pauseDownload();
											}
										}
									});
							        dialog.setMagazine(magazine);
							        dialog.setDownLoadInfo(context.getResources().getString(R.string.reinstall));
							        dialog.show();
								}
								}else{
								magazine.setIsUncompress(0);
								updateCompressStatusMagazine(magazine);
								MagazineDownloadDialog dialog = new MagazineDownloadDialog(context, new MagazineDownloadDialog.DownloadDialogListener() {
									
									@Override
									public void refreshPriorityUI(String clickBtn) {
										if("ok".equals(clickBtn)){
											if(!ConfigManager.isNetAvailable){
												FileUtil.t(context, R.string.network_error);
												return;
											}
											viewMap.put(magazine.getMagId(), view);
											mManager.downLoadMagazine(magazine);
										}else if("cancel".equals(clickBtn)){
											OnShelfItemClick.this.view.pauseDownload();
										}
									}
								});
						        dialog.setMagazine(magazine);
						        dialog.setDownLoadInfo(context.getResources().getString(R.string.reinstall));
						        dialog.show();
							}
						 }else{//下载源文件不存在，需要从服务器重新下载
							 // The record is reset as in DownLoadMagaine, and the dialog offers a
							 // fresh download; cancel returns the cover to its not-downloaded
							 // look.
							 magazine.setDownLoadStatus(0);
							 magazine.setTotalBytes(-1L);
							 magazine.setIsDeleted(1);
							 magazine.setIsUncompress(0);
							 updateOperation(magazine);
							 view.initStatus();
							 MagazineDownloadDialog dialog = new MagazineDownloadDialog(context, new MagazineDownloadDialog.DownloadDialogListener() {
									
									@Override
									public void refreshPriorityUI(String clickBtn) {
										if("ok".equals(clickBtn)){
											if(!ConfigManager.isNetAvailable){
												FileUtil.t(context, R.string.network_error);
												return;
											}
											download(false);
										}else if("cancel".equals(clickBtn)){
											OnShelfItemClick.this.view.initStatus();
										}
									}
								});
						     dialog.setMagazine(magazine);
						     dialog.setDownLoadInfo(context.getResources().getString(R.string.redownload));
						     dialog.show();
						 }
					   }else{
						   // A first download needs the network and goes through the confirmation
						   // dialog in download.
						   if(magazine.getDownLoadStatus() == 0){
							   if(!ConfigManager.isNetAvailable){
									FileUtil.t(context, R.string.network_error);
									return;
								}
							   MobclickAgent.onEvent(context, "NormalZineDownload");
							   download(false);
						   }
						   else{
							   String zipPath = ConfigManager.SOURCE + magazine.getMagId() + ConfigManager.ZINE_SUFFIX;
							   File zipFile = new File(zipPath);
							   long zipSize = 0l;
							   if(!zipFile.exists()){
								  zipSize = 0l;
							   }else{
							   zipSize = cn.yohoutils.FileUtil.getFileSize(zipFile);
							   }
							   
							   // As in DownLoadMagaine, a complete archive continues even offline,
							   // and an incomplete one needs the network.
							   if(zipSize != magazine.getTotalBytes() && (!ConfigManager.isNetAvailable)){
									FileUtil.t(context, R.string.network_error);
									return;
								}
								viewMap.put(magazine.getMagId(), view);
								mManager.downLoadMagazine(magazine);
						   }
					   }
				   }
			   }
		}
		
		/**
		 * Needs two steps to start. After OK in the first dialog, a NET_TYPE of exactly "WiFi"
		 * starts the download at once; any other value opens a second dialog warning about a
		 * non-WiFi network, and that dialog also needs OK. Cancel in either dialog starts nothing.
		 */
		public void download(boolean isNeedUpdate){
				MagazineDownloadDialog dialog = new MagazineDownloadDialog(context, new MagazineDownloadDialog.DownloadDialogListener() {
					@Override
					public void refreshPriorityUI(String clickBtn) {
						if("ok".equals(clickBtn)){
							if("WiFi".equals(ConfigManager.NET_TYPE)){
								viewMap.put(magazine.getMagId(), view);
								mManager.downLoadMagazine(magazine);
								}else{
								 final MagazineDownloadDialog dialog = new MagazineDownloadDialog(context, new MagazineDownloadDialog.DownloadDialogListener() {
									
									@Override
									public void refreshPriorityUI(String clickBtn) {
										if("ok".equals(clickBtn)){
											viewMap.put(magazine.getMagId(), view);
											mManager.downLoadMagazine(magazine);
										}
									}
								});
								dialog.setMagazine(magazine);
								dialog.setDownLoadInfo(context.getResources().getString(R.string.net_work_not_wifi));
								dialog.show();
							}
						}
					}
		      });
	          dialog.setMagazine(magazine);
	          // In update mode, the dialog is switched with setIsNeedUpdate before it is shown.
	          if(isNeedUpdate)
  		         dialog.setIsNeedUpdate();
	          dialog.show();
		}

    public void showDeleteClick() {

	}
	}

}
