/*
 * Shows an aggregation (theme) page: a RecyclerView whose first row is a banner header object and
 * whose remaining rows are content items, fetched page by page for the id carried in the launching
 * intent. onCreate binds views, builds the list in init, then calls getAggregationListData. A
 * successful list response fills the header and appends content, then calls
 * getAggregationBannerData, which sets the header images and ends the loading view. setImgList,
 * the ModelView callback (the activity is passed to the adapter as its view), builds the banner
 * slider once, and addOrCancelFocus, share and the scroll listener all share hasFocus,
 * mLookBookListInfo and the scroll offset cY.
 */
package cn.prirator.news.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.adapter.AggregationAdapter;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.controller.AggregationMananger;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.LookBookBannerInfo;
import cn.prirator.news.model.LookBookBannerListInfo;
import cn.prirator.news.model.LookBookListInfo;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.ui.dialog.SelectChangeDialog;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.MetricsUtil;
import cn.prirator.news.utils.NetworkUtils;
import cn.prirator.news.utils.SharePrefrenceUtil;
import cn.prirator.news.widget.BannerView;
import cn.prirator.news.widget.CustomFrameLayout.CustomPtrFooter;
import cn.prirator.news.widget.CustomFrameLayout.LoadMoreRecyclerViewContainer;
import cn.prirator.news.widget.CustomSliderView;
import cn.prirator.news.widget.LoadMore.LoadMoreContainer;
import cn.prirator.news.widget.LoadMore.LoadMoreHandler;
import cn.prirator.news.widget.StateChangeNavBarUtil;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.yoholib.ui.CommonLoadView;
import com.prirator.yohologinsdk.sdk.loginandregist.listener.ILoginOrRegisterListener;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.ArrayList;
import java.util.List;

// 专题聚合activity
public class AggregationActivity extends ToolbarBaseActivity implements ModelView, View.OnClickListener {
    /**
     * Intent extra key for the aggregation id; every request, analytics event and follow call
     * rereads the id from the intent under this key.
     */
    public static final String EXTRA_ID = "EXTRA_ID";

    /**
     * Offset added to or taken from cY when the follow state flips in addOrCancelFocus.
     */
    private static final int FOCUS_IMG_HEIGHT = 66;

    private RecyclerView mLstView;

    /**
     * Page size sent with every list request.
     */
    private static final int mLimit = 20; // 一次请求数量

    /**
     * Next page to request; set to 1 in init and advanced only after a non-empty page arrives, so
     * failed or empty responses request the same page again.
     */
    private int mPage; // 第几页

    private AggregationAdapter mAdapter;
    /**
     * Backing list shared with the adapter; index 0 is always the LookBookBannerListInfo header
     * placeholder and later indexes hold ContentInfoV2 items, which the casts on get(0) and get(1)
     * rely on.
     */
    private ArrayList mLstData = new ArrayList();

    private LoadMoreRecyclerViewContainer mLoadMoreRecyclerViewContainer;

    private Context mContext;

    private RelativeLayout rlNavBar;

    private TextView mTxtTitle;

    private CommonLoadView mLoadView;

    private RelativeLayout vBottomFocusLayout;


    /**
     * Slides for the banner; setImgList only fills it while it is empty, so the slides are built
     * once per activity.
     */
    private List<BaseSliderView> listSliderView = new ArrayList<>();
    private ImageView vFocusMoreImg;

    // 有无关注
    private boolean hasFocus = false;

    /**
     * Created lazily in setImgList; onResume and onPause null-check it because it does not exist
     * until the adapter asks for the banner.
     */
    private BannerView mBannerView;

    // 记录滑动距离
    private int cY = 0;

    private CustomPtrFooter customMoreView;

    private View vToolBarLine;

    /**
     * Latest list metadata from the server with the aggregation id attached; null until a response
     * carries info, and the logo fallbacks, share and banner updates check for that.
     */
    private LookBookListInfo mLookBookListInfo;

    /**
     * Menu options, picked from one of two string arrays each time the dialog opens, according to
     * hasFocus.
     */
    private String[] selectStrings;

    /**
     * Builds the launching intent with cid stored under EXTRA_ID; the banner click handler also
     * uses it to open another aggregation page.
     */
    public static Intent getStartUpIntent(@Nullable Context me, @NonNull String cid) {
        Intent lookBookIntent = new Intent(me, AggregationActivity.class);
        lookBookIntent.putExtra(EXTRA_ID, cid);
        return lookBookIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before init, and the load view is started before the first request
        // so the callbacks can tell a first load from a load-more through mLoadView.isLoading().
        super.onCreate(savedInstanceState);

        mContext = this;
        findViews();
        init();
        // Retry after a failed first load restarts the spinner and requests the current page
        // again.
        mLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                mLoadView.startLoading();
                getAggregationListData(getIntent().getStringExtra(EXTRA_ID), false);
            }
        });
        mLoadView.startLoading();
        getAggregationListData(getIntent().getStringExtra(EXTRA_ID), false);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_aggregation;
    }

    /**
     * Binds the views; the menu icon and the bottom follow bar both route to onClick.
     */
    protected void findViews() {
        vFocusMoreImg = (ImageView) findViewById(R.id.focus_more_img);
        mLstView = (RecyclerView) findViewById(R.id.rv_aggregation);
        mLoadMoreRecyclerViewContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.loadmore_aggregation);
        rlNavBar = (RelativeLayout) findViewById(R.id.rlNavBar);
        vBottomFocusLayout = (RelativeLayout) findViewById(R.id.bottom_focus_layout);
        mTxtTitle = (TextView) findViewById(R.id.title_txt);
        mLoadView = (CommonLoadView) findViewById(R.id.lvAggregation);
        vToolBarLine = findViewById(R.id.toolbar_line);
        vFocusMoreImg.setOnClickListener(this);
        vBottomFocusLayout.setOnClickListener(this);
    }

    /**
     * Empty header placeholder that the list response and the banner response fill in later.
     */
    private LookBookBannerListInfo getNormalHeaderData() {
        LookBookBannerListInfo lookbookBannerListInfo = new LookBookBannerListInfo();
        return lookbookBannerListInfo;
    }

    // recycleview是否已经到达底部
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        // At bottom when visible extent plus scrolled offset reaches the total range, e.g. extent
        // 800 plus offset 1200 against range 2000 gives true; a null view gives false.
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * Trimmed title text, empty until the first list response sets it.
     */
    public String getThemeTitle() {
        return mTxtTitle.getText().toString().trim();
    }

    /**
     * Resets paging and data, puts the header placeholder at index 0, wires the adapter, the
     * nav-bar scroll listener and the load-more footer.
     */
    protected void init() {
        mPage = 1;
        mLstData.clear();
        // 给banner 图预留空间
        mLstData.add(getNormalHeaderData());
        mAdapter = new AggregationAdapter(this, mLstData, this);

        // 准备RecycleView
        mLstView.setLayoutManager(new LinearLayoutManager(this));
        mLstView.setAdapter(mAdapter);
        mLstView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // cY sums the negative of each dy, so scrolling down 120 then 30 pixels gives cY =
                // -150; it is passed with canScrollVertically(-1), which is false only at the top.
                cY = cY - dy;

                StateChangeNavBarUtil.getInstance().changeNavBarAlphaByFocus(cY, rlNavBar, getSupportActionBar(), new StateChangeNavBarUtil.INavBarAlphaChangeListener() {
                            @Override
                            public void onStateChanged(int state) {
                                // State 0 hides the divider, title and bottom follow bar and shows
                                // the light menu icon; 1 shows divider and title with the dark
                                // icon; 3 and 4 only switch the icon; any other state shows the
                                // bottom follow bar only when not following.
                                if (state == 0) {
                                    vToolBarLine.setVisibility(View.INVISIBLE);
                                    vBottomFocusLayout.setVisibility(View.GONE);
                                    mTxtTitle.setVisibility(View.GONE);
                                    vFocusMoreImg.setImageResource(R.drawable.focus_more_img);
                                } else if (state == 1) {
                                    vToolBarLine.setVisibility(View.VISIBLE);
                                    mTxtTitle.setVisibility(View.VISIBLE);
                                    vFocusMoreImg.setImageResource(R.drawable.focus_more_img_black);
                                } else if (state == 3) {
                                    vFocusMoreImg.setImageResource(R.drawable.focus_more_img_black);
                                } else if (state == 4) {
                                    vFocusMoreImg.setImageResource(R.drawable.focus_more_img);
                                } else {
                                    if (!hasFocus) {
                                        vBottomFocusLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }, AggregationActivity.this, mLstView.canScrollVertically(-1)
                );
            }
        });

        // The same footer view serves as both the load-more view and its UI handler.
        customMoreView = new CustomPtrFooter(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        customMoreView.setLayoutParams(lp);
        mLoadMoreRecyclerViewContainer.setLoadMoreView(customMoreView);
        mLoadMoreRecyclerViewContainer.setLoadMoreUIHandler(customMoreView);
        // 上拉加载
        mLoadMoreRecyclerViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more goes through the same request path, with page and lastTime derived
                // from mPage and the last row.
                getAggregationListData(getIntent().getStringExtra(EXTRA_ID), false);
            }
        });
    }

    /**
     * With update false the request uses mPage and lastTime taken from the last row; with update
     * true it uses page 1 and lastTime 0. Every call in this class passes false.
     */
    private void getAggregationListData(final String ID, boolean update) {
        int page = 1;
        int lastTime = 0;

        if (!update) {
            page = mPage;
            // size 1 means only the header is present, so lastTime falls back to the current time
            // in seconds; likewise when the last row is not content. Otherwise the last item's
            // publish time P is sent, cast to int.
            if (mLstData.size() == 1 || (!(mLstData.get(mLstData.size() - 1) instanceof ContentInfoV2))) {
                lastTime = (int) (System.currentTimeMillis() / 1000);
            } else {
                lastTime = (int) ((ContentInfoV2) mLstData.get(mLstData.size() - 1)).getPublishTime();
            }
        }

        // Without network the failure goes to the load view (first load only) and to the footer,
        // and no request is made.
        if (NetworkUtils.isNetworkAvalible(this)) {
            String uid = "";
            // Any exception while reading the user leaves uid empty and the request still goes
            // out.
            try {
                uid = AccountsManager.getUser(mContext).getUid();
            } catch (Exception e) {
            }

            AggregationMananger.getAggregationListByID(ID, page, mLimit, lastTime, uid, new AbstractResponseListener<ResultInfo<LookBookListInfo>>() {
                @Override
                public void onResponseStart() {

                }

                @Override
                public void onResponseSuccess(ResultInfo<LookBookListInfo> model) {

                    // Null when the response has no info, which the empty-result branch below
                    // treats like an empty page.
                    List<ContentInfoV2> listInfo = model.getInfo() != null ? model.getInfo().getLstContent() : null;

                    if (model.getInfo() != null) {
                        LookBookListInfo lookBookListInfo = model.getInfo();
                        // Header row is updated in place; the update line formats the server total
                        // into R.string.updateto before adaptation by MetricsUtil.
                        LookBookBannerListInfo bannerListInfo = (LookBookBannerListInfo) mLstData.get(0);
                        bannerListInfo.setUpdateInfo(MetricsUtil.AdaptationString(String.format(getResources().getString(R.string.updateto), lookBookListInfo.getTotal())));
                        bannerListInfo.setSummary(lookBookListInfo.getSummary());
                        bannerListInfo.setTitle(lookBookListInfo.getTitle());
                        mTxtTitle.setText(lookBookListInfo.getTitle());
                        bannerListInfo.setFocus(lookBookListInfo.getFocus());

                        mLookBookListInfo = lookBookListInfo;
                        mLookBookListInfo.setAggregationId(ID);

                        // Follow state follows the server flag: 1 means following, any other value
                        // means not.
                        if (lookBookListInfo.getFocus() == 1) {
                            hasFocus = true;
                        } else {
                            hasFocus = false;
                        }

                        try {
                            CommonUtils.MobclickAgentEvent(
                                    mContext,
                                    "YN_DISCOVERY_THEME_L",
                                    "2",
                                    new Object[]{
                                            "THEME_ID", getIntent().getStringExtra(EXTRA_ID),
                                            "THEME_NAME", mTxtTitle.getText().toString().trim()
                                    });
                        } catch (Exception e) {
                        }

                    }

                    // Banner request runs after every successful list response, load-more pages
                    // included; it is the banner response that ends the loading view.
                    getAggregationBannerData(getIntent().getStringExtra(EXTRA_ID));

                    // Empty page on first load shows the no-data view and finishes the footer as
                    // empty; on a later page it finishes with no more items.
                    if (listInfo == null || listInfo.size() == 0) {
                        if (mLoadView.isLoading()) {
                            mLoadView.noData();
                            mLoadMoreRecyclerViewContainer.loadMoreFinish(true, false);
                        } else {
                            mLoadMoreRecyclerViewContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        mLstData.addAll(listInfo);
                        mAdapter.notifyDataSetChanged();

                        // Index 1 is the first content row after the header, i.e. the first item
                        // of page 1; its publish time is saved under this aggregation id and the
                        // user's uid only when logged in.
                        ContentInfoV2 firstContent = (ContentInfoV2) mLstData.get(1);
                        if (AccountsManager.isLogined(mContext) && AccountsManager.getUser(mContext) != null) {
                            SharePrefrenceUtil.saveFindAttentionUpdateTime(mContext,
                                    firstContent.publishTime + "",
                                    ID,
                                    AccountsManager.getUser(mContext).getUid());
                        }

                        // More pages exist while the content count (size minus header) is below
                        // total, e.g. total 45: after two pages of 20 the size is 41, 40 < 45 so
                        // more; after a third page 45 is not below 45, so load-more stops.
                        mLoadMoreRecyclerViewContainer.loadMoreFinish(false, !(mLstData.size() - 1 >= Integer.parseInt(model.getInfo().getTotal())));
                        // 首页只有一条时，不显示加载更多
                        if (mPage == 1 && listInfo.size() <= 1) {
                            // With at most one item on page 1 the footer is hidden.
                            customMoreView.setVisibility(View.GONE);
                        }
                        // Page advances only here, after a non-empty result.
                        mPage++;
                    }
                }

                @Override
                public void onResponseFailed(String reason) {
                    // Loading view only shows the failure on a first load; the footer always gets
                    // the error.
                    if (mLoadView.isLoading()) {
                        mLoadView.loadFailed(reason);
                    }
                    mLoadMoreRecyclerViewContainer.loadMoreError(0, reason);
                }
            });
        } else {
            if (mLoadView.isLoading()) {
                mLoadView.loadFailed(getString(R.string.network_error));
            }
            mLoadMoreRecyclerViewContainer.loadMoreError(0, getString(R.string.network_error));
        }
    }

    /**
     * Fetches the header's banner images. A null list leaves the header untouched; an empty list
     * is replaced by a single image from the metadata logo when metadata is known. Success and
     * failure both end the loading view, so the content shows even if the banner fails.
     */
    private void getAggregationBannerData(String ID) {
        if (NetworkUtils.isNetworkAvalible(AggregationActivity.this)) {

            AggregationMananger.getAggregationBannerByID(ID, new AbstractResponseListener<ResultInfo<LookBookBannerInfo>>() {
                @Override
                public void onResponseStart() {

                }

                @Override
                public void onResponseSuccess(ResultInfo<LookBookBannerInfo> model) {

                    List<LookBookBannerInfo> listInfo = model.getListInfo();

                    if (listInfo != null) {
                        LookBookBannerListInfo lstInfo = (LookBookBannerListInfo) mLstData.get(0);
                        lstInfo.setLstImg(listInfo);

                        if (listInfo.size() == 0 && mLookBookListInfo != null) {
                            List<LookBookBannerInfo> listInfo1 = new ArrayList<>();

                            LookBookBannerInfo lookBookBannerInfo = new LookBookBannerInfo();

                            lookBookBannerInfo.setImage(mLookBookListInfo.getLogo());
                            listInfo1.add(lookBookBannerInfo);
                            lstInfo.setLstImg(listInfo1);
                        }

                        mAdapter.notifyDataSetChanged();

                        // Refreshes an existing banner with the latest metadata.
                        if (mBannerView != null && mLookBookListInfo != null) {
                            mBannerView.setLookBookInfo(mLookBookListInfo);
                        }

                    }

                    mLoadView.loadSuccess();

                }

                @Override
                public void onResponseFailed(String reason) {
                    mLoadView.loadSuccess();
                }
            });
        }
    }

    @Override
    public void setImgList(List lst, RelativeLayout relativeLayout) {
        // Builds the BannerView on first use, sized to focus_banner_height plus 32dp while the
        // slider itself gets focus_banner_height; slides are built only while listSliderView is
        // empty, each carrying its link data in a bundle that the click handler reads back.
        relativeLayout.setClickable(false);

        if (mBannerView == null) {
            mBannerView = new BannerView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.focus_banner_height) + ScreenUtil.dip2px(this, 32));
            mBannerView.setLayoutParams(params);
            mBannerView.setSliderSize(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.focus_banner_height));
            mBannerView.setBannerUserImgVisiable();
        }

        if (listSliderView.size() == 0) {
            for (int i = 0; i < lst.size(); i++) {
                LookBookBannerInfo info = (LookBookBannerInfo) lst.get(i);
                final CustomSliderView sliderView = new CustomSliderView(this);

                sliderView.image(info.getImage());
                Bundle bundle = new Bundle();
                bundle.putInt("type", info.getLinkType());
                bundle.putString("link", info.getLink());
                bundle.putString("magazine", info.getMagazine());
                bundle.putString("title", "");
                bundle.putString("feature", info.getFeature());
                bundle.putString("imageurl", info.getImage());
                bundle.putString("forum_id", info.getForum_id());
                bundle.putString("app", info.getApp());
                bundle.putString("contentType", String.valueOf(info.getContentType()));
                // Serialized content copy handed to the detail and live screens on click.
                bundle.putSerializable("contentInfo", info.castToContentInfoV2());
                sliderView.bundle(bundle);

                sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {

                        String contentType = slider.getBundle().getString("contentType");
                        String type = String.valueOf(slider.getBundle().getInt("type"));
                        String magazine = slider.getBundle().getString("magazine");
                        String title = slider.getBundle().getString("title");
                        String link = slider.getBundle().getString("link");
                        String imageUrl = slider.getBundle().getString("imageurl");
                        String forum_id = slider.getBundle().getString("forum_id");

                        ContentInfoV2 cV2 = (ContentInfoV2) slider.getBundle().getSerializable("contentInfo");

                        // Dispatch order: a non-empty forum_id other than "0" opens the post
                        // detail; then contentType 5 or 6 opens live video; then link type 1 opens
                        // content detail, 3 opens the web view only with a non-empty link, 5 opens
                        // the home screen, 7 opens another aggregation by its feature id; other
                        // types do nothing.
                        if (forum_id != null && !"".equals(forum_id) && !"0".equals(forum_id)) {
                            Intent i = new Intent(mContext, PostsDetailActivity.class);
                            i.putExtra("postId", forum_id);
                            mContext.startActivity(i);
                        } else if ("5".equals(contentType)) {
                            jumpToLive(cV2, AggregationActivity.this);
                        } else if ("6".equals(contentType)) {
                            jumpToLive(cV2, AggregationActivity.this);
                        } else if ("1".equals(type)) {
                            Intent intent = new Intent(AggregationActivity.this, ContentDetailActivity.class);
                            intent.putExtra("content", cV2);
                            startActivity(intent);
                        } else if ("3".equals(type)) {
                            if (!TextUtils.isEmpty(link)) {
                                Intent intent = new Intent(AggregationActivity.this, YohoNowWebViewActivity.class);
                                intent.putExtra("imageurl", imageUrl);
                                intent.putExtra("url", link);
                                startActivity(intent);
                            }
                        } else if ("5".equals(type)) {
                            startActivity(HomeActivity.getStartIntent(AggregationActivity.this, HomeActivity.class, 1, null, null, null));
                        } else if ("7".equals(type)) {
                            startActivity(AggregationActivity.getStartUpIntent(AggregationActivity.this,
                                    slider.getBundle().getString("feature")));
                        }
                    }
                });

                listSliderView.add(sliderView);

            }

            // An empty lst still yields one slide: the metadata logo if loaded, otherwise the
            // loading drawable.
            if (listSliderView.size() == 0) {
                CustomSliderView sliderView = new CustomSliderView(this, CustomSliderView.ShowType.Res);
                if (mLookBookListInfo != null) {
                    sliderView.image(mLookBookListInfo.getLogo());
                } else {
                    sliderView.image(R.drawable.loading_small);
                }
                listSliderView.add(sliderView);
            }

            // The banner is started and added to the given layout only on the first build; later
            // calls only refresh its metadata below.
            mBannerView.setSlider(listSliderView);
            mBannerView.start();
            relativeLayout.addView(mBannerView);
        }

        if (mBannerView != null && mLookBookListInfo != null) {
            mBannerView.setLookBookInfo(mLookBookListInfo);
        }
    }

    /**
     * Opens live video with the content; the context is cast to Activity for the transition, so
     * callers must pass an Activity.
     */
    private void jumpToLive(ContentInfoV2 cV2, Context mContext) {
        Intent intent = new Intent(mContext, LiveVideoActivity.class);
        intent.putExtra("content", cV2);
        mContext.startActivity(intent);

        ((Activity) mContext).overridePendingTransition(R.anim.activity_open, R.anim.activity_open);
    }

    @Override
    public void onResume() {
        // Banner autoplay runs only while the activity is resumed.
        if (mBannerView != null)
            mBannerView.start();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mBannerView != null)
            mBannerView.stop();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Menu icon opens the options dialog; the bottom bar toggles follow directly.
        switch (view.getId()) {
            case R.id.focus_more_img:
                showHeaderImgSelectDialog();
                break;
            case R.id.bottom_focus_layout:
                addOrCancelFocus(getIntent().getStringExtra(EXTRA_ID));
                break;
            default:
                break;
        }
    }

    /**
     * When following, position 0 unfollows and 1 shares; when not following, position 0 shares.
     * The red styling flag is set only when following.
     */
    private void showHeaderImgSelectDialog() {
        if (hasFocus) {
            selectStrings = getResources().getStringArray(R.array.hasFocusSelect);
        } else {
            selectStrings = getResources().getStringArray(R.array.notFocusSelect);
        }


        SelectChangeDialog dialog = new SelectChangeDialog(this, selectStrings, new SelectChangeDialog.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(int position, Dialog dialog) {
                if (hasFocus) {
                    if (position == 0) {
                        addOrCancelFocus(getIntent().getStringExtra(EXTRA_ID));
                    } else if (position == 1) {
                        share();
                    }
                } else {
                    if (position == 0) {
                        share();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setIsNeedRed(hasFocus);
        dialog.show();
    }

    // 关注图的点击事件
    public void onFocusEvene() {
        // Public entry for the follow image; same toggle as the bottom bar.
        addOrCancelFocus(getIntent().getStringExtra(EXTRA_ID));
    }

    /**
     * Type "2" unfollows when following and "1" follows otherwise; the click event fires before
     * the login check, so it is logged even when the user must log in first.
     */
    private void addOrCancelFocus(final String aggre_page_id) {
        String type = null;
        if (hasFocus) {
            CommonUtils.BaiduClickAgentEvent(this, "Disc_ThemePage_Unfollow_Click");
            type = "2";
        } else {
            CommonUtils.BaiduClickAgentEvent(this, "Disc_ThemePage_Follow_Click");
            type = "1";
        }

        // When not logged in, checkLogin starts login and this method runs again after a
        // successful login.
        if (checkLogin()) {

            final String uid = AccountsManager.getUser(mContext).getUid();

            try {
                CommonUtils.MobclickAgentEvent(
                        mContext,
                        "YN_DISCOVERY_THEME_FOCUS_C",
                        "2",
                        new Object[]{
                                "THEME_ID", aggre_page_id,
                                "THEME_NAME", mTxtTitle.getText().toString().trim(),
                                "FOCUS_TYPE", type
                        });
            } catch (Exception e) {
            }

            BaseInfoManager.addOrCancelFocus(aggre_page_id, type, uid, YohoBoyApplcation.getContext(), new AbstractResponseListener<ResultInfo<List<Magazine>>>() {
                @Override
                public void onResponseStart() {

                }

                @Override
                public void onResponseSuccess(ResultInfo<List<Magazine>> model) {
                    // Only a success with non-null info flips hasFocus and the focus flag on both
                    // the metadata and the header row; a failure changes nothing.
                    if (model.getInfo() != null) {
                        hasFocus = !hasFocus;

                        if (mLstData != null && mLstData.size() > 0) {
                            if (hasFocus) {
                                mLookBookListInfo.setFocus(1);

                                ((LookBookBannerListInfo) mLstData.get(0)).setFocus(1);
                                vBottomFocusLayout.setVisibility(View.GONE);
                            } else {
                                mLookBookListInfo.setFocus(0);
                                ((LookBookBannerListInfo) mLstData.get(0)).setFocus(0);
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        if (hasFocus) {
                            // cY moves by FOCUS_IMG_HEIGHT, e.g. -150 becomes -216 on follow or
                            // -84 on unfollow.
                            cY = cY - FOCUS_IMG_HEIGHT;

                            Toast.makeText(AggregationActivity.this, "已关注", Toast.LENGTH_LONG).show();
                        } else {
                            cY = cY + FOCUS_IMG_HEIGHT;
                            Toast.makeText(AggregationActivity.this, "取消关注", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onResponseFailed(String reason) {

                }
            });
        }
    }

    /**
     * Returns true when logged in; otherwise starts the login flow and returns false. A successful
     * login reruns addOrCancelFocus, while registration does not.
     */
    private boolean checkLogin() {
        boolean fg = false;
        if (!AccountsManager.isLogined(mContext)) {
            AccountsManager.startLoginModel(mContext, null, new ILoginOrRegisterListener() {
                @Override
                public void loginSucess(LoginAndRegisterResult.LoginAndRegisterResultInfo loginAndRegisterResultInfo) {
                    addOrCancelFocus(getIntent().getStringExtra(EXTRA_ID));
                }

                @Override
                public void registSucess(LoginAndRegisterResult.LoginAndRegisterResultInfo loginAndRegisterResultInfo) {
                }
            });
        } else {
            fg = true;
        }
        return fg;
    }

    /**
     * Logs the share events, then needs network and loaded metadata before broadcasting the share
     * intent.
     */
    public void share() {
        CommonUtils.BaiduClickAgentEvent(this, "Disc_ThemePage_Share_Click");

        try {
            CommonUtils.MobclickAgentEvent(
                    mContext,
                    "YN_DISCOVERY_THEME_SHARE_C",
                    "2",
                    new Object[]{
                            "THEME_ID", getIntent().getStringExtra(EXTRA_ID),
                            "THEME_NAME", mTxtTitle.getText().toString().trim()
                    });
        } catch (Exception e) {
        }

        if (!NetworkUtils.isNetworkAvalible(this)) {
            FileUtil.t(this, R.string.network_error);
            return;
        }

        if (mLookBookListInfo != null) {
            Intent share_intent = new Intent();
            // Path of the logo's disk-cache file; the extra points at a ".jpg" copy, which
            // copyAndNotReplaceFile creates next to it without overwriting, and any exception is
            // swallowed with the extra already set.
            String path = ImageLoader.getInstance().getDiskCache().get(mLookBookListInfo.getLogo()).getPath();
            try {
                share_intent.putExtra("imagePath", path + ".jpg");
                FileUtil.copyAndNotReplaceFile(path, path + ".jpg");
            } catch (Exception e) {
            }
            share_intent.putExtra("imageUrl", mLookBookListInfo.getLogo());
            share_intent.putExtra("content", mLookBookListInfo.getTitle() + " " + mLookBookListInfo.getSubtitle());
            share_intent.putExtra("load_url", mLookBookListInfo.getPublishURL());
            share_intent.putExtra("url", mLookBookListInfo.getPublishURL());
            share_intent.putExtra("title", mLookBookListInfo.getTitle() + " " + mLookBookListInfo.getSubtitle());
            share_intent.putExtra("sub_title", mLookBookListInfo.getSubtitle());
            share_intent.putExtra("shareType", 1);
            // shareType 1 and appType 7 are passed through as fixed values.
            int appType = 7;
            share_intent.putExtra("appType", appType);

            share_intent.putExtra("lookbookListInfo", mLookBookListInfo);

            // Sent as a broadcast with action "share_dialog" rather than started as an activity,
            // so a registered receiver must handle it.
            share_intent.setAction("share_dialog");
            sendBroadcast(share_intent);
        }
    }
}
