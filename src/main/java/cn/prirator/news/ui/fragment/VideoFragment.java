/*
 * Hosts two pull-to-refresh video feeds in a ViewPager, a video page at index 0 and a live page at
 * index 1, with tab labels handed in by the parent before the view is built. Both pages are
 * inflated from the same layout and wired the same way, and every first load, refresh, load-more
 * and reload goes through getVideoList. That method picks the manager by page index and keeps a
 * create_time cursor for each page. Responses update the page's adapter through setVideoData or
 * setAliveData and settle its load view, refresh header and load-more footer. Umeng page timing
 * follows whichever page is current on resume, pause, hide and show.
 */
package cn.prirator.news.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.VideoAdapter;
import cn.prirator.news.adapter.ViewPagerAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.controller.AliveListMananger;
import cn.prirator.news.controller.VideoListMananger;
import cn.prirator.news.model.HomeVideoInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.widget.CustomFrameLayout.CustomPtrFooter;
import cn.prirator.news.widget.CustomFrameLayout.LoadMoreRecyclerViewContainer;
import cn.prirator.news.widget.CustomFrameLayout.PtrCustomFrameLayout;
import cn.prirator.news.widget.LoadMore.LoadMoreContainer;
import cn.prirator.news.widget.LoadMore.LoadMoreHandler;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.umeng.analytics.MobclickAgent;
import com.prirator.yoholib.ui.CommonLoadView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment {

    /**
     * Tab labels owned by the parent; both must be set before initView, otherwise the tabs get no
     * click handling or styling.
     */
    private TextView mTabVideo;
    private TextView mTabAlive;
    private ViewPager mPager;
    private RecyclerView mVideoList;
    private RecyclerView mAliveList;
    private PtrCustomFrameLayout mPtrVideo;
    private PtrCustomFrameLayout mPtrAlive;
    private CommonLoadView mVideoLoadView;
    private CommonLoadView mLiveLoadView;
    private LoadMoreRecyclerViewContainer mVideoLoadMore;
    private LoadMoreRecyclerViewContainer mAliveLoadMore;
    private VideoAdapter mVideoAdapter;
    private VideoAdapter mAliveAdapter;


    public static VideoFragment newInstance() {
        VideoFragment fragment = new VideoFragment();
        return fragment;
    }

    public void setTabVideo(TextView tabVideo) {
        mTabVideo = tabVideo;
    }

    public void setTabAlive(TextView tabAlive) {
        mTabAlive = tabAlive;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_video;
    }

    /**
     * initPagers reads mContentView and mContext from BaseFragment, so both must already be set
     * here.
     */
    @Override
    protected void initView(View v) {
        initPagers();
    }

    @Override
    protected void initData() {
        // Requests the first page of both feeds at once.
        getVideoList(0, true);
        getVideoList(1, true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    private void initPagers() {
        mPager = (ViewPager) mContentView.findViewById(R.id.video_pager);

        // Each page is its own inflation of fragment_home, so the ids looked up below resolve
        // inside that page's view tree only.
        View mVideo = LayoutInflater.from(mContext).inflate(R.layout.fragment_home, mPager, false);
        LinearLayoutManager videoLayout = new LinearLayoutManager(getActivity());
        videoLayout.setOrientation(LinearLayoutManager.VERTICAL);
        // mListVideo is initialised at its declaration, so it exists by the time the adapter is
        // built here.
        mVideoAdapter = new VideoAdapter(getActivity(), mListVideo);
        mVideoList = (RecyclerView) mVideo.findViewById(R.id.home_recycler);
        mVideoList.setLayoutManager(videoLayout);
        mVideoList.setAdapter(mVideoAdapter);
        mVideoLoadView = (CommonLoadView) mVideo.findViewById(R.id.common_load);
        mPtrVideo = (PtrCustomFrameLayout) mVideo.findViewById(R.id.home_ptr_frame);
        // Keeps the refresh header visible for at least 1000 ms.
        mPtrVideo.setLoadingMinTime(1000);
        mPtrVideo.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                // Checks mVideoList rather than the passed content view, so pull-down starts only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mVideoList, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getVideoList(0, true);
            }
        });
        mVideoLoadMore = (LoadMoreRecyclerViewContainer) mVideo.findViewById(R.id.home_load_more);
        CustomPtrFooter mVideoMoreView = new CustomPtrFooter(getActivity());
        mVideoMoreView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer serves as both the load-more view and its UI handler, so loadMoreFinish and
        // loadMoreError calls show up on it.
        mVideoLoadMore.setLoadMoreView(mVideoMoreView);
        mVideoLoadMore.setLoadMoreUIHandler(mVideoMoreView);
        mVideoLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getVideoList(0, false);
            }
        });

        View mAlive = LayoutInflater.from(mContext).inflate(R.layout.fragment_home, mPager, false);
        mAliveList = (RecyclerView) mAlive.findViewById(R.id.home_recycler);
        LinearLayoutManager aliveLayout = new LinearLayoutManager(getActivity());
        aliveLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mAliveAdapter = new VideoAdapter(getActivity(), mListLives);
        mAliveList.setLayoutManager(aliveLayout);
        mAliveList.setAdapter(mAliveAdapter);
        mLiveLoadView = (CommonLoadView) mAlive.findViewById(R.id.common_load);
        // Reloading from the failed state restarts the spinner and fetches the first page of that
        // feed again.
        mLiveLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                mLiveLoadView.startLoading();
                getVideoList(1, true);
            }
        });
        mVideoLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                mVideoLoadView.startLoading();
                getVideoList(0, true);
            }
        });

        mPtrAlive = (PtrCustomFrameLayout) mAlive.findViewById(R.id.home_ptr_frame);
        mPtrAlive.setLoadingMinTime(1000);
        mPtrAlive.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mAliveList, view2);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getVideoList(1, true);
            }
        });
        mAliveLoadMore = (LoadMoreRecyclerViewContainer) mAlive.findViewById(R.id.home_load_more);
        CustomPtrFooter mAliveMoreView = new CustomPtrFooter(getActivity());
        mAliveMoreView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mAliveLoadMore.setLoadMoreView(mAliveMoreView);
        mAliveLoadMore.setLoadMoreUIHandler(mAliveMoreView);
        mAliveLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getVideoList(1, false);
            }
        });

        // The order of this list fixes the page indexes used everywhere else: 0 is video, 1 is
        // live.
        ArrayList<View> vList = new ArrayList<View>();
        vList.add(mVideo);
        vList.add(mAlive);

        ViewPagerAdapter adapter = new ViewPagerAdapter(vList);
        mPager.setAdapter(adapter);

        // Swipes and tab clicks both end in onPageSelected, which restyles the tabs.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                setTabState(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // With either tab missing, pages can still be changed by swiping.
        if (mTabVideo != null && mTabAlive != null) {
            mTabVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPager.setCurrentItem(0);
                    CommonUtils.BaiduClickAgentEvent(mContext, "Video_VideoChannel_Click");
                    // TAB_ID is 1 for video and 2 for live, the same values getAllViedeoId
                    // receives.
                    CommonUtils.MobclickAgentEvent(mContext, "YN_VIDEO_C", "4", "TAB_ID", 1);
                }
            });

            mTabAlive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPager.setCurrentItem(1);
                    CommonUtils.BaiduClickAgentEvent(mContext, "Video_LiveChannel_Click");
                    CommonUtils.MobclickAgentEvent(mContext, "YN_VIDEO_C", "4", "TAB_ID", 2);
                }
            });
        }
        // Page 0 is already current, so this call does not fire onPageSelected; the tab style and
        // page event are applied directly.
        mPager.setCurrentItem(0);
        setTabState(0);
        // Both load views show progress until their first response arrives.
        mVideoLoadView.startLoading();
        mLiveLoadView.startLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timing is started under the name of the page showing now; onPause ends the name of the
        // page showing then.
        if (mPager.getCurrentItem() == 0) {
            MobclickAgent.onPageStart("YN_VIDEO_L");
        } else {
            MobclickAgent.onPageStart("YN_LIVE_L");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPager.getCurrentItem() == 0) {
            MobclickAgent.onPageEnd("YN_VIDEO_L");
        } else {
            MobclickAgent.onPageEnd("YN_LIVE_L");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing the fragment ends or starts the current page's timing, as pause and
        // resume do.
        if (hidden) {
            if (mPager.getCurrentItem() == 0) {
                MobclickAgent.onPageEnd("YN_VIDEO_L");
            } else {
                MobclickAgent.onPageEnd("YN_LIVE_L");
            }
        } else {
            if (mPager.getCurrentItem() == 0) {
                MobclickAgent.onPageStart("YN_VIDEO_L");
            } else {
                MobclickAgent.onPageStart("YN_LIVE_L");
            }
        }
    }

    /**
     * pos 0 makes the video tab black and bold and the live tab hint-coloured and normal; any
     * other pos does the reverse. It also logs the matching page event, and does nothing unless
     * both tabs are set.
     */
    private void setTabState(int pos) {
        if (mTabVideo != null && mTabAlive != null) {
            if (pos == 0) {
                CommonUtils.MobclickAgentEvent(mContext, "YN_VIDEO_L", "4");
                mTabVideo.setTextColor(getResources().getColor(cn.prirator.library.R.color.black));
                mTabAlive.setTextColor(getResources().getColor(R.color.hint_color));
                TextPaint tp = mTabVideo.getPaint();
                tp.setFakeBoldText(true);
                tp = mTabAlive.getPaint();
                tp.setFakeBoldText(false);
            } else {
                CommonUtils.MobclickAgentEvent(mContext, "YN_LIVE_L", "4");
                mTabVideo.setTextColor(getResources().getColor(R.color.hint_color));
                mTabAlive.setTextColor(getResources().getColor(cn.prirator.library.R.color.black));
                TextPaint tp = mTabVideo.getPaint();
                tp.setFakeBoldText(false);
                tp = mTabAlive.getPaint();
                tp.setFakeBoldText(true);
            }
        }
    }

    /**
     * Starting lists handed to the two adapters; later data goes through setContent and
     * addContent.
     */
    private List<HomeVideoInfo> mListVideo = new ArrayList<HomeVideoInfo>();
    private List<HomeVideoInfo> mListLives = new ArrayList<HomeVideoInfo>();
    /**
     * A null list leaves the adapter as it is; otherwise a refresh replaces its content and a
     * load-more appends. If the adapter then holds no items the load view switches to no-data, so
     * an empty refresh result shows that state.
     */
    public void setAliveData(List<HomeVideoInfo> aliveList, boolean refresh) {
        if (aliveList != null) {
            if (refresh) {
                mAliveAdapter.setContent(aliveList);
            } else {
                mAliveAdapter.addContent(aliveList);
            }
        }
        if (mAliveAdapter.getItemCount() == 0) {
            mLiveLoadView.noData();
        }
    }

    public void setVideoData(List<HomeVideoInfo> videoList, boolean refresh) {
        if (videoList != null) {
            if (refresh) {
                mVideoAdapter.setContent(videoList);
            } else {
                mVideoAdapter.addContent(videoList);
            }
        }
        if (mVideoAdapter.getItemCount() == 0) {
            mVideoLoadView.noData();
        }
    }

    /**
     * One cursor per feed: "0" asks for the first page, and after each non-empty page it holds the
     * last item's create_time for the next load-more. START_TIME is a static constant, so it is
     * already set when these fields are initialised.
     */
    private String mVideoLast = START_TIME;
    private String mAliveLast = START_TIME;
    private static final String START_TIME = "0";
    /**
     * PAGE_LIMIT is sent to both managers as the page size; ERROR_CODE goes to loadMoreError on
     * failure.
     */
    private static final String PAGE_LIMIT = "30";
    private static final int ERROR_CODE = -1;

    /**
     * Joins the cids with commas and drops the trailing one, e.g. cids 5, 7, 9 give "5,7,9"; a
     * null or empty list sends an empty string. The size check means substring only runs on a
     * string that ends in a comma. fragmentId is sent as TAB_ID.
     */
    private void getAllViedeoId(List<HomeVideoInfo> magazineIdlist, int fragmentId) {
        String allMagazineId = "";
        if (magazineIdlist != null && magazineIdlist.size() > 0) {
            for (int i = 0; i < magazineIdlist.size(); i++) {
                allMagazineId = allMagazineId + magazineIdlist.get(i).getCid() + ",";
            }
            try {
                allMagazineId = allMagazineId.substring(0, allMagazineId.length() - 1);
            } catch (Exception ex) {
            }
        }
        // The event is skipped when mContext is null.
        if (mContext != null) {
            CommonUtils.MobclickAgentEvent(mContext, "YN_VIDEO_EXPOSURE_L", "4", "TAB_ID", fragmentId + "", "CONT_ID", allMagazineId);
        }
    }

    /**
     * fragmentId 0 loads video, 1 loads live, and any other value does nothing. A refresh resets
     * that feed's cursor to START_TIME before the request, while load-more sends the stored
     * create_time.
     */
    private void getVideoList(int fragmentId, boolean refresh) {
        if (fragmentId == 0) {
            if (refresh) {
                mVideoLast = START_TIME;
            }

            VideoListMananger.getVideoList(PAGE_LIMIT, mVideoLast
                    , START_TIME, getContext(), refresh, new AbstractResponseListener<ResultInfo<HomeVideoInfo>>() {
                @Override
                public void onResponseStart() {

                }

                @Override
                public void onResponseSuccess(ResultInfo<HomeVideoInfo> resultInfo, boolean refresh) {
                    super.onResponseSuccess(resultInfo, refresh);
                    List<HomeVideoInfo> video = resultInfo.getListInfo();
                    // A non-empty page logs exposure, moves the cursor, reopens load-more and
                    // clears the load view; an empty or null page closes load-more and leaves the
                    // load view to setVideoData.
                    if (video != null && video.size() > 0) {
                        getAllViedeoId(video, 1);
                        HomeVideoInfo lastVideo = video.get(video.size() - 1);
                        if (lastVideo != null) {
                            mVideoLast = lastVideo.create_time + "";
                        }
                        // The second argument is true only when this page brought items.
                        mVideoLoadMore.loadMoreFinish(false, true);
                        mVideoLoadView.loadSuccess();
                    } else {
                        mVideoLoadMore.loadMoreFinish(false, false);
                    }
                    // Runs for empty and null results as well, so setVideoData can switch to
                    // no-data.
                    setVideoData(video, refresh);
                    mPtrVideo.refreshComplete();
                }

                @Override
                public void onResponseFailed(String errormsg) {
                    // On failure the refresh header always closes and the footer always shows the
                    // error; the load view reports failure only when the adapter has no items.
                    mPtrVideo.refreshComplete();
                    mVideoLoadMore.loadMoreError(ERROR_CODE, errormsg);
                    if (mVideoAdapter.getItemCount() > 0) {
                        mVideoLoadView.loadSuccess();
                    } else {
                        mVideoLoadView.loadFailed();
                    }
                }
            });
        } else if (1 == fragmentId) {
            if (refresh) {
                mAliveLast = START_TIME;
            }

            // Same flow as the video branch, using the live manager, cursor, adapter and widgets,
            // with exposure TAB_ID 2.
            AliveListMananger.getAliveList(PAGE_LIMIT, mAliveLast
                    , START_TIME, getContext(), refresh, new AbstractResponseListener<ResultInfo<HomeVideoInfo>>() {
                @Override
                public void onResponseStart() {

                }

                @Override
                public void onResponseSuccess(ResultInfo<HomeVideoInfo> resultInfo, boolean refresh) {
                    super.onResponseSuccess(resultInfo, refresh);
                    List<HomeVideoInfo> alive = resultInfo.getListInfo();
                    if (alive != null && alive.size() > 0) {
                        getAllViedeoId(alive, 2);
                        HomeVideoInfo lastVideo = alive.get(alive.size() - 1);
                        if (lastVideo != null) {
                            mAliveLast = lastVideo.create_time + "";
                        }
                        mAliveLoadMore.loadMoreFinish(false, true);
                        mLiveLoadView.loadSuccess();
                    } else {
                        mAliveLoadMore.loadMoreFinish(false, false);
                    }
                    setAliveData(alive, refresh);
                    mPtrAlive.refreshComplete();
                }

                @Override
                public void onResponseFailed(String errormsg) {
                    mPtrAlive.refreshComplete();
                    // Unlike the video branch, the footer shows the error only when live items
                    // already exist; with none, only the load view reports the failure.
                    if (mAliveAdapter.getItemCount() > 0) {
                        mAliveLoadMore.loadMoreError(ERROR_CODE, errormsg);
                        mLiveLoadView.loadSuccess();
                    } else {
                        mLiveLoadView.loadFailed();
                    }
                }
            });
        }
    }
}
