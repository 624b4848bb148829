/*
 * Reply inbox screen whose adapter receives both the header info, through notifyHead, and pages of
 * replies, through addAll. Replies are fetched ten at a time with a lastedTime cursor that starts
 * at "0" and is replaced by the value each page returns. mCurrentPage tells the adapter which page
 * is arriving. Pull-down resets the cursor, page and adapter and reloads both header and list,
 * while pull-up fetches the next page. Header info is refetched in onResume, which also covers
 * first display because onResume follows onCreate.
 */
package com.prirator.app.community.message.ui;

import android.widget.LinearLayout;

import cn.daldavik.pulltorefresh.library.AutoLoadRecyclerView;
import cn.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.daldavik.pulltorefresh.library.PullToRefreshRecyclerView;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseActivity;
import com.prirator.app.community.message.adapter.MessageCenterReplyListAdapter;
import com.prirator.app.community.message.model.MessageCenterHomeInfo;
import com.prirator.app.community.message.model.MessageCenterReplyList;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.WrapContentLinearLayoutManager;
import com.prirator.app.community.widget.CommunityActionBar;

/**
 * 消息中心: 顶部是系统消息和收到的赞的入口(最新一条及未读数), 下面是收到的回复
 */
public class MessageCenterActivity extends BaseActivity {

    /**
     * 消息类型: 回复
     */
    public static final String TYPE_REPLY = "1";
    /**
     * A page shorter than this ends paging; for example 7 replies turns off pull-up, while exactly
     * 10 keeps it.
     */
    private static final int ONE_PAGE_SIZE = 10;

    private PullToRefreshRecyclerView vRecyclerView;
    private MessageCenterReplyListAdapter mAdapter;
    /**
     * "0" asks for the first page; later values come from the server.
     */
    private String mLastedTime = "0";
    /**
     * Starts at 1 and rises by one per successful page, so the second load passes 2 to the
     * adapter.
     */
    private int mCurrentPage = 1;

    public MessageCenterActivity() {
        super(R.layout.activity_message_center_list);
    }

    @Override
    protected void findViews() {
        CommunityActionBar actionBar = (CommunityActionBar) findView(R.id.message_center_actionbar);
        actionBar.setTitle(getString(R.string.community_message_center_title));
        vRecyclerView = (PullToRefreshRecyclerView) findView(R.id.message_center_recycler);
        vRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayout.VERTICAL, false));
        // BOTH allows pull-down refresh and pull-up paging until a short page switches the view to
        // pull-down only.
        vRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MessageCenterReplyListAdapter(this);
        vRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        vRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                // Clearing and resetting before the requests keeps the refreshed first page from
                // being appended after old rows.
                mAdapter.clearPostList();
                mAdapter.showNoMore(false);
                mLastedTime = "0";
                mCurrentPage = 1;
                // Re-enables pull-up in case an earlier short page turned it off.
                vRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                executeIndexInfo();
                executeReplyList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                executeReplyList();
            }
        });
    }

    @Override
    protected void init() {
        // Only the list is loaded here; the header request comes from onResume.
        executeReplyList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从赞、系统消息列表回来时未读数已改变
        executeIndexInfo();
    }

    private void executeIndexInfo() {
        new HttpTaskRequest.Builder(this).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getMsgService().getInboxIndexInfo();
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
                mAdapter.notifyHead((MessageCenterHomeInfo) result);
            }

            @Override
            public void onResultFail(RrtMsg result) {
            }
        }).build().execute();
    }

    private void executeReplyList() {
        new HttpTaskRequest.Builder(this).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getMsgService().getInboxList(TYPE_REPLY, mLastedTime, String.valueOf(ONE_PAGE_SIZE));
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
                // Ends the pull indicator before handling the data.
                vRecyclerView.onRefreshComplete();
                MessageCenterReplyList list = (MessageCenterReplyList) result;
                mAdapter.addAll(list, mCurrentPage);
                MessageCenterReplyList.MessageCenterReplyListData data = list.getData();
                // Null data, a null list, or fewer than ONE_PAGE_SIZE items all mean no further
                // pages.
                if (data == null || data.getList() == null || data.getList().size() < ONE_PAGE_SIZE) {
                    mAdapter.showNoMore(true);
                    vRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                if (data != null) {
                    mLastedTime = data.getLastedTime();
                }
                // Increments even on a short last page; a later pull-down resets it.
                mCurrentPage++;
            }

            @Override
            public void onResultFail(RrtMsg result) {
                vRecyclerView.onRefreshComplete();
            }

            @Override
            public void onResultNoData(RrtMsg result) {
                onResultFail(result);
                // No data ends the pull indicator and shows the no-more marker, but leaves the
                // pull mode unchanged.
                mAdapter.showNoMore(true);
            }
        }).build().execute();
    }
}
