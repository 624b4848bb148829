/*
 * Shows one channel's content feed as a list with pull-down refresh, load-more paging and an
 * optional banner header, and opens the matching screen when a row or banner slide is tapped.
 * onCreateView reads the fragment arguments, initView wires the list controls, and initData builds
 * the adapter around mContentInfoList, the list every load path changes before calling
 * notifyDataSetChanged. Pull-down and reload call loadData(true), which asks for a banner and then
 * calls getFlowList, while load-more calls loadData(false), which only pages the list. getFlowList
 * either reads cached lists when offline or calls ContentListMananger, with paging times kept in
 * SharedPreferences. Social follow results from ShareSDK pass through UIHandler into
 * handleMessage, which shows a short message.
 */
package cn.prirator.news.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.prirator.library.util.ScreenUtil;
import cn.prirator.library.widget.LoadMoreView;
import cn.prirator.magazine.R;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.adapter.WaterfallFlowAdapter;
import cn.prirator.news.base.BaseActivity;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.controller.ContentListMananger;
import cn.prirator.news.db.ContentListDAO;
import cn.prirator.news.model.ChannelInfo;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SampleRankInfo;
import cn.prirator.news.model.ViewPageInfo;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.ImagePagerActivity;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.ui.activity.YohoNowWebViewActivity;
import cn.prirator.news.ui.dialog.HomeFollowDialog;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.DataCacheUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.NetworkUtils;
import cn.prirator.news.utils.UserInfoOperateUtil;
import cn.prirator.news.widget.BannerView;
import cn.prirator.news.widget.CustomFrameLayout.CustomPtrFooter;
import cn.prirator.news.widget.CustomSliderView;
import cn.prirator.news.widget.LoadMore.LoadMoreContainer;
import cn.prirator.news.widget.LoadMore.LoadMoreHandler;
import cn.prirator.news.widget.LoadMore.LoadMoreListViewContainer;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.mob.tools.utils.UIHandler;
import com.special.ResideMenu.ICanMoveDelegate;
import com.prirator.yoholib.ui.CommonLoadView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the Handler.Callback for the follow results posted in onComplete, onError and onCancel,
 * as the ShareSDK PlatformActionListener, and as the ICanMoveDelegate that reports touches on the
 * banner header.
 */
public class SubFragment extends BaseFragment implements Handler.Callback,
        PlatformActionListener, ICanMoveDelegate {

    /**
     * mChannelId comes from the second-level ChannelInfo argument; mViewPagerChannelId is set to
     * the same value in initView and used only for banner requests.
     */
    private String mChannelId, mViewPagerChannelId;
    private CommonLoadView vCommonLoadView;
    /**
     * Shared with the adapter by reference, so every clear or addAll here must be followed by
     * notifyDataSetChanged for the list view to catch up.
     */
    public ArrayList<ContentInfoV2> mContentInfoList;
    public ArrayList<ContentInfoV2> mTempInfoList;
    public ArrayList<ViewPageInfo> mViewPagerInfoList;
    /**
     * Both are read from the arguments: the first-level one decides the banner endpoint, and both
     * are passed on to the detail and video screens.
     */
    private ChannelInfo mFirstLevelChannelInfo, mSecondLevelChannelInfo;
    private String publishTime;

    private WaterfallFlowAdapter mFlowAdapter;
    private ContentListDAO listDao;
    private ListView vFlowListView;
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private BannerView bannerView;
    private View vHeaderView;
    private View vFooterView;
    private LoadMoreView vLoadMoreView;
    private ArrayList<SampleRankInfo> sampleRankList;
    /**
     * Taken from the "tagId1" argument and sent with click events and in each banner slide's
     * bundle under "cid".
     */
    private int tagId1;
    /**
     * When true, initData starts loading at once; otherwise nothing loads until a caller invokes
     * initdata or refeshing.
     */
    private boolean isNeedInitData;
    private boolean isNeedBanner;
    /**
     * Passed to the adapter only once, when initData runs, so setJumpCb has to be called before
     * that to have any effect.
     */
    private IJumpToChannelCb mJumpCb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All argument reads happen here, so getArguments must be non-null and hold a ChannelInfo
        // under "subFragment", or reading its channel id throws.
        listDao = new ContentListDAO(getActivity());
        sampleRankList = new ArrayList<SampleRankInfo>();
        mSecondLevelChannelInfo = (ChannelInfo) getArguments().getSerializable("subFragment");
        mFirstLevelChannelInfo = (ChannelInfo) getArguments().getSerializable("subFragmentSaveChannelInfo");
        // Defaults to true, so banners load unless the caller opts out.
        isNeedBanner = getArguments().getBoolean("SUB_FRAGMENT_NEEDBANNER", true);
        mChannelId = mSecondLevelChannelInfo.getChannelID();
        tagId1 = getArguments().getInt("tagId1");
        // Defaults to 0 and later selects which tab event name is recorded on an item click.
        tabPosition = getArguments().getInt("SUB_FRAGMENT_TABPOSITION", 0);
        isNeedInitData = getArguments().getBoolean("isNeedInitData", false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // bannerView stays null until the first banner response arrives, hence the check here and
        // in onPause.
        if (bannerView != null) {
            bannerView.start();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.stop();
        }
        super.onPause();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sub;
    }

    @Override
    protected void initView(View v) {
        // Sets up the list, the full-screen load state and the two gesture controls; the reload
        // button and pull-down both do a full refresh.
        vFlowListView = (ListView) v.findViewById(R.id.listview_sub);
        vCommonLoadView = (CommonLoadView) v.findViewById(R.id.common_load);
        vCommonLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                loadData(true);
            }
        });
        mPtrFrameLayout = (PtrFrameLayout) v.findViewById(R.id.load_more_list_view_ptr_frame);
        // Keeps the pull-down header shown for at least 1000 ms, even when the refresh returns
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull-down only when the list cannot scroll further up, so a pull in the
                // middle of the feed scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, vFlowListView, header);
            }
        });
        mViewPagerChannelId = mChannelId;
        final CustomPtrFooter customMoreView = new CustomPtrFooter(getActivity());

        // The footer sits inside a ListView, so it needs AbsListView layout params: full width,
        // wrap height.
        final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        customMoreView.setLayoutParams(lp);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) v.findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.setLoadMoreView(customMoreView);

        mLoadMoreListViewContainer.setLoadMoreUIHandler(customMoreView);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Skips a load-more while a request is running (isLoading is set in
                // onResponseStart), so pages are not fetched twice; pull-down refresh has no such
                // check.
                if (!isLoading) {
                    loadData(false);
                }
            }
        });

    }

    /**
     * A refresh (update true) also reloads the banner, using getNewBanner only when both the
     * first-level and current channel are "1-16"; a load-more fetches only the next page.
     */
    private void loadData(boolean update) {
        if (update) {
            if (!mChannelId.equals("22") &&
                    mChannelId.equals("22")) {
            }
            if (mFirstLevelChannelInfo.getChannelID().equals("1-16")
                    && mChannelId.equals("1-16")) {
                getNewBanner();
            } else {
                getBanner();
            }
        }
        getFlowList(update);
    }

    @Override
    protected void initData() {
        // The lists must exist before the adapter is built, because the adapter keeps this exact
        // list instance.
        mContentInfoList = new ArrayList<ContentInfoV2>();
        mViewPagerInfoList = new ArrayList<ViewPageInfo>();
        initSDK();
        mFlowAdapter = new WaterfallFlowAdapter(mContentInfoList, getActivity(),
                R.layout.waterfall_normal_item,
                R.layout.waterfall_normal_small_item,
                R.layout.waterfall_video_item,
                R.layout.waterfall_multi_picture_item
        );
        mFlowAdapter.setBrowserMode(1);
        mFlowAdapter.setJumpToChannelCb(mJumpCb);
        vFlowListView.setAdapter(mFlowAdapter);
        mFlowAdapter.setOnItemClickListener(new WaterfallFlowAdapter.IOnItemClickListener() {
            @Override
            public void onItemClicked(final View view, ContentInfoV2 contentInfo, int position) {
                YohoBoyApplcation.recommendClick = 0;
                // Ignores positions outside the current list, which can happen if the list changed
                // since the row was bound.
                if (position >= 0 && position < mContentInfoList.size()) {
                    int realPosition = position;
                    // An item flagged 1 is switched to 0 in memory and in the database at once,
                    // while the row is redrawn 800 ms later on a Handler tied to the calling
                    // thread.
                    if (mContentInfoList.get(realPosition).getIsRead() == 1) {
                        mContentInfoList.get(realPosition).setIsRead(0);
                        listDao.updateContentReadState(mContentInfoList.get(realPosition));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFlowAdapter.updateView(view, 0);
                            }
                        }, 800);
                    }
                    ContentInfoV2 info = mContentInfoList.get(realPosition);
                    // Routing is checked in order: the cid prefix opens the follow dialog, a rule
                    // item opens the image viewer with its dynamic and static images, content
                    // types 5, 6 and 7 open the video screen, and everything else opens the detail
                    // screen.
                    if (info.getCid() != null && info.getCid().startsWith("0X9999")) {
                        ShowFollowFriends(0);
                    } else if (info.getIsRule() == 1) {
                        CommonUtils.MobclickAgentEvent(mContext, "YOHO_ENTER_RULES_DETAIL",
                                new Object[]{"cid", info.getRid()});
                        imgStr = new String[2];
                        imgStr[0] = info.getDynamicImg();
                        imgStr[1] = info.getStaticImg();
                        imageBrower(realPosition, imgStr);
                    } else if (info.getContentType() == 5 || info.getContentType() == 6
                            || info.getContentType() == 7) {
                        CommonUtils.MobclickAgentEvent(mContext, "YN_RECOMMEND_SEARCH_CONTENT_C", tagId1 + ""
                                , new Object[]{"MERGE_ID", info.getRid(),
                                "GENDER", info.getApp(), "CHANNEL_ID", mChannelId});
                        Intent i = new Intent(mContext, LiveVideoActivity.class);
                        i.putExtra("content", info);
                        i.putExtra("chanel_id", mChannelId);
                        i.putExtra("channelID",info.getChannelID());
                        // An empty string is sent when there is no sub-channel, so the receiving
                        // screen always finds a string under "twoChannel".
                        if (info.getSubChannelID() != null){
                            i.putExtra("twoChannel",info.getSubChannelID());
                        }else {
                            i.putExtra("twoChannel","");
                        }
                        i.putExtra("subFragment",mSecondLevelChannelInfo);
                        i.putExtra("subFragmentSaveChannelInfo",mFirstLevelChannelInfo);
                        getActivity().startActivity(i);
                        // Only the video route sets the open animation; the detail route below
                        // uses the default transition.
                        getActivity().overridePendingTransition(R.anim.activity_open,R.anim.activity_open);
                    }  else {

                        CommonUtils.MobclickAgentEvent(mContext, "YN_RECOMMEND_SEARCH_CONTENT_C", tagId1 + ""
                                , new Object[]{"MERGE_ID", info.getRid(),
                                "GENDER", info.getApp(), "CHANNEL_ID", mChannelId});
                        Intent i = new Intent(mContext, ContentDetailActivity.class);
                        i.putExtra("content", info);
                        i.putExtra("chanel_id", mChannelId);
                        i.putExtra("channelID",info.getChannelID());
                        if (info.getSubChannelID() != null){
                            i.putExtra("twoChannel",info.getSubChannelID());
                        }else {
                            i.putExtra("twoChannel","");
                        }
                        i.putExtra("subFragment",mSecondLevelChannelInfo);
                        i.putExtra("subFragmentSaveChannelInfo",mFirstLevelChannelInfo);
                        getActivity().startActivity(i);
                    }
                    // Tabs 0 to 5 each have an event name; any other tabPosition records nothing.
                    switch (tabPosition) {
                        case 0:
                            CommonUtils.BaiduClickAgentEvent(mContext, "Home_HomeChannelContent_Click");
                            break;
                        case 1:
                            CommonUtils.BaiduClickAgentEvent(mContext, "Home_FashionChannelContent_Click");
                            break;
                        case 2:
                            CommonUtils.BaiduClickAgentEvent(mContext, "Home_SNKCHannelContent_Click");
                            break;
                        case 3:
                            CommonUtils.BaiduClickAgentEvent(mContext, "Home_LifeChannelContent_Click");
                            break;
                        case 4:
                            CommonUtils.BaiduClickAgentEvent(mContext, "Home_SportChannelContent");
                            break;
                        case 5:
                            CommonUtils.BaiduClickAgentEvent(mContext, "Home_BeautyChannelContent_Click");
                            break;
                    }
                }
            }
        });
        if (isNeedInitData) {
            initdata();
        }
    }

    /**
     * Runs only once the list exists, is empty and no request is running, so repeat calls after
     * content has loaded do nothing; it shows the list cached under "sub" plus the channel id
     * right away and then refreshes from the network.
     */
    public void initdata() {
        if (mContentInfoList != null && mContentInfoList.size() == 0 && !isLoading) {
            ArrayList<ContentInfoV2> list = (ArrayList) DataCacheUtils.getObjectData("sub" + mChannelId);
            if (list != null) {
                mContentInfoList.addAll(list);
                vCommonLoadView.loadSuccess();
                mFlowAdapter.notifyDataSetChanged();
            }
            loadData(true);
        }
    }

    /**
     * Public entry point for a full refresh, the same path as pull-down.
     */
    public void refeshing() {
        loadData(true);
    }

    /**
     * Jumps to the first row and dispatches a synthetic ACTION_CANCEL so the list drops any touch
     * gesture it is still tracking.
     */
    public void setTopListView() {
        if (vFlowListView != null) {
            vFlowListView.setSelection(0);
            vFlowListView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        }
    }

    /**
     * Filled by the rule-item branch of the click handler just before imageBrower is called.
     */
    private String[] imgStr;

    /**
     * Sends only the tapped item as a one-element list, plus the image URLs, the locale's country
     * code and image type 105.
     */
    private void imageBrower(int position, String[] urls) {
        ArrayList<ContentInfoV2> tempContList = new ArrayList<ContentInfoV2>();
        tempContList.addAll(mContentInfoList.subList(position, position + 1));
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);// 图片浏览(ImagePagerActivity.class)的页面需要传入的图片数据
        // The index is the position divided by 6 with integer division, e.g. position 13 gives 1
        // and position 5 gives 0.
        intent.putExtra("image_index", position / 6);
        intent.putExtra("yohoboyLanguage", getResources().getConfiguration().locale.getCountry());
        intent.putExtra("contents", tempContList);
        intent.putExtra("image_type", 105);
        getActivity().startActivity(intent);
    }

    public void getRuleList() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Walks from the end down to index 1 and returns the publish time of the last rule item as a
     * string, or null when none is found; its result is saved for channel "1-16" after each page.
     */
    public String getLastRuleTime() {
        for (int i = mContentInfoList.size() - 1; i > 0; i--) {
            if (mContentInfoList.get(i).getIsRule() == 1) {
                return mContentInfoList.get(i).getPublishTime() + "";
            }
        }
        return null;
    }

    /**
     * Returns the create time of the last non-rule item as the load-more cursor, or null when
     * every item is a rule or the list is empty.
     */
    public String getLastCreateTime() {
        for (int i = mContentInfoList.size() - 1; i >= 0; i--) {
            if (mContentInfoList.get(i).getIsRule() != 1) {
                return mContentInfoList.get(i).getCreateTime() + "";
            }
        }
        return null;
    }

    /**
     * Makes getFlowList read the saved rule time from preferences only on its first call in this
     * fragment instance.
     */
    private boolean hasCompareRuleTime;

    private boolean isLoading;
    /**
     * Page size, sent to the server as a string on every list request.
     */
    private int COUNT_MESSAGES = 12;
    /**
     * startTime and lastTime are the paging cursors sent with each request; ruleStartTime is the
     * saved rule time and ruleTime starts equal to it.
     */
    private String startTime, lastTime, ruleTime, ruleStartTime;
    private String refreshType;
    /**
     * Sent as refreshType: "1" for a pull-down refresh, "2" for a load-more.
     */
    private final String PULL_DOWN_REFRESH = "1";
    private final String PULL_UP_REFRESH = "2";

    /**
     * Sets the cursors and then takes the offline path or the network path; both end by stopping
     * the pull-down and load-more indicators.
     */
    private void getFlowList(final boolean update) {
        if (!hasCompareRuleTime) {
            hasCompareRuleTime = true;
            ruleStartTime = getRulesPublishTime();
            ruleTime = ruleStartTime;
        }
        // A refresh resets both cursors to "0"; a load-more keeps startTime "0" and sets lastTime
        // from the last non-rule item, or from the saved publish time in "shared_file_sub" when
        // the list is empty.
        if (update) {
            startTime = "0";
            lastTime = "0";
            refreshType = PULL_DOWN_REFRESH;

        } else {
            startTime = "0";
            refreshType = PULL_UP_REFRESH;
            if (mContentInfoList != null && mContentInfoList.size() > 0) {
                lastTime = getLastCreateTime();
            } else {
                lastTime = getPublishTime(mChannelId);
            }
        }

        // Offline, startTime is read from "shared_file_home": five channel ids map to fixed keys
        // and any other id is used as the key itself, with "0" when nothing is stored.
        if (!NetworkUtils.isNetworkAvalible(getActivity())) {
            if ("1-16".equals(mChannelId))
                startTime = getStartPushTime("home_start_time");
            else if ("1".equals(mChannelId))
                startTime = getStartPushTime("fashion_start_time");
            else if ("16".equals(mChannelId))
                startTime = getStartPushTime("sport_start_time");
            else if ("901".equals(mChannelId))
                startTime = getStartPushTime("lifestyle_start_time");
            else if ("902".equals(mChannelId))
                startTime = getStartPushTime("feature_start_time");
            else
                startTime = getStartPushTime(mChannelId);

            // Both cursors are parsed as integers, and the cached list is looked up under the
            // startTime string; e.g. an offline refresh with no saved push time has "0" >= "0", so
            // it reads the cache entry keyed "0".
            if (Integer.valueOf(startTime) >= Integer.valueOf(lastTime)) {
                ArrayList<ContentInfoV2> list = (ArrayList) DataCacheUtils.getObjectData(startTime);
                if (list != null) {
                    vCommonLoadView.loadSuccess();
                    if (update) {
                        mContentInfoList.clear();
                    }
                    mContentInfoList.addAll(list);
                    mFlowAdapter.notifyDataSetChanged();
                }
            }
            // Runs whether or not the cache held a list, so neither indicator stays visible
            // offline.
            mPtrFrameLayout.refreshComplete();
            mLoadMoreListViewContainer.loadMoreFinish(false, true);
        } else {
            // Sends the page size, both cursors, the current item count, the rule times, the
            // refresh type and the update flag; the listener below merges the reply.
            ContentListMananger.getContentList(mChannelId, COUNT_MESSAGES + ""
                    , startTime, lastTime, mContentInfoList.size(), ruleTime, refreshType, getActivity()
                    , update, ruleStartTime, new AbstractResponseListener<ResultInfo<ContentInfoV2>>() {
                        @Override
                        public void onResponseStart() {
                            // The full-screen loading view appears only when there is nothing to
                            // show yet, so existing rows stay visible during a refresh.
                            if (mContentInfoList.size() <= 0) {
                                vCommonLoadView.startLoading();
                            }
                            isLoading = true;
                        }

                        @Override
                        public void onResponseFailed(String failedMsg) {
                            // A failure shows the error state, clears isLoading so load-more works
                            // again, and stops both indicators.
                            vCommonLoadView.loadFailed(failedMsg);
                            isLoading = false;
                            mPtrFrameLayout.refreshComplete();
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        }

                        @Override
                        public void onResponseSuccess(ResultInfo<ContentInfoV2> resultInfo, boolean update) {
                            isLoading = false;
                            mPtrFrameLayout.refreshComplete();
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                            if (resultInfo.getListInfo() != null) {
                                List<ContentInfoV2> list = resultInfo.getListInfo();
                                // Only an empty reply on an empty feed counts as no data; an empty
                                // reply on a filled feed falls through to the branch below.
                                if (list.size() == 0 && mContentInfoList.size() == 0) {
                                    vCommonLoadView.noData();
                                } else {
                                    vCommonLoadView.loadSuccess();
                                    getRuleList();
                                    // on the first load of channel 22 the third item is shown twice
                                    if (("22".equals(mChannelId) ||
                                            "22".equals(mChannelId)) && mContentInfoList.size() == 0 && list.size() > 2) {
                                        list.add(2, list.get(2));
                                    }
                                    // On refresh the old rows are cleared and the new page is
                                    // cached under "sub" plus the channel id, which initdata shows
                                    // on the next start.
                                    if (update) {
                                        mContentInfoList.clear();
                                        mFlowAdapter.notifyDataSetChanged();
                                        DataCacheUtils.saveObjectData("sub" + mChannelId, list);
                                    }
                                    // An empty page or a total count of 0 ends paging and saves
                                    // publishTime for the channel; after a refresh, an empty page
                                    // therefore leaves the feed cleared.
                                    if (list.size() == 0 || resultInfo.getTotalCount() == 0) {
                                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                                        savePublishTime(publishTime, mChannelId);
                                    } else {
                                        mContentInfoList.addAll(list);
                                        mFlowAdapter.notifyDataSetChanged();
                                        // Only channel "1-16" saves the last rule time, and
                                        // saveRulesPublishTime skips a null result.
                                        if ("1-16".equals(mChannelId)) {
                                            saveRulesPublishTime(getLastRuleTime());
                                        }
                                    }
                                }
                            } else {
                                // With no list in the reply, the fail text is shown through
                                // FileUtil.t when rows already exist, or as the full-screen error
                                // when the feed is empty.
                                vCommonLoadView.loadSuccess();
                                if (mContentInfoList.size() > 0) {
                                    FileUtil.t(getActivity(), resultInfo.getFailInfo());
                                } else {
                                    vCommonLoadView.loadFailed(resultInfo.getFailInfo());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Maps the locale's country to a language code (CN to zh-Hans, TW to zh-Hant, all others to
     * en) and appends any ranks returned to sampleRankList without clearing it first.
     */
    private void getSampleRankList() {
        // 获取应用语言
        String language = getResources().getConfiguration().locale.getCountry();
        if (language.equals("CN")) {
            language = "zh-Hans";
        } else if (language.equals("TW")) {
            language = "zh-Hant";
        } else {
            language = "en";
        }
        ContentListMananger.getSampleRankInfo(language, new AbstractResponseListener<ResultInfo<SampleRankInfo>>() {
            @Override
            public void onResponseStart() {

            }

            @Override
            public void onResponseFailed(String failedMsg) {

            }

            @Override
            public void onResponseSuccess(ResultInfo<SampleRankInfo> sampleRankInforesultInfo) {
                if (sampleRankInforesultInfo.getListInfo() != null && sampleRankInforesultInfo.getListInfo().size() > 0) {
                    sampleRankList.addAll(sampleRankInforesultInfo.getListInfo());
                    mFlowAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Writes the time synchronously with commit into "shared_file_home", the same file
     * getStartPushTime reads for the offline path, and returns the value it was given.
     */
    public String setPushTime(String channelFashion, String time) {
        SharedPreferences settings = getActivity().getSharedPreferences("shared_file_home", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(channelFashion, time);
        editor.commit();
        return time;
    }

    /**
     * Returns "0" when the key has never been written, which the offline path then parses as an
     * integer.
     */
    public String getStartPushTime(String channelFashion) {
        String time;
        SharedPreferences settings = getActivity().getSharedPreferences("shared_file_home", Context.MODE_PRIVATE);
        time = settings.getString(channelFashion, "0");
        return time;
    }

    /**
     * Requests banners only when isNeedBanner is set; hasBanner follows the last successful reply
     * and stays unchanged on failure, and canMove reads it.
     */
    private void getBanner() {
        if (isNeedBanner) {
            BaseInfoManager.getBannerInfo(mViewPagerChannelId, new AbstractResponseListener<ResultInfo<ViewPageInfo>>() {
                @Override
                public void onResponseStart() {
                }

                @Override
                public void onResponseFailed(String failedMsg) {
                }

                @Override
                public void onResponseSuccess(ResultInfo<ViewPageInfo> resultInfo) {
                    if (resultInfo.getListInfo() != null && resultInfo.getListInfo().size() > 0) {
                        hasBanner = true;
                        addBanner(resultInfo.getListInfo());
                    } else {
                        hasBanner = false;
                    }
                }
            });
        }
    }

    /**
     * Same handling as getBanner but through getNewBanner, chosen by loadData for channel "1-16".
     */
    private void getNewBanner() {
        if (isNeedBanner) {
            BaseInfoManager.getNewBannerInfo(mViewPagerChannelId, new AbstractResponseListener<ResultInfo<ViewPageInfo>>() {
                @Override
                public void onResponseStart() {
                }

                @Override
                public void onResponseFailed(String failedMsg) {
                }

                @Override
                public void onResponseSuccess(ResultInfo<ViewPageInfo> resultInfo) {
                    if (resultInfo.getListInfo() != null && resultInfo.getListInfo().size() > 0) {
                        hasBanner = true;
                        addBanner(resultInfo.getListInfo());
                    } else {
                        hasBanner = false;
                    }
                }
            });
        }
    }

    /**
     * Sends only the content and channel id, unlike the list's video route, which also passes both
     * ChannelInfo objects and the sub-channel.
     */
    private void jumpToLive(ContentInfoV2 cV2) {
        Intent i = new Intent(getActivity(), LiveVideoActivity.class);
        i.putExtra("content", cV2);
        i.putExtra("chanel_id", mChannelId);
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.activity_open,R.anim.activity_open);
    }

    private boolean hasBanner;

    /**
     * Removes any earlier header first, so repeated refreshes replace the banner instead of
     * stacking headers; it inflates with the application context if the fragment has no activity.
     */
    private void addBanner(List<ViewPageInfo> list) {

        if (vHeaderView != null) {
            vFlowListView.removeHeaderView(vHeaderView);
        }
        vHeaderView = LayoutInflater.from(getActivity() == null ? YohoBoyApplcation.getContext() : getActivity()).inflate(R.layout.view_banner, null);

        int width = ScreenUtil.getScreenWidth(getActivity());
        // Height follows a 64:43 ratio using integer math, e.g. a width of 1080 gives 1080 * 43 /
        // 64 = 725.
        int height = width * 43 / 64;
        new RelativeLayout.LayoutParams(width, height);

        bannerView = (BannerView) vHeaderView.findViewById(R.id.banner_view);
        bannerView.setSliderSize(width, height);
        List<CustomSliderView> listSliderView = new ArrayList<CustomSliderView>();
        for (int i = 0; i < list.size(); i++) {
            ViewPageInfo info = list.get(i);
            // Captured per slide so the click event reports that slide's index as bannerNum.
            final int position = i;
            CustomSliderView sliderView = new CustomSliderView(getActivity());
            sliderView.image(info.getImage());
            Bundle bundle = new Bundle();
            bundle.putString("type", info.getLinkType());
            bundle.putString("link", info.getLink());
            bundle.putString("magazine", info.getMagazine());
            bundle.putInt("cid", tagId1);
            bundle.putString("title", info.getTitle());
            bundle.putString("imageurl", info.getImage());
            bundle.putInt("app", info.getApp());
            bundle.putString("contentType", String.valueOf(info.getContentType()));
            // The converted ContentInfoV2 travels in the bundle so a tap can open the detail or
            // video screen without another request.
            bundle.putSerializable("contentInfo", info.castToContentInfoV2());
            sliderView.bundle(bundle);
            sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    int app = slider.getBundle().getInt("app");
                    String contentType = slider.getBundle().getString("contentType");
                    String type = slider.getBundle().getString("type");
                    String magazine = slider.getBundle().getString("magazine");
                    String title = slider.getBundle().getString("title");
                    String link = slider.getBundle().getString("link");
                    String imageUrl = slider.getBundle().getString("imageurl");
                    ContentInfoV2 cV2 = (ContentInfoV2) slider.getBundle().getSerializable("contentInfo");
                    // Sets the deserialized item's channel name and id to the current second-level
                    // channel before it is sent on.
                    cV2.setChannelName(mSecondLevelChannelInfo.getChannelName());
                    cV2.setChannelID(mSecondLevelChannelInfo.getChannelID());
                    CommonUtils.MobclickAgentEvent(mContext, "YOHO!_STROLL_BAN", tagId1 + ""
                            , new Object[]{"bannerNum", position, "bannerURL", link,
                            "C_ID", slider.getBundle().getInt("cid"), "subNavID",mSecondLevelChannelInfo.getChannelID(),"subNavName",mSecondLevelChannelInfo.getChannelName(),
                            "app", app});

                    // contentType is checked before the link type: types 5 and 6 open the video
                    // screen, link type "1" opens the detail screen, and link type "3" opens the
                    // web view only when the link is non-empty.
                    if ("5".equals(contentType)) {
                        jumpToLive(cV2);
                    }else if ("6".equals(contentType)){
                        jumpToLive(cV2);
                    } else if ("1".equals(type)) {
                        Intent i = new Intent(getActivity(), ContentDetailActivity.class);
                        i.putExtra("content", cV2);
                        i.putExtra("chanel_id", mChannelId);
                        getActivity().startActivity(i);

                    } else if ("3".equals(type)) {

                        if (!TextUtils.isEmpty(link)) {
                            Intent i = new Intent(mContext, YohoNowWebViewActivity.class);
                            // The channel id is what is sent as the web view's title extra.
                            i.putExtra("WEB_TITLE", mChannelId);
                            i.putExtra("imageurl", imageUrl);
                            i.putExtra("url", link);
                            startActivity(i);
                        }
                    } else if ("5".equals(type)) {
                    }
                }
            });
            listSliderView.add(sliderView);
        }
        bannerView.addSlider(listSliderView);
        vFlowListView.addHeaderView(vHeaderView);
    }

    /**
     * Saves the channel's paging time in "shared_file_sub" under the channel id; getPublishTime
     * reads it back, returning "0" when it is missing, for a load-more on an empty feed.
     */
    private void savePublishTime(String time, String chanleType){
        SharedPreferences settings = getActivity().getSharedPreferences("shared_file_sub",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(chanleType, time);
        editor.commit();
    }

    private String getPublishTime(String chanleType){
        String time;
        SharedPreferences settings = getActivity().getSharedPreferences("shared_file_sub",Context.MODE_PRIVATE);
        time = settings.getString(chanleType, "0");
        return time;
    }

    /**
     * Skips null or empty times so an earlier saved value is kept; the value is read only once per
     * fragment, by getFlowList.
     */
    private void saveRulesPublishTime(String time){
        if (!TextUtils.isEmpty(time)){
            SharedPreferences settings = getActivity().getSharedPreferences("shared_file_sub",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("rulesFragmentPublishTime",time);
            editor.commit();
        }
    }

    private String getRulesPublishTime(){
        String time;
        SharedPreferences settings = getActivity().getSharedPreferences("shared_file_sub",Context.MODE_PRIVATE);
        time = settings.getString("rulesFragmentPublishTime", "0");
        return time;
    }

    /**
     * Each ShareSDK callback packs a status in arg1 (1 complete, 2 error, 3 cancel), the action in
     * arg2 and the platform in obj, and posts it through UIHandler to handleMessage instead of
     * touching views here.
     */
    @Override
    public void onCancel(Platform palt, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform palt, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Platform obj = (Platform) msg.obj;
        String text = actionToString(msg.arg2);
        switch (msg.arg1) {
            case 1:
                text = getResources().getString(R.string.has_attention);
                break;
            case 2:
                text = getResources().getString(R.string.fail_attention);
                break;
            case 3:
                text = getResources().getString(R.string.cancel_attention);
                break;
        }

        if (getActivity() != null &&
                getActivity()instanceof BaseActivity &&
                !((BaseActivity) getActivity()).isFinished()) {
            FileUtil.t(getActivity(), text);
        }
        return false;
    }

    /**
     * Codes 3, 4 and any not listed map to "UNKNOWN".
     */
    public String actionToString(int action) {
        switch (action) {
            case 1:
                return "ACTION_AUTHORIZING";
            case 2:
                return "ACTION_GETTING_FRIEND_LIST";
            case 5:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case 6:
                return "ACTION_FOLLOWING_USER";
            case 7:
                return "ACTION_TIMELINE";
            case 8:
                return "ACTION_USER_INFOR";
            case 9:
                return "ACTION_SHARE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * The button key the dialog reports is passed straight to Follow.
     */
    private void ShowFollowFriends(int platform) {
        final HomeFollowDialog homeFollowDialog = new HomeFollowDialog(
                getActivity(), R.style.CommentCopyDialog,platform,
                new HomeFollowDialog.HomeFollowDialogListener() {
                    @Override
                    public void RefreshFollowDialog(String clickBtn) {
                        Follow(clickBtn);
                    }
                });
        homeFollowDialog.show();
    }

    /**
     * Maps the dialog's button key to a ShareSDK platform, registers this fragment so the result
     * comes back through onComplete, onError or onCancel, and follows a fixed account id; unknown
     * keys do nothing.
     */
    private void Follow(String Platform1) {
        if ("follow_platform_sina".equals(Platform1)) {
            Platform platSina = ShareSDK.getPlatform(SinaWeibo.NAME);
            platSina.setPlatformActionListener(this);
            platSina.followFriend("1000000001");
        }else if ("follow_platform_ins".equals(Platform1)) {
            Platform platInstagram = ShareSDK.getPlatform(Instagram.NAME);
            platInstagram.setPlatformActionListener(this);
            platInstagram.followFriend("1000000002");
        }else if ("follow_platform_facebook".equals(Platform1)){
            Platform platFacebook = ShareSDK.getPlatform(Facebook.NAME);
            platFacebook.setPlatformActionListener(this);
            platFacebook.followFriend("1000000003");
        }
    }

    /**
     * Runs from initData before the adapter is built, with a 5000 ms connect timeout and a 10000
     * ms read timeout for ShareSDK calls.
     */
    private void initSDK() {
        ShareSDK.initSDK(getActivity());
        ShareSDK.setConnTimeout(5000);
        ShareSDK.setReadTimeout(10000);
    }

    private void initFollow(){
    }

    /**
     * Removes every item whose cid has the follow prefix; the i-- after each removal rechecks the
     * slot the next item shifts into, e.g. matches at 2 and 3 are both removed.
     */
    private void changeFollowState(){
        if (mContentInfoList != null && mContentInfoList.size() > 0){
            for (int i = 0 ; i < mContentInfoList.size() ;i++){
                if (mContentInfoList.get(i).getCid().startsWith("0X9999")){
                    mContentInfoList.remove(i);
                    i--;
                }
            }
            mFlowAdapter.notifyDataSetChanged();
        }
        UserInfoOperateUtil.setPlatformFollowInfo(getActivity(),"sina");
    }

    private int tabPosition;

    /**
     * scrollTo moves the ListView's content by a pixel offset rather than selecting a row.
     */
    public void setListLength(int scrollLenth) {
        vFlowListView.scrollTo(0, scrollLenth);
    }

    @Override
    public boolean canMove(MotionEvent ev) {
        Rect rect = new Rect();
        if (hasBanner){

            vHeaderView.getGlobalVisibleRect(rect);
            if (rect.contains((int)ev.getX(),(int)ev.getY())){
                return true;
            }
        }
        return false;
    }

    public interface IRefreshLiveScroll{
        void refshLiveScroll();
    }

    /**
     * Given to the adapter in initData, which calls jumpTo with a channel id.
     */
    public interface IJumpToChannelCb{
        void jumpTo(String cid);
    }

    /**
     * Has an effect only if it is called before initData passes mJumpCb to the adapter.
     */
    public void setJumpCb(IJumpToChannelCb cb){
        mJumpCb = cb;
    }
}
