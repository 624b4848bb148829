/*
 * Shows a home feed in a RecyclerView through HomeAdapter, filled by a paged recommend-list
 * request that runs alongside banner, bulletin and live-status requests on first load,
 * pull-to-refresh and reload. Paging sends the create times of the last news item and the last
 * non-news item in mListContent, plus its size as an offset. Two local broadcast receivers,
 * registered in onResume and unregistered in onPause, update the screen: one loads cached
 * wallpapers from disk into the adapter, the other queues finished magazine downloads in
 * completeMagazines. Queued magazines are shown one at a time in a slide-down banner, gated by
 * isShowNextMagazine. A live-status result can open a popup sized from a drawable's bounds and the
 * screen width, and a SharedPreferences flag decides whether that popup may appear.
 */
package cn.prirator.news.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.adapter.HomeAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.controller.ContentListMananger;
import cn.prirator.news.model.BulletInInfo;
import cn.prirator.news.model.HomeContentItem;
import cn.prirator.news.model.HomeNewsInfo;
import cn.prirator.news.model.LiveStatusInfo;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.ViewPageInfo;
import cn.prirator.news.model.WallPaper;
import cn.prirator.news.service.YohoIntentService;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.ui.activity.MagazineStartActivity;
import cn.prirator.news.utils.CommonManazineUtil;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.ScreenUtils;
import cn.prirator.news.widget.CustomFrameLayout.CustomPtrFooter;
import cn.prirator.news.widget.CustomFrameLayout.LoadMoreRecyclerViewContainer;
import cn.prirator.news.widget.CustomFrameLayout.PtrCustomFrameLayout;
import cn.prirator.news.widget.DividerItemDecoration;
import cn.prirator.news.widget.LoadMore.LoadMoreContainer;
import cn.prirator.news.widget.LoadMore.LoadMoreHandler;
import cn.prirator.yohobase.net.AbstractResponseListener;
import cn.yohoutils.StorageUtil;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.prirator.yoholib.ui.CommonLoadView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeFragment extends BaseFragment{

	/**
	 * Passed to loadMoreError as the error code whenever the content request fails.
	 */
	private static final int                    ERROR_CODE = -1;
	/**
	 * Handed to HomeAdapter's constructor and never added to directly here; the end-time helpers,
	 * the load-more offset and the failure branch all read it.
	 */
	public List<HomeContentItem>                mListContent = new ArrayList<>();
	/**
	 * Paging cursor: the create time of the last news entry in the newest type-0 item, or 0 on
	 * refresh.
	 */
	private long                                mNewsEndTime;
	/**
	 * Paging cursor for item types 1 to 5, taken from the nearest such item at the tail, or 0 on
	 * refresh.
	 */
	private long                                mOtherEndTime;

	private RecyclerView                        mHomeRecycler;

	private HomeAdapter                         mHomeAdapter;

	private PtrCustomFrameLayout                mPtrCustom;

	private LoadMoreRecyclerViewContainer       mLoadMore;
	/**
	 * Last live status received; it is only overwritten when a response carries info.
	 */
	private LiveStatusInfo                      liveStatusInfo;
	private CommonLoadView                      mCommonLoadView;

	private TextView                            vMagazineCompleteTv;
	private RelativeLayout                      vMagazineCompleteLayout;
    private TextView                            vMagazineLoookTv;
	//直播弹窗控件
	private View                                mDialogView;
	private RelativeLayout                      mPopContent;
	private LinearLayout                        mPopInnerContent;
	private ImageView                           mPopBackground;
	private ImageView                           mPopTvContent;
	private RelativeLayout                      mPopTvLayout;
	private TextView                            mPopTvTip;
	/**
	 * Pixel size of the live popup, computed in initDialog and applied to the dialog window in
	 * showDialog; both are 0 until initDialog first runs.
	 */
	int bitmapHeight = 0;
	int bitmapWidth = 0;
	/**
	 * Popup currently shown, or null after it is cancelled; getLiveStatus checks it so a second
	 * popup is not opened over the first.
	 */
	private Dialog                              dialog;

	/**
	 * The head element is the next one bannered; entries leave by magId when their hide animation
	 * ends.
	 */
	private List<Magazine> completeMagazines= new ArrayList<>(); //存放已下载完成的杂志


	/***是否展示下一个 控制进入 显示 问题**/
	private boolean isShowNextMagazine=true;

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
        // Paired with onPageEnd in onPause and onHiddenChanged so each visible period is tracked
        // once.
        MobclickAgent.onPageStart("YN_RECOMMEND_HOME_L");
		IntentFilter filter = new IntentFilter("action.get.latest.wallpaper");
		// Because the receivers are only registered between onResume and onPause, broadcasts sent
		// while the fragment is paused never reach it.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, filter);
		IntentFilter filter2 = new IntentFilter("action.magazine.complete");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMagazineCompleteRecieve, filter2);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("YN_RECOMMEND_HOME_L");
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMagazineCompleteRecieve);
	}

	/**
	 * Hiding or showing the fragment does not pass through onResume or onPause, so page tracking
	 * is mirrored here.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			MobclickAgent.onPageEnd("YN_RECOMMEND_HOME_L");
		} else {
			MobclickAgent.onPageStart("YN_RECOMMEND_HOME_L");
		}
	}

	/**
	 * Reads a serialized list from ConfigManager.WALLPAPER_DOWNLOAD + "datas", merges the images
	 * of every non-empty entry into one WallPaper and gives it to the adapter. A missing file, a
	 * non-ArrayList object, an empty list or a null adapter leaves the adapter unchanged.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action.get.latest.wallpaper".equals(action)) {
				File mFileContent = new File(ConfigManager.WALLPAPER_DOWNLOAD+"datas");
				if (mFileContent.exists()){
					Object nList = StorageUtil.FileToObject(mFileContent);
					// The instanceof test already rejects null; the cast is unchecked, so the
					// elements are assumed to be WallPaper.
					if (nList != null && nList instanceof ArrayList) {
						ArrayList<WallPaper> mWallPapers = (ArrayList<WallPaper>) nList;
						if (mWallPapers.size() > 0 && mHomeAdapter != null) {
							// Images from all cached entries are gathered into this single object,
							// not one object per entry.
							WallPaper wallpaper = new WallPaper();
							for (WallPaper item : mWallPapers) {
								if (item != null && item.getWallPaperImages() != null&&item.getWallPaperImages().size()>0) {
									wallpaper.addWallPaperImages(item.getWallPaperImages());
								}
							}
							mHomeAdapter.setWallpapers(wallpaper);
						}
					}
				}
			}
		}
	};

	/**
	 * A magazine is accepted only if no queued entry has its magId and its folder under
	 * ConfigManager.SOURCE has a nonzero size.
	 */
	private BroadcastReceiver mMagazineCompleteRecieve = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action.magazine.complete".equals(action) && intent.hasExtra("magazine")) {
				final Magazine magazine = (Magazine) intent.getSerializableExtra("magazine");
				if (!hasCommonMagazine(completeMagazines, magazine)&&getMagazineFolderSize(magazine)>0){   //有可用内容
					// Made visible even while another banner is up; magazinePullShow then decides
					// whether this magazine shows now or waits in the queue.
					vMagazineCompleteLayout.setVisibility(View.VISIBLE);
					completeMagazines.add(magazine); //添加到下载完成的集合中
					magazinePullShow(magazine);//动画展示新完成
				}
			}
		}
	};

	/**
	 * Shows the banner only when none is on screen; otherwise it returns, and the magazine stays
	 * queued until the current banner's hide animation ends and calls back here with the queue
	 * head.
	 */
	private void magazinePullShow(final Magazine magazine) {
		if (isShowNextMagazine) {   //当前没有正在展示的提示

			vMagazineCompleteLayout.setVisibility(View.VISIBLE);
			vMagazineCompleteTv.setText("杂志 |  "+magazine.getJournal()+"  下载完成");
			vMagazineCompleteLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMagazine(magazine);
				}
			});
			// Slides the banner from 35dp above its place down to 0. With isNeedDismiss false, the
			// hide is scheduled 5 seconds later.
			playAnimTranslation(vMagazineCompleteLayout,-ScreenUtil.dip2px(mContext,35.0F),0.0F,false,magazine);
			// Set back to true only in the hide animation's end listener, so a later arrival
			// cannot replace the text mid-display.
			isShowNextMagazine = false;
		}
	}

	/**
	 * Opens the reader only when the content folder is non-empty, passing the unzip path derived
	 * from magId and the magazine itself.
	 */
	private void openMagazine(Magazine magazine){
		long folderSize = getMagazineFolderSize(magazine);
		if (folderSize>0){
			Intent intent = new Intent(getContext(), MagazineStartActivity.class);
			intent.putExtra("path", CommonManazineUtil.getH5UnzipPath(magazine.getMagId()));
			intent.putExtra("magazine",magazine);
			getContext().startActivity(intent);
		}
	}

	/**
	 * Returns 0 when the size lookup throws, which every caller treats as no usable content.
	 */
	private long getMagazineFolderSize(Magazine magazine){
		long folderSize = 0;
		try {
			folderSize = FileUtil.getFolderSize(ConfigManager.SOURCE+magazine.getMagId());
		}catch (Exception e){
		}

		return folderSize;
	}

	/**
	 * Animates translationY for 500 ms. A show call (isNeedDismiss false) posts a Runnable that
	 * calls this method again after 5000 ms with the endpoints swapped and isNeedDismiss true.
	 * That hide call adds an end listener that drops queue entries with this magId, reopens the
	 * gate, hides the view and shows the next queued magazine.
	 */
	private void  playAnimTranslation(final View target, float mFromY, float mToY, final boolean isNeedDismiss, final Magazine magazine){
		ObjectAnimator transY = ObjectAnimator.ofFloat(target,View.TRANSLATION_Y,mFromY,mToY);
		transY.setDuration(500);
		if (isNeedDismiss){
			transY.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					//移除下载完成集合中的
					Iterator<Magazine> iterator = completeMagazines.iterator();
					while (iterator.hasNext()){
						Magazine next = iterator.next();
						if (magazine.getMagId().equals(next.getMagId())){
							iterator.remove();
						}
					}

					//动画结束显示下一个消息
					isShowNextMagazine = true;
					target.clearAnimation();
					target.setVisibility(View.GONE);
					// get(0) is the oldest queued magazine, so banners appear in arrival order.
					if (completeMagazines!=null&&completeMagazines.size()>0){
						magazinePullShow(completeMagazines.get(0));
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		} else {
			//展示5秒后收起
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Reverse trip from 0 up to -35dp, this time with the dismiss listener.
					playAnimTranslation(target,0f,-ScreenUtil.dip2px(mContext,35.0F),true,magazine);
				}
			},5000);

		}

		// Starts in both branches; the delayed hide is posted first but fires long after this 500
		// ms slide ends.
		transY.start();

	}

	/**
	 * Linear scan comparing magId with equals and no early exit; true if any element matches,
	 * false for an empty list.
	 */
	private boolean hasCommonMagazine(List<Magazine> lists,Magazine magazine){
		boolean fg = false;
		for (int i = 0; i <lists.size() ; i++) {
			if (lists.get(i).getMagId().equals(magazine.getMagId())){
				fg = true;
			}
		}
		return fg;
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_home;
	}



	/**
	 * Sets up a vertical list with divider and adapter, pull-to-refresh, a load-more footer and
	 * reload from the error view, then requests the latest wallpaper and shows the loading state.
	 * Feed requests start later in initData.
	 */
	@Override
	protected void initView(View v) {
		vMagazineCompleteTv = (TextView) mContentView.findViewById(R.id.magazine_complete_tv);
		vMagazineLoookTv= (TextView) mContentView.findViewById(R.id.magazine_look_tv);
		mCommonLoadView = (CommonLoadView) mContentView.findViewById(R.id.common_load);
		mHomeRecycler = (RecyclerView) v.findViewById(R.id.home_recycler);  //内容区域
		vMagazineCompleteLayout= (RelativeLayout) v.findViewById(R.id.magazine_complete_layout);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mHomeRecycler.setLayoutManager(linearLayoutManager);

		DividerItemDecoration dec = new DividerItemDecoration(getActivity(), 1);
		dec.setDividerDrawable(getResources().getDrawable(R.drawable.home_line_divider));
        mHomeAdapter = new HomeAdapter(getActivity(),mListContent,"1");
		mHomeRecycler.setAdapter(mHomeAdapter);
		mHomeRecycler.addItemDecoration(dec);

		//刷新view
		mPtrCustom = (PtrCustomFrameLayout) v.findViewById(R.id.home_ptr_frame);
		// The refresh indicator stays visible for at least 1000 ms.
		mPtrCustom.setLoadingMinTime(1000);
		mPtrCustom.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh is allowed only when mHomeRecycler is at its top, checked on the
				// recycler rather than the passed content view.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mHomeRecycler, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Setting the flag before getLiveStatus lets the live popup appear again after
				// each pull; the success callback clears it once the popup shows.
				setPushDialogTag("pushDialogTag",true);
				getContentList(true);
				getNewBanner();
				getBulletIn();
				getLiveStatus();
				if (mHomeAdapter!=null){
					mHomeAdapter.resetViews();
				}
			}
		});
		// Horizontal drags are not treated as pull-to-refresh gestures.
		mPtrCustom.disableWhenHorizontalMove(true);

		//加载view
		mLoadMore = (LoadMoreRecyclerViewContainer) v.findViewById(R.id.home_load_more);
		// The footer is both the view shown and the handler told about load-more state.
		CustomPtrFooter customMoreView = new CustomPtrFooter(getActivity());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		customMoreView.setLayoutParams(lp);   //这个是里面显示的view
		mLoadMore.setLoadMoreView(customMoreView);
		mLoadMore.setLoadMoreUIHandler(customMoreView); //这个显示actionview
		mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				getContentList(false);
			}
		});

		// Reload repeats the four requests; unlike refresh, it neither sets the popup flag nor
		// resets adapter views.
		mCommonLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
			@Override
			public void onReload() {
				mCommonLoadView.startLoading();
				getContentList(true);
				getNewBanner();
				getBulletIn();
				getLiveStatus();
			}
		});
		// The service is started by intent action; its result reaches mBroadcastReceiver only
		// while the fragment is resumed.
		getLatestPaper();
		mCommonLoadView.startLoading();
	}

	/**
	 * Live status is requested here only when the host is HomeActivity with push type -1 and the
	 * stored flag is true. The flag reads false until something writes it.
	 */
	@Override
	protected void initData() {
		getContentList(true);
		getNewBanner();
		getBulletIn();
		if(getActivity() instanceof HomeActivity){
			HomeActivity homeActivity = (HomeActivity) getActivity();
			if (homeActivity.getPushType() == -1 && getPushDialogTag("pushDialogTag")) {
				getLiveStatus();
			}
		}
	}

	private void getLatestPaper() {
		Intent intent = new Intent(getActivity(), YohoIntentService.class);
		intent.setAction("action.get.latest.wallpaper");
		getActivity().startService(intent);
	}

	/**
	 * Joins the non-empty cid of every news entry across all items with commas, strips the final
	 * comma and sends one exposure event. For example, cids "a", "" and "b" give "a,b". If nothing
	 * was collected, substring throws and is caught, and the empty value is sent.
	 */
	private void sendCount(List<HomeContentItem> magazineIdlist){
		String allMagazineId = "";
		if (magazineIdlist!=null&&magazineIdlist.size()>0){
			for (int i = 0; i < magazineIdlist.size(); i++) {
				List<HomeNewsInfo> homeNewsInfoList = magazineIdlist.get(i).news;
				if (homeNewsInfoList != null){
					for (int j = 0; j <homeNewsInfoList.size() ; j++) {
						if (!TextUtils.isEmpty(homeNewsInfoList.get(j).cid)){
							allMagazineId += homeNewsInfoList.get(j).cid+",";
						}
					}
				}
			}
			try {
				allMagazineId = allMagazineId.substring(0, allMagazineId.length() - 1);
			}catch (Exception e){
			}
		}
		// The event is skipped when mContext is null.
		if (mContext != null) {
			CommonUtils.MobclickAgentEvent(mContext, "YN_RECOMMEND_EXPOSURE_L", "1", new Object[]{
					"CONT_ID", allMagazineId});
		}
	}
	/**
	 * 获得推荐列表 上拉下拉两种方式
	 * @param update
	 */
	private void getContentList(boolean update) {
		// Refresh sends cursors 0, 0 with offset 0. Load-more derives the cursors from the tail of
		// mListContent and sends its size; 20 items whose last news entry has time T give (T,
		// other time, 20, false).
		if (update){
			mNewsEndTime = 0;
			mOtherEndTime = 0;
		}else {
			mNewsEndTime = getLastNewsTime();
			mOtherEndTime = getLastOtherTime();
		}

		ContentListMananger.getRecommendList(mNewsEndTime, mOtherEndTime,update?0:mListContent.size(),update, new AbstractResponseListener<ResultInfo<HomeContentItem>>() {

            @Override
            public void onResponseStart() {
            }

			@Override
            public void onResponseSuccess(ResultInfo<HomeContentItem> model, boolean update) {
                super.onResponseSuccess(model, update);
				// The callback's own update argument, not the outer parameter, decides whether the
				// adapter is cleared first.
				if (update){
					mHomeAdapter.clearContent();
				}
				if (model.getListInfo()!=null&&model.getListInfo().size()>0){
					sendCount(model.getListInfo());  //发送统计
					mHomeAdapter.addContent(model.getListInfo());
					// The second argument is true only when this page had items, so an empty page
					// passes false.
					mLoadMore.loadMoreFinish(false,true);
				}else {
					mLoadMore.loadMoreFinish(false,false);
				}
				// The content, banner and bulletin callbacks each call refreshComplete, so the
				// indicator ends on whichever returns first, subject to the 1000 ms minimum.
				mPtrCustom.refreshComplete();
				mCommonLoadView.loadSuccess();
			}
			@Override
			public void onResponseFailed(String reason) {
				mLoadMore.loadMoreError(ERROR_CODE, reason);
				mPtrCustom.refreshComplete();
				// If content is already shown, a failed request keeps the list visible instead of
				// switching to the error view.
				if (mListContent.size()>0){
					mCommonLoadView.loadSuccess();
				}else {
					mCommonLoadView.loadFailed();
				}
			}
		});
	}

	//banner 数据
	private void getNewBanner() {
		// The locale's country code, such as "CN", is sent unchanged.
		String country = getResources().getConfiguration().locale.getCountry();
		BaseInfoManager.getNewBannerInfo(country,new AbstractResponseListener<ResultInfo<ViewPageInfo>>() {
			@Override
			public void onResponseStart() {

			}

			@Override
			public void onResponseFailed(String reason) {
				mPtrCustom.refreshComplete();
			}

			@Override
			public void onResponseSuccess(ResultInfo<ViewPageInfo> model) {
				mPtrCustom.refreshComplete();
				// A null or empty list keeps the previous banner data.
				if (model.getListInfo()!=null&&model.getListInfo().size()>0){
					mHomeAdapter.setViewPageInfo(model.getListInfo());
				}
			}
		});
	}
	//app 上方跑马灯数据 获取方法
	private void getBulletIn() {
		BaseInfoManager.getBulletIn(new AbstractResponseListener<ResultInfo<BulletInInfo>>() {
			@Override
			public void onResponseStart() {

			}

			@Override
			public void onResponseFailed(String reason) {
				mPtrCustom.refreshComplete();
			}

			@Override
			public void onResponseSuccess(ResultInfo<BulletInInfo> model) {
				mPtrCustom.refreshComplete();
				// Without info, the previous bulletin stays in the adapter.
				if (model.getInfo()!=null){
					mHomeAdapter.setBulletInInfo(model.getInfo());
				}
			}
		});
	}

	/**
	 * Walks backward to the last type-0 item and returns its final news entry's create_time, or 0
	 * if there is none. That item's news list must be non-empty, or get(-1) throws.
	 */
	private long getLastNewsTime(){
		long create_time = 0;
		for (int i = mListContent.size()-1; i >=0; i--) {
			HomeContentItem item = mListContent.get(i);
			if (item.type==0){
				List<HomeNewsInfo> news = item.news;
				create_time = news.get(news.size()-1).create_time;
				break;
			}
		}
		return create_time;
	}

	/**
	 * Walks backward to the nearest item of type 1 to 5 and returns the time field matching its
	 * type; type 0 and unknown types are skipped. A tail of [type 3, type 0] yields the magazine's
	 * create_time, and 0 is returned when no such item exists.
	 */
	private long getLastOtherTime(){
		long create_time = 0;
		for (int i = mListContent.size()-1; i >=0; i--) {
			HomeContentItem item = mListContent.get(i);
			switch (item.type){
				case 1:
					create_time = item.video.create_time;
					return create_time;
				case 2:
					create_time = item.topic.publishTime;
					return create_time;
				case 3:
					create_time = item.magazine.create_time;
					return create_time;
				case 4:
					create_time = item.wallpaper.getCreateTime();
					return create_time;
				case 5:
					create_time = item.community.create_time;
					return create_time;
				case 0:
					break;
			}
		}
		return create_time;
	}
	//获取直播状态
	public void getLiveStatus() {
		// Maps the country to a language tag: CN gives zh-Hans, TW gives zh-Hant, and anything
		// else gives en.
		String language = getResources().getConfiguration().locale.getCountry();
		if (language.equals("CN")) {
			language = "zh-Hans";
		} else if (language.equals("TW")) {
			language = "zh-Hant";
		} else {
			language = "en";
		}
		BaseInfoManager.getLiveStatusInfo(language, new AbstractResponseListener<ResultInfo<LiveStatusInfo>>() {
			@Override
			public void onResponseStart() {

			}

			@Override
			public void onResponseFailed(String reason) {

			}

			@Override
			public void onResponseSuccess(ResultInfo<LiveStatusInfo> model) {
				if (model.getInfo() != null) {
					liveStatusInfo = model.getInfo();
					// Shows the popup only when live, no popup is showing and the stored flag is
					// true. Clearing the flag afterwards stops later results from reopening it
					// until a refresh sets it again.
					if (liveStatusInfo.isLive() && (dialog == null || !dialog.isShowing())&&getPushDialogTag("pushDialogTag")) {
						showDialog(liveStatusInfo);
						setPushDialogTag("pushDialogTag",false);
					}
				}
			}
		});
	}

	public void setPushDialogTag(String tag,boolean isOpen) {

        // Mode 0 is private; commit writes synchronously before returning.
        SharedPreferences settings = getActivity().getSharedPreferences("shared_file_home", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(tag, isOpen);
        editor.commit();
    }

	public boolean getPushDialogTag(String tag) {

		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("shared_file_home", 0);
		// A key that was never written reads as false.
		boolean isOpen = sharedPreferences.getBoolean(tag, false);
		return isOpen;
	}

	/**
	 * 进入展示弹窗
	 */

	private synchronized void showDialog(final LiveStatusInfo info) {
		// Dialog views are inflated and sized anew on every call, so the fields always refer to
		// the current popup.
		initDialog(info);
		ImageLoader.getInstance().displayImage(info.getImg(), mPopTvContent);
		mPopTvTip.setText(info.getTitle());
		dialog = new Dialog(getActivity(),R.style.animation_dialog_bottom);
		dialog.setContentView(mDialogView);
		dialog.setCanceledOnTouchOutside(true);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams llp = dialogWindow.getAttributes();
		llp.width = bitmapWidth;
		llp.height = bitmapHeight;
		dialogWindow.setAttributes(llp);
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// State 2 marks a dismissed popup; dialogClick logs state 1.
				CommonUtils.MobclickAgentEvent(HomeFragment.this.getActivity(), "YOHO!_LIVE_LIVEALERT",
                        new Object[] { "title", info.getTitle(), "cid", info.getCid(),
                                "mergeId", info.getId(), "app", info.getApp(), "state", 2 });
				dialog = null;
			}
		});
	}

	/**
	 * Inflates the popup layout and sizes it from the border drawable's bounds. Only the bounds
	 * are decoded, not the pixels.
	 */
	private void initDialog(final LiveStatusInfo info) {
		mDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_dialog_view, null);
		mPopContent = (RelativeLayout) mDialogView.findViewById(R.id.rl_content);
		mPopInnerContent = (LinearLayout) mDialogView.findViewById(R.id.ll_content);
		mPopBackground = (ImageView) mDialogView.findViewById(R.id.iv_bg);
		mPopTvContent = (ImageView) mDialogView.findViewById(R.id.iv_tv_content);
		mPopTvLayout = (RelativeLayout) mDialogView.findViewById(R.id.rl_img_content);
		mPopTvTip = (TextView) mDialogView.findViewById(R.id.tv_popTip);

		//只读取边框图片尺寸，按屏幕宽度计算弹窗大小
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.tv_broader, options);
		// Screen width divided by the drawable width in pixels. For example, a 1080 screen and a
		// 720 drawable give 1.5.
		float dpt = ScreenUtils.getScreenWidth(getActivity()) * 1.0f / (options.outWidth * 1.0f);
		// Scale factor by range: below 1 uses dpt-0.375, above 1.5 uses dpt-0.3, strictly between
		// 1.2 and 1.5 uses dpt-0.4, and otherwise dpt-0.3. Exactly 1.5 falls to the else branch,
		// so 720 times 1.2 gives a width of 864.
		if (dpt < 1f) {
			bitmapHeight = (int) (options.outHeight * (dpt - 0.375f));
			bitmapWidth = (int) (options.outWidth * (dpt - 0.375f));
		} else if (dpt > 1.5) {
			bitmapHeight = (int) (options.outHeight * (dpt - 0.3f));
			bitmapWidth = (int) (options.outWidth * (dpt - 0.3f));
		} else if (dpt > 1.2 && dpt < 1.5) {
			bitmapHeight = (int) (options.outHeight * (dpt - 0.4f));
			bitmapWidth = (int) (options.outWidth * (dpt - 0.4f));
		} else {
			bitmapHeight = (int) (options.outHeight * (dpt - 0.3f));
			bitmapWidth = (int) (options.outWidth * (dpt - 0.3f));
		}
		// The outer container, inner layout and background are all given the same size by editing
		// their params in place.
		RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) mPopContent.getLayoutParams();
		rlLayoutParams.width = bitmapWidth;
		rlLayoutParams.height = bitmapHeight;

		RelativeLayout.LayoutParams llLayoutParams = (RelativeLayout.LayoutParams) mPopInnerContent.getLayoutParams();
		llLayoutParams.width = bitmapWidth;
		llLayoutParams.height = bitmapHeight;

		RelativeLayout.LayoutParams ivLayoutParams = (RelativeLayout.LayoutParams) mPopBackground.getLayoutParams();
		ivLayoutParams.width = bitmapWidth;
		ivLayoutParams.height = bitmapHeight;
		mPopContent.invalidate();

		LinearLayout.LayoutParams rlTvContentLayoutParams = (LinearLayout.LayoutParams) mPopTvLayout.getLayoutParams();
		// Uses integer division: a width of 864 gives a left margin of 123 and a right margin of
		// 246.
		rlTvContentLayoutParams.setMargins(bitmapWidth / 7, 0, bitmapWidth / 7 * 2, 0);
		mPopTvLayout.setLayoutParams(rlTvContentLayoutParams);

		RelativeLayout.LayoutParams tvTipLayoutParams = (RelativeLayout.LayoutParams) mPopTvTip.getLayoutParams();
		tvTipLayoutParams.width = bitmapWidth;
		// The tip height is bitmapHeight divided by 6.41, truncated to an int.
		tvTipLayoutParams.height = (int) (bitmapHeight / 6.41);

		// Both the image and the title open the live video.
		mPopTvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogClick(info);
			}
		});
		mPopTvTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogClick(info);
			}
		});
	}


	/**
	 * Logs state 1, starts LiveVideoActivity with the info and cancels the popup. cancel() also
	 * runs the OnCancelListener set in showDialog, so the state 2 event fires as well.
	 */
	public void dialogClick(LiveStatusInfo info) {
		CommonUtils.MobclickAgentEvent(this.getActivity(), "YOHO!_LIVE_LIVEALERT",
				new Object[] { "title", info.getTitle(), "cid", info.getCid(), "mergeId", info.getId(),
						"app", info.getApp(), "state", 1 });
		Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
		intent.putExtra("LiveStatus", info);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_open);
		dialog.cancel();
		dialog = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


}
