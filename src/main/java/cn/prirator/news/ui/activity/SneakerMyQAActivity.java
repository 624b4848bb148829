/*
 * Lists the signed-in user's questions in a RecyclerView with pull-to-refresh and load-more
 * paging. Pull-to-refresh, load-more, the reload button and a return from the ask screen all go
 * through initData. Its isLoading flag allows one request at a time, and both response callbacks
 * clear it. A refresh asks from start time "0" and replaces the list. Load-more passes the
 * createTime of the last held item and appends the page. The adapter is given sneakerQAInfo once,
 * after which only its itemInfos list is changed, each time followed by notifyDataSetChanged.
 */
package cn.prirator.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import cn.prirator.library.widget.LoadMoreView;
import cn.prirator.magazine.R;
import cn.prirator.news.adapter.SneakerQAAdapter;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.controller.SneakerManager;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SneakerQAInfo;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.widget.CustomFrameLayout.CustomPtrFooter;
import cn.prirator.news.widget.CustomFrameLayout.LoadMoreRecyclerViewContainer;
import cn.prirator.news.widget.LoadMore.LoadMoreContainer;
import cn.prirator.news.widget.LoadMore.LoadMoreHandler;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.prirator.yoholib.ui.CommonLoadView;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 我的问题(球鞋大夫)
 */
public class SneakerMyQAActivity extends ToolbarBaseActivity implements View.OnClickListener {

    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreRecyclerViewContainer mLoadMoreListViewContainer;
    /**
     * Page size sent with every request: up to 12 items.
     */
    private int COUNT_MESSAGES = 12;
    private LoadMoreView vLoadMoreView;
    private CommonLoadView vLoadingView;
    private RelativeLayout vContentLayout;
    private RecyclerView vSneakerQAListView;
    private View vFooterView;
    /**
     * Paging cursor: "0" for a refresh, otherwise the createTime of the last item held.
     */
    private String mStartTime;
    /**
     * Handed to the adapter in initView. Responses clear or extend its itemInfos in place rather
     * than replacing this object.
     */
    private SneakerQAInfo sneakerQAInfo = new SneakerQAInfo();
    /**
     * True while a request is pending. initData sets it and both response callbacks reset it.
     */
    private boolean isLoading;
    private SneakerQAAdapter mQAAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the userState 2 event sent from onDestroy.
        CommonUtils.MobclickAgentEvent(SneakerMyQAActivity.this,
                "YOHO!_MAIN_MYQUESTIONS_STATE", new Object[]{"userState", 1});
        initView();
        initData(true);
    }

    private void initView() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.load_more_list_view_container);
        vSneakerQAListView = (RecyclerView) findViewById(R.id.listview_sneakerQA);
        vLoadingView = (CommonLoadView) findViewById(R.id.loadingView);
        vContentLayout = (RelativeLayout) findViewById(R.id.contentLayout);

        mQAAdapter = new SneakerQAAdapter(this,true);
        vSneakerQAListView.setAdapter(mQAAdapter);
        mQAAdapter.setSneakerQAInfo(sneakerQAInfo);
        vLoadingView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                vLoadingView.startLoading();
                initData(true);
            }
        });
        // Keeps the refresh header on screen for at least 1000 ms, even when the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the RecyclerView itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, vSneakerQAListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData(true);
            }
        });
        // load more container
        CustomPtrFooter customMoreView = new CustomPtrFooter(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        customMoreView.setLayoutParams(lp);
        mLoadMoreListViewContainer.setLoadMoreView(customMoreView);
        mLoadMoreListViewContainer.setLoadMoreUIHandler(customMoreView);
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more asks for the next page (isUpdate false), which appends instead of
                // replacing.
                initData(false);
            }
        });

    }

    private void initData(boolean isUpdate) {
        // Calls made while a request is pending are dropped, not queued. A pull-to-refresh during
        // a load-more, or the reverse, is therefore ignored.
        if (!isLoading) {
                requestSneakerQAInfo(isUpdate);
            isLoading = true;
        }
    }

    private void requestSneakerQAInfo(final boolean isUpdate) {
        // Reset on every call so a refresh always starts from the beginning.
        mStartTime = "0";
        String uid = "";
        // Example: with 24 items held, load-more sends item 23's createTime as the start for the
        // next 12.
        if (!isUpdate && sneakerQAInfo != null && sneakerQAInfo.itemInfos.size() > 0) {
            mStartTime = sneakerQAInfo.itemInfos.get(sneakerQAInfo.itemInfos.size() - 1).createTime;
        }
        // Logged-out users send an empty uid.
        if (AccountsManager.isLogined(this)) {
            uid = AccountsManager.getUser(this).getUid();
        }
        SneakerManager.getInstance().getSneakerMyQAInfo(uid, mStartTime, COUNT_MESSAGES, new AbstractResponseListener<ResultInfo<SneakerQAInfo>>() {
            @Override
            public void onResponseStart() {
                // The full-screen loading view appears only when no items are shown yet. Otherwise
                // the pull header or footer shows progress.
                if (sneakerQAInfo.itemInfos.size() == 0) {
                    vLoadingView.startLoading();
                }
            }

            @Override
            public void onResponseFailed(String reason) {
                isLoading = false;
                mPtrFrameLayout.refreshComplete();
                // The footer's loading state is ended on failure as well as on success.
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
                // The error screen replaces the content only when the list is empty. Existing
                // items stay visible otherwise.
                if (sneakerQAInfo.itemInfos.size() == 0) {
                    vLoadingView.loadFailed(reason);
                }
            }

            @Override
            public void onResponseSuccess(ResultInfo<SneakerQAInfo> model) {
                isLoading = false;
                mPtrFrameLayout.refreshComplete();
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
                SneakerQAInfo qaInfo = model.getInfo();
                if (qaInfo != null) {
                    vLoadingView.loadSuccess();
                    // The pull frame, and the list inside it, is hidden only when both the
                    // response page and the held list are empty, e.g. a first load for a user with
                    // no questions.
                    if (qaInfo.itemInfos.size() == 0 && sneakerQAInfo.itemInfos.size() == 0){
                        mPtrFrameLayout.setVisibility(View.GONE);
                    }else
                        mPtrFrameLayout.setVisibility(View.VISIBLE);
                    // A refresh clears the old items first, so a refresh that returns 0 items
                    // leaves the list empty.
                    if (isUpdate) {
                        sneakerQAInfo.itemInfos.clear();
                        mQAAdapter.notifyDataSetChanged();
                    }
                    if (qaInfo.itemInfos.size() != 0) {
                        sneakerQAInfo.itemInfos.addAll(qaInfo.itemInfos);
                        mQAAdapter.notifyDataSetChanged();
                    } else {
                            // An empty page calls loadMoreFinish again with a second argument of
                            // false, after the earlier call with true. A non-empty page leaves it
                            // at true.
                            mLoadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                } else {
                    // No info in the result: the error view is shown if nothing is listed,
                    // otherwise a short message via FileUtil.t and the list is kept.
                    if (sneakerQAInfo.itemInfos.size() == 0) {
                        vLoadingView.loadFailed(model.getFailInfo());
                    } else {
                        FileUtil.t(SneakerMyQAActivity.this, model.getFailInfo());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.questNow:
                // The ask screen opens only for logged-in users; a tap while logged out does
                // nothing.
                if (AccountsManager.isLogined(this)) {
                    CommonUtils.MobclickAgentEvent(SneakerMyQAActivity.this,
                            "YOHO!_SNEAKERDOCTOR_ASKQUESTIONIMMEDIATELY");

                    CommonUtils.MobclickAgentEvent(SneakerMyQAActivity.this,
                            "YN_COLUMN_GYM_SHOES_ASK_C","2", new Object[] {"B_POS", "3"});

                    Intent intent = new Intent(this, GymShoesputQuestionsToActivity.class);
                    intent.putExtra("srcType", 3);
                    // Request code 1 is the one checked in onActivityResult.
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 from the ask screen shows the loading view, then refreshes after 2000 ms.
        if (requestCode == 1 && resultCode == 1) {
            vLoadingView.startLoading();
            // Created on the main thread here, so the delayed initData runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData(true);
                }
            }, 2000);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sneaker_my_qa;
    }

    @Override
    protected void onDestroy() {
        CommonUtils.MobclickAgentEvent(SneakerMyQAActivity.this,
                "YOHO!_MAIN_MYQUESTIONS_STATE", new Object[]{"userState", 2});
        super.onDestroy();
    }
}
