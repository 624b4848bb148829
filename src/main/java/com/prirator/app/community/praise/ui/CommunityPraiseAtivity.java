/*
 * Shows the users who praised a post, paging through them with pull-down refresh and pull-up
 * load-more. init reads the post id from the intent extras and sends the first request. Each
 * successful response either creates the adapter from the first page or appends to it, then
 * updates the title, the paging cursor and the pull mode. mLastedTime is the cursor shared between
 * requests: pull-down resets it to "0", and each response's positive lastedTime advances it. Once
 * the adapter holds at least the reported total, pull-up is turned off and the no-more footer is
 * shown.
 */
package com.prirator.app.community.praise.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daldavik.pulltorefresh.library.AutoLoadRecyclerView;
import cn.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.daldavik.pulltorefresh.library.PullToRefreshRecyclerView;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseActivity;
import com.prirator.app.community.praise.ui.adapter.CommunityPraiseAdapter;
import com.prirator.app.community.praise.ui.model.CommunityPraiseModel;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.WrapContentLinearLayoutManager;
import com.prirator.app.community.widget.CommunityActionBar;

public class CommunityPraiseAtivity extends BaseActivity {

    private CommunityActionBar mActionBar;

    /**
     * 名单的结果视图
     */
    private PullToRefreshRecyclerView vPullToRefreshRecyclerView;

    /**
     * model数据经过adpater 转化后，显示到ＵＩ上的视图
     */
    private CommunityPraiseAdapter mAdapter;

    /**
     * 最晚的时间
     */
    private String mLastedTime = "0";
    /**
     * Read from the "postId" extra in init; stays null when the intent has no extras, and is
     * passed as-is to every request.
     */
    private String mPostId;

    /**
     * Empty-state tip, made visible with the list hidden only when the server reports a total of
     * zero or less.
     */
    private TextView mNoPraiseTv;

    public CommunityPraiseAtivity() {
        super(R.layout.activity_praise_list);
    }

    @Override
    protected void findViews() {
        vPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findView(R.id.community_praise_recyleview);
        mActionBar = (CommunityActionBar) findView(R.id.community_praise_list_title);
        mActionBar.setYohoNewAttr();
        mNoPraiseTv = (TextView) findViewById(R.id.community_praise_tip);
        vPullToRefreshRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this,
                LinearLayout.VERTICAL, false));
        // BOTH allows pull-down refresh and pull-up load-more; a later load narrows it to
        // PULL_FROM_START once every item is loaded, and the next pull-down restores it.
        vPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void setListeners() {
        vPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {// 下拉刷新
                // The adapter is null until the first successful response, so a pull-down before
                // then only resets the cursor and requests again.
                if (mAdapter != null) {
                    mAdapter.clearPraiseList();
                    mAdapter.showNoMore(false);
                }
                // Re-enables pull-up, which a previous load may have turned off on reaching the
                // total.
                vPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                // Cursor "0" asks for the first page again, and with the list cleared above its
                // items are appended into an empty list.
                mLastedTime = "0";
                executePraiseList(mPostId, mLastedTime, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {// 上拉加载
                // Uses the cursor advanced by the last response; if that response had no positive
                // lastedTime, the same cursor is sent again.
                executePraiseList(mPostId, mLastedTime, 10);
            }
        });
    }

    @Override
    protected void init() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            mPostId = getIntent().getExtras().getString("postId");
        }
        // The dialog is dismissed in both onResultSuccess and onResultFail.
        showLoadDialog();
        executePraiseList(mPostId, mLastedTime, 10);
    }

    /**
     * Fetches one page of up to limit entries for postsId from cursor lastedTime. The result then
     * drives the adapter, the title, mLastedTime and the pull mode.
     */
    public void executePraiseList(final String postsId, final String lastedTime, final int limit) {
        new HttpTaskRequest.Builder(this).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            @Override
            public RrtMsg onInBackground(Object... arg0) {

                // onResultSuccess casts this result to CommunityPraiseModel without a check, so
                // the service must return that type.
                return ServerApiProvider.getCommunityPraiseService().getCommunityPraiseList(postsId, lastedTime, limit);
            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
                dismissLoadDialog();
                if (msg != null) {
                    CommunityPraiseModel praiseModel = (CommunityPraiseModel) msg;
                    // Only the first successful page creates and attaches the adapter; later
                    // pages, including those after a pull-down clear, are appended to the same
                    // instance.
                    if (mAdapter == null) {
                        mAdapter = new CommunityPraiseAdapter(CommunityPraiseAtivity.this,
                                praiseModel);
                        vPullToRefreshRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.addAll(praiseModel);
                    }
                    if (praiseModel != null) {
                        CommunityPraiseModel.CommunityPraiseListData listData = praiseModel.getData();
                        if (listData != null) {
                            // The total arrives as a string; zero or less switches to the
                            // empty-state tip, otherwise the value is formatted into the title.
                            int total = Integer.parseInt(praiseModel.getData().getTotal());
                            if (total <= 0) {
                                mActionBar.setTitle(String.format(getResources().getString(R.string.postDetail_praise_title), "0"));
                                vPullToRefreshRecyclerView.setVisibility(View.GONE);
                                mNoPraiseTv.setVisibility(View.VISIBLE);
                            } else {
                                mActionBar.setTitle(String.format(getResources().getString(R.string.postDetail_praise_title), praiseModel.getData().getTotal()));
                            }
                            //拿到最新的时间
                            try {
                                long lastTime = 0;
                                try {
                                    // An unparseable lastedTime leaves lastTime at 0, so the old
                                    // cursor is kept rather than overwritten.
                                    lastTime = Long.parseLong(listData.getLastedTime());
                                } catch (Throwable e) {
                                }
                                // Example: "1234" replaces the cursor, while "0" or "abc" keeps
                                // the previous one.
                                if (lastTime > 0) {
                                    mLastedTime = listData.getLastedTime();
                                }
                            } catch (Exception e) {
                                Logger.e(TAG, "executePraiseList lastTimeException");
                            }
                            //显示没有更多
                            try {
                                // Example: with total "23" and pages of 10, the third page brings
                                // the adapter to 23 entries; 23 >= 23, so the footer shows and
                                // pull-up stays off until the next pull-down.
                                if (mAdapter.getListSize() >= Integer.parseInt(listData.getTotal())) {
                                    mAdapter.showNoMore(true);
                                    vPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            } catch (Exception e) {
                                Logger.e(TAG, "executePraiseList mAdapterException");
                            }
                        }
                    }
                }
            }

            @Override
            public void onResultFail(RrtMsg msg) {
                // The list, cursor and pull mode are left as they were, so pulling again repeats
                // the same request.
                Logger.e(TAG, "executePraiseList onResultFail");
                dismissLoadDialog();
            }

        }).setPullToRefreshView(vPullToRefreshRecyclerView).build().execute();
    }

}
