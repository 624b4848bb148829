/*
 * Shows a pull-to-refresh list of content items with an optional image-banner header, filled by
 * channel, search or tag queries chosen by mType. newInstance stores the query type, id, app type
 * and name; initView builds the list, adapter, pull-down handler and load-more footer. initData,
 * the error view's reload and each pull-down call getBanner and then loadData(true), while
 * scrolling to the end calls loadData(false). All three loaders share mContentInfoList, the same
 * list instance the adapter shows: a refresh clears it and a load-more appends to it, followed by
 * notifyDataSetChanged. Item and banner clicks open detail, live-video or web-view activities and
 * log analytics events.
 */
package cn.prirator.news.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.prirator.library.util.ScreenUtil;
import cn.prirator.library.widget.LoadMoreView;
import cn.prirator.magazine.R;
import cn.prirator.news.adapter.WaterfallFlowAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.controller.ContentListMananger;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.ViewPageInfo;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.ui.activity.SlideMenuActivity;
import cn.prirator.news.ui.activity.YohoNowWebViewActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.widget.BannerView;
import cn.prirator.news.widget.CustomFrameLayout.CustomPtrFooter;
import cn.prirator.news.widget.CustomSliderView;
import cn.prirator.news.widget.LoadMore.LoadMoreContainer;
import cn.prirator.news.widget.LoadMore.LoadMoreHandler;
import cn.prirator.news.widget.LoadMore.LoadMoreListViewContainer;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.prirator.yoholib.ui.CommonLoadView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表类型的聚合页面
 * <p>
 * 聚合页面，包括频道页面、标签页面和搜索页面
 */
public class PolymerizationFragment extends BaseFragment {


    //by channel
    public static final int QUERY_BY_CHANNEL = 1;
    //by tag
    public static final int QUERY_BY_TAG = 2;
    //by seach
    public static final int QUERY_BY_SEARCH = 3;

    private BannerView banner_view;
    /**
     * The banner header currently attached to the list; addBanner keeps this reference so it can
     * remove the old header before adding a new one, otherwise every refresh would stack another
     * banner.
     */
    private View headView;
    private CommonLoadView load_view;
    private ListView flowListView;
    private WaterfallFlowAdapter mAdapter;
    /**
     * Handed to WaterfallFlowAdapter in initView, so it must be mutated in place (clear/addAll)
     * and never reassigned, or the adapter would keep showing the old list.
     */
    private List<ContentInfoV2> mContentInfoList;
    /**
     * Holds the channel id in channel mode and the search id in search mode, since setId stores
     * both there; getBanner also sends it in every mode, and setId leaves it unassigned in tag
     * mode.
     */
    private String mChannelId;
    private String mChannelName;
    /**
     * Only assigned and read in tag mode.
     */
    private String mTagId;
    /**
     * Only passed to the tag query.
     */
    private int mAppType;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private PtrFrameLayout mPtrFrameLayout;
    private CustomPtrFooter customMoreView;
    private LoadMoreView vLoad;

    /**
     * 拉取数据时的类型
     */
    private final String PULL_DOWN_REFRESH = "1";
    private final String PULL_UP_REFRESH = "2";
    /**
     * Page size: sent as the string "12" to the channel query and as the int 12 to the search
     * query.
     */
    private int COUNT_MESSAGES = 12;
    /**
     * lastTime, refreshType and startTime are rebuilt at the start of each loadDataByChannel call
     * and only serve as that request's parameters.
     */
    private String lastTime;
    private String refreshType;
    private String startTime;

    private String publishTime = null;
    /**
     * Holds the latest non-null page returned by a loader; only read inside the same callback.
     */
    private List<ContentInfoV2> mTempInfoList;
    private boolean isNeedShowToast = true;
    private boolean isShowBottom = true;
    /**
     * Chooses the loader in loadData; set through setId.
     */
    private int mType = QUERY_BY_CHANNEL;
    /**
     * 1-based page index for search mode: reset to 1 on refresh, incremented before a load-more
     * and decremented again if that load-more fails.
     */
    private int page = 1;
    /**
     * True when the latest banner response had at least one entry.
     */
    private boolean hasBanner;


    /**
     * Android re-creates fragments through a public no-argument constructor, so configuration goes
     * through newInstance and the setters.
     */
    public PolymerizationFragment() {
        super();
    }

    /**
     * 通过频道创建聚合页面
     */
    public static PolymerizationFragment newInstance(String id, int type, int app, String channelName) {
        PolymerizationFragment fragment = new PolymerizationFragment();
        // setId routes the id by type, e.g. newInstance("x", QUERY_BY_TAG, app, name) leaves mType
        // = 2 and mTagId = "x".
        fragment.setId(type, id);
        fragment.setAppType(app);
        fragment.setChannelName(channelName);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getContentView() {
        // The layout must contain common_load, lstViewPolymerization, ptrPolymerization and
        // loadMorePolymerization, which initView looks up and casts.
        return R.layout.fragment_polymerization;
    }

    @Override
    protected void initData() {
        // Banner and first page are requested one after the other without waiting; each response
        // updates its own part of the view independently.
        getBanner();
        loadData(true);
    }

    @Override
    protected void initView(View v) {
        load_view = (CommonLoadView) v.findViewById(R.id.common_load);
        // Retrying from the error view repeats the full initial load, banner included.
        load_view.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                getBanner();
                loadData(true);
            }
        });
        flowListView = (ListView) v.findViewById(R.id.lstViewPolymerization);
        flowListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Created before the adapter because the adapter is constructed around this exact list.
        mContentInfoList = new ArrayList<ContentInfoV2>();

        mAdapter = new WaterfallFlowAdapter(mContentInfoList,
                getActivity(),
                R.layout.waterfall_normal_item,
                R.layout.waterfall_normal_small_item,
                R.layout.waterfall_video_item,
                R.layout.waterfall_multi_picture_item);
        mAdapter.setBrowserMode(1);
        flowListView.setAdapter(mAdapter);
        mPtrFrameLayout = (PtrFrameLayout) v.findViewById(R.id.ptrPolymerization);
        // Keeps the pull-down header visible for at least 1000 ms even when the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is only allowed when flowListView itself can't scroll further up, so
                // dragging mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, flowListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The loaders' callbacks call refreshComplete, which closes this header on success
                // or failure.
                getBanner();
                loadData(true);

            }

        });

        customMoreView = new CustomPtrFooter(getActivity());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        customMoreView.setLayoutParams(lp);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) v.findViewById(R.id.loadMorePolymerization);
        // The same footer is both the shown view and the UI handler, so the container drives its
        // loading and finished states.
        mLoadMoreListViewContainer.setLoadMoreView(customMoreView);
        mLoadMoreListViewContainer.setLoadMoreUIHandler(customMoreView);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more requests the next page and appends it, keeping existing items.
                loadData(false);
            }
        });
        mAdapter.setOnItemClickListener(new WaterfallFlowAdapter.IOnItemClickListener() {
            @Override
            public void onItemClicked(View view, ContentInfoV2 contentInfo, int position) {
                // Guards the index before every get on mContentInfoList below.
                if (position >= 0 && position < mContentInfoList.size()) {
                    // Content types 5, 6 and 7 open LiveVideoActivity; any other type opens
                    // ContentDetailActivity.
                    if ((mContentInfoList.get(position)).getContentType() == 5 || (mContentInfoList.get(position)).getContentType() == 6
                            || (mContentInfoList.get(position)).getContentType() == 7) {
                        Intent i = new Intent(mContext, LiveVideoActivity.class);
                        i.putExtra("content", mContentInfoList.get(position));
                        // Two channel extras: "chanel_id" is this page's channel, "channelID" is
                        // the clicked item's own channel.
                        i.putExtra("chanel_id", mChannelId);
                        i.putExtra("channelID", mContentInfoList.get(position).getChannelID());
                        // A missing sub-channel is sent as "" so the twoChannel extra is never
                        // null.
                        if (mContentInfoList.get(position).getSubChannelID() != null) {
                            i.putExtra("twoChannel", mContentInfoList.get(position).getSubChannelID());
                        } else {
                            i.putExtra("twoChannel", "");
                        }
                        getActivity().startActivity(i);
                        getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_open);
                    } else {
                        Intent i = new Intent(getActivity(), ContentDetailActivity.class);
                        // Passes the device locale's country code.
                        i.putExtra("yohoboyLanguage", getActivity().getResources().getConfiguration().locale.getCountry());
                        i.putExtra("content", mContentInfoList.get(position));
                        i.putExtra("channelID", mContentInfoList.get(position).getChannelID());
                        // The full item object travels in "content" and isNeedRequest is false,
                        // alongside the isFromPoly flag.
                        i.putExtra("isNeedRequest", false);
                        if (mContentInfoList.get(position).getSubChannelID() != null) {
                            i.putExtra("twoChannel", mContentInfoList.get(position).getSubChannelID());
                        } else {
                            i.putExtra("twoChannel", "");
                        }
                        i.putExtra("isFromPoly", true);
                        startActivity(i);
                        // The analytics event is logged only in tag mode and only for items that
                        // open ContentDetailActivity.
                        if (mType == QUERY_BY_TAG) {
                            CommonUtils.MobclickAgentEvent(mContext, "YOHO!_STROLL_TAG_LOOKBOOK", SlideMenuActivity.channelNum,
                                    "tagID", mTagId,
                                    "tagName", mChannelName);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取banner条目。
     */
    private void getBanner() {
        // Start and failure are ignored, so a failed banner request leaves any existing header
        // untouched.
        BaseInfoManager.getBannerInfo(mChannelId, new AbstractResponseListener<ResultInfo<ViewPageInfo>>() {

            @Override
            public void onResponseStart() {
            }

            @Override
            public void onResponseFailed(String errorMsg) {
            }

            @Override
            public void onResponseSuccess(ResultInfo<ViewPageInfo> bannerInfo) {

                // A null or empty banner list only clears hasBanner; a header added earlier stays
                // in the list.
                if (bannerInfo.getListInfo() != null && bannerInfo.getListInfo().size() > 0) {
                    hasBanner = true;
                    addBanner(bannerInfo.getListInfo());
                } else {
                    hasBanner = false;
                }
            }
        });

    }

    private void addBanner(List<ViewPageInfo> bannerInfoList) {
        // Removing the previous header first keeps exactly one banner after repeated refreshes.
        if (headView != null) {
            flowListView.removeHeaderView(headView);
        }
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_banner, null);
        int width = ScreenUtil.getScreenWidth(getActivity());
        // Banner height is width × 43 / 64 with integer division, e.g. a 1080 px wide screen gives
        // 1080 × 43 = 46440, / 64 = 725 px.
        int height = width * 43 / 64;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);

        banner_view = (BannerView) headView.findViewById(R.id.banner_view);
        banner_view.setSliderSize(width, height);

        // Each slider carries its banner data in a Bundle, and its click listener reads the values
        // back from that Bundle rather than from info.
        List<CustomSliderView> listSliderView = new ArrayList<CustomSliderView>();
        for (int i = 0; i < bannerInfoList.size(); i++) {
            final ViewPageInfo info = bannerInfoList.get(i);
            // Captured as final so the listener can report the 0-based slide index as bannerNum.
            final int position = i;
            CustomSliderView sliderView = new CustomSliderView(getActivity());
            sliderView.image(info.getImage());
            Bundle bundle = new Bundle();
            bundle.putString("type", info.getLinkType());
            bundle.putString("link", info.getLink());
            bundle.putString("magazine", info.getMagazine());
            bundle.putString("title", info.getTitle());
            bundle.putInt("app", info.getApp());
            // The banner is converted to a ContentInfoV2 and stored serialized; the click handler
            // reads it back and stamps the channel name on it before opening details.
            bundle.putSerializable("contentInfo", info.castToContentInfoV2());
            sliderView.bundle(bundle);
            sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    int app = slider.getBundle().getInt("app");
                    String type = slider.getBundle().getString("type");
                    String magazine = slider.getBundle().getString("magazine");
                    String title = slider.getBundle().getString("title");
                    String link = slider.getBundle().getString("link");
                    ContentInfoV2 cV2 = (ContentInfoV2) slider.getBundle().getSerializable("contentInfo");
                    cV2.setChannelName(mChannelName);
                    CommonUtils.MobclickAgentEvent(mContext, "YOHO!_STROLL_BAN", "", "bannerNum", position,
                            "bannerURL", link,
                            "C_ID", "",
                            "subNavID", mChannelId,
                            "subNavName", mChannelName,
                            "app", app);
                    // Link type "1" opens content details, "3" opens the web view when the link is
                    // non-empty, and "5" or any other type only logs the analytics event.
                    if ("1".equals(type)) {
                        Intent intent = new Intent(getActivity(), ContentDetailActivity.class);
                        intent.putExtra("content", cV2);
                        intent.putExtra("chanel_id", mChannelId);
                        getActivity().startActivity(intent);
                    } else if ("3".equals(type)) {
                        //url
                        if (!TextUtils.isEmpty(link)) {
                            Intent intent = new Intent(mContext, YohoNowWebViewActivity.class);
                            // The web view's title extra is set to the channel id.
                            intent.putExtra("WEB_TITLE", mChannelId);
                            intent.putExtra("url", link);
                            startActivity(intent);
                        }
                    } else if ("5".equals(type)) {
                    }
                }
            });
            listSliderView.add(sliderView);
        }

        banner_view.addSlider(listSliderView);
        // The header is added only after all slides are attached to the banner.
        flowListView.addHeaderView(headView);

    }

    /**
     * Walks backwards from the last item, skipping entries whose isRule is 1, and returns the
     * first remaining createTime as a string. For example, createTimes [100, 90, 80] with isRule
     * [0, 0, 1] give "90". The loop stops before index 0, so a one-item list, or one whose items
     * from index 1 on all have isRule 1, yields null.
     */
    public String getLastPublishTime() {
        String datetime = null;
        int size = mContentInfoList.size();
        for (int i = size - 1; i > 0; i--) {
            if (mContentInfoList.get(i).getIsRule() != 1) {//跳过isRule为1的条目
                datetime = "" + mContentInfoList.get(i).getCreateTime();
                break;
            }
        }
        return datetime;
    }


    private String getPublishTime(String chanelId) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("shared_file_sub",
                Context.MODE_PRIVATE);
        // Reads the value stored under the channel id in the "shared_file_sub" preferences,
        // defaulting to "0" when none is stored.
        String lastPublishTime = sharedPreferences.getString(chanelId, "0");
        return lastPublishTime;

    }

    /**
     * 加载数据
     *
     * @param isRefresh 是否是下拉刷新
     */
    private void loadData(boolean isRefresh) {
        // Any type other than channel or search, including unknown values, falls through to the
        // tag loader, matching how setId stores the id.
        if (mType == QUERY_BY_CHANNEL) {
            loadDataByChannel(isRefresh);
        } else if (mType == QUERY_BY_SEARCH) {
            loadDataBySearch(isRefresh);
        } else {
            loadDataByTag(isRefresh);
        }
    }

    /**
     * 通过频道拉取聚合页面数据
     */
    private void loadDataByChannel(final boolean isRefresh) {
        // A refresh sends lastTime "0" with refresh type "1"; a load-more sends type "2" with the
        // time of the last non-rule item, or the stored per-channel time when nothing is shown
        // yet.
        if (isRefresh) {
            startTime = "0";
            lastTime = "0";
            refreshType = PULL_DOWN_REFRESH;
        } else {
            startTime = "0";
            refreshType = PULL_UP_REFRESH;
            if (mContentInfoList != null && mContentInfoList.size() > 0) {
                lastTime = getLastPublishTime();
            } else {
                lastTime = getPublishTime(mChannelId);
            }
        }

        // The current list size is sent with the request, so it must be read before a refresh
        // clears the list.
        ContentListMananger.getContentList(mChannelId, COUNT_MESSAGES + "", startTime,
                lastTime, mContentInfoList.size(), "0", refreshType,
                getActivity(), isRefresh, "0", new AbstractResponseListener<ResultInfo<ContentInfoV2>>() {
                    @Override
                    public void onResponseStart() {
                        // The full-screen spinner only appears when nothing is shown yet, so a
                        // refresh over existing items keeps them visible.
                        if (mContentInfoList.size() <= 0)
                            load_view.startLoading();

                    }

                    @Override
                    public void onResponseSuccess(ResultInfo<ContentInfoV2> contentListInfo, boolean isRefresh) {
                        // Called on every success so the pull-down header closes even when the
                        // request came from load-more.
                        mPtrFrameLayout.refreshComplete();
                        List<ContentInfoV2> list = null;
                        if ((list = contentListInfo.getListInfo()) != null) {
                            mTempInfoList = list;
                            // An empty page with nothing shown switches to the empty-data view and
                            // hides the footer.
                            if (mTempInfoList.size() == 0 && mContentInfoList.size() == 0) {
                                load_view.noData();
                                mLoadMoreListViewContainer.loadMoreFinish(true, false);
                                customMoreView.setVisibility(View.GONE);
                            } else {
                                load_view.loadSuccess();
                                // This isRefresh is the callback's own parameter, which shadows
                                // the method argument.
                                if (isRefresh) {
                                    mContentInfoList.clear();
                                }
                                // An empty page with items already shown finishes load-more with
                                // both flags false and adds nothing.
                                if (contentListInfo.getListInfo() != null && contentListInfo.getListInfo().size() == 0) {
                                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                                    customMoreView.setVisibility(View.GONE);
                                } else {
                                    // A non-empty page finishes load-more with the second flag
                                    // true, then is appended and the adapter notified.
                                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                                    customMoreView.setVisibility(View.GONE);
                                    mContentInfoList.addAll(list);
                                    mAdapter.notifyDataSetChanged();

                                }
                            }
                        } else {
                            // A null list is treated as a server-side failure: a toast of the fail
                            // info when items are shown, otherwise the error view.
                            load_view.loadSuccess();
                            if (mContentInfoList.size() > 0) {
                                FileUtil.t(getActivity(), contentListInfo.getFailInfo());
                            } else {
                                load_view.loadFailed(contentListInfo.getFailInfo());
                            }
                        }

                    }

                    @Override
                    public void onResponseFailed(String errorMsg) {
                        // On a request failure the error view is shown even if items are already
                        // listed.
                        mPtrFrameLayout.refreshComplete();
                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                        load_view.loadFailed(errorMsg);
                    }
                });

    }

    /**
     * Paging example: after page 3 is loaded, a load-more requests page 4; if that fails page
     * drops back to 3, so the next attempt asks for page 4 again.
     */
    private void loadDataBySearch(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        // Search sends the id stored in mChannelId together with the page number and page size.
        ContentListMananger.getContentListBySearch(mChannelId, page, COUNT_MESSAGES, isRefresh, new AbstractResponseListener<ResultInfo<ContentInfoV2>>() {
            @Override
            public void onResponseStart() {
                if (mContentInfoList.size() <= 0)
                    load_view.startLoading();

            }

            @Override
            public void onResponseSuccess(ResultInfo<ContentInfoV2> contentListInfo, boolean isRefresh) {
                mPtrFrameLayout.refreshComplete();
                List<ContentInfoV2> list = null;
                if ((list = contentListInfo.getListInfo()) != null) {
                    mTempInfoList = list;
                    if (mTempInfoList.size() == 0 && mContentInfoList.size() == 0) {
                        load_view.noData();
                        mLoadMoreListViewContainer.loadMoreFinish(true, false);
                        customMoreView.setVisibility(View.GONE);
                    } else {
                        load_view.loadSuccess();
                        if (isRefresh) {
                            mContentInfoList.clear();
                        }
                        if (contentListInfo.getListInfo() != null && contentListInfo.getListInfo().size() == 0) {
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            customMoreView.setVisibility(View.GONE);
                        } else {
                            mLoadMoreListViewContainer.loadMoreFinish(false, true);
                            customMoreView.setVisibility(View.GONE);
                            mContentInfoList.addAll(list);
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                } else {
                    load_view.loadSuccess();
                    if (mContentInfoList.size() > 0) {
                        FileUtil.t(getActivity(), contentListInfo.getFailInfo());
                    } else {
                        load_view.loadFailed(contentListInfo.getFailInfo());
                    }
                }
            }

            @Override
            public void onResponseFailed(String errorMsg) {
                mPtrFrameLayout.refreshComplete();
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
                // Uses the method's isRefresh argument, since this callback receives no refresh
                // flag; a failed refresh keeps page at 1.
                if (!isRefresh) {
                    page--;
                }
                load_view.loadFailed(errorMsg);
            }
        });
    }

    /**
     * 通过标签拉取聚合页面数据
     */
    private void loadDataByTag(final boolean isRefresh) {
        // Tag queries send no page or time parameters, only the tag id, app type and refresh flag.
        ContentListMananger.getContentListByTag(mTagId, mAppType, isRefresh, new AbstractResponseListener<ResultInfo<ContentInfoV2>>() {
            @Override
            public void onResponseStart() {
                if (mContentInfoList.size() <= 0)
                    load_view.startLoading();
            }

            @Override
            public void onResponseSuccess(ResultInfo<ContentInfoV2> response, boolean isRefresh) {
                mPtrFrameLayout.refreshComplete();
                List<ContentInfoV2> list = null;
                if ((list = response.getListInfo()) != null) {
                    mTempInfoList = list;
                    if (mTempInfoList.size() == 0 && mContentInfoList.size() == 0) {
                        load_view.noData();
                        mLoadMoreListViewContainer.loadMoreFinish(true, false);
                        customMoreView.setVisibility(View.GONE);
                    } else {
                        load_view.loadSuccess();
                        if (isRefresh) {
                            mContentInfoList.clear();
                        }
                        if (response.getListInfo() != null && response.getListInfo().size() == 0) {
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            customMoreView.setVisibility(View.GONE);
                        } else {
                            // Unlike the channel and search loaders, both success branches here
                            // finish load-more with the same flags, false and false.
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                            customMoreView.setVisibility(View.GONE);
                            mContentInfoList.addAll(list);
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                } else {
                    load_view.loadSuccess();
                    if (mContentInfoList.size() > 0) {
                        FileUtil.t(getActivity(), response.getFailInfo());
                    } else {
                        load_view.loadFailed(response.getFailInfo());
                    }
                }
            }

            @Override
            public void onResponseFailed(String errorMsg) {
                // Failure only closes the pull-down header and shows the error view; load-more is
                // not finished here.
                mPtrFrameLayout.refreshComplete();
                load_view.loadFailed(errorMsg);
            }
        });
    }

    /**
     * Types 1 (channel) and 3 (search) store the id in mChannelId; every other type stores it in
     * mTagId.
     */
    public void setId(int type, String id) {
        mType = type;
        if (type == QUERY_BY_CHANNEL || type == QUERY_BY_SEARCH) {
            mChannelId = id;
        } else {
            mTagId = id;
        }
    }

    /**
     * Only sent with tag queries.
     */
    public void setAppType(int app) {
        mAppType = app;
    }

    /**
     * Used in banner analytics, stamped on banner content before opening details, and logged as
     * the tag name in tag-mode item clicks.
     */
    public void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }

}
