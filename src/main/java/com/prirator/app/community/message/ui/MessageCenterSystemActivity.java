package com.prirator.app.community.message.ui;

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
import com.prirator.app.community.message.adapter.MessageCenterSystemListAdapter;
import com.prirator.app.community.message.model.MessageCenterReplyList;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.WrapContentLinearLayoutManager;
import com.prirator.app.community.widget.CommunityActionBar;

/**
 * 消息中心: 系统消息
 */
public class MessageCenterSystemActivity extends BaseActivity {

    /**
     * 消息类型: 系统消息
     */
    public static final String TYPE_SYSTEM = "3";
    private static final int ONE_PAGE_SIZE = 10;

    private PullToRefreshRecyclerView vRecyclerView;
    private TextView vNoneTips;
    private MessageCenterSystemListAdapter mAdapter;
    private String mLastedTime = "0";
    private int mCurrentPage = 1;

    public MessageCenterSystemActivity() {
        super(R.layout.activity_message_center_list);
    }

    @Override
    protected void findViews() {
        CommunityActionBar actionBar = (CommunityActionBar) findView(R.id.message_center_actionbar);
        actionBar.setTitle(getString(R.string.community_message_center_system_title));
        vNoneTips = (TextView) findView(R.id.message_center_none);
        vNoneTips.setText(R.string.community_message_center_system_none);
        vRecyclerView = (PullToRefreshRecyclerView) findView(R.id.message_center_recycler);
        vRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayout.VERTICAL, false));
        vRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void setListeners() {
        vRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                if (mAdapter != null) {
                    mAdapter.clearPostList();
                    mAdapter.showNoMore(false);
                }
                mLastedTime = "0";
                mCurrentPage = 1;
                vRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                executeMsgList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                executeMsgList();
            }
        });
    }

    @Override
    protected void init() {
        showLoadDialog();
        executeMsgList();
    }

    private void executeMsgList() {
        new HttpTaskRequest.Builder(this).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getMsgService().getInboxList(TYPE_SYSTEM, mLastedTime, String.valueOf(ONE_PAGE_SIZE));
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
                dismissLoadDialog();
                vRecyclerView.onRefreshComplete();
                MessageCenterReplyList list = (MessageCenterReplyList) result;
                if (mAdapter == null) {
                    mAdapter = new MessageCenterSystemListAdapter(MessageCenterSystemActivity.this, list);
                    vRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.addAll(list, mCurrentPage);
                }
                MessageCenterReplyList.MessageCenterReplyListData data = list.getData();
                if (data == null || data.getList() == null || data.getList().size() < ONE_PAGE_SIZE) {
                    mAdapter.showNoMore(true);
                    vRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                if (data != null) {
                    mLastedTime = data.getLastedTime();
                }
                mCurrentPage++;
                vNoneTips.setVisibility(mAdapter.getItemCount() <= 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResultFail(RrtMsg result) {
                dismissLoadDialog();
                vRecyclerView.onRefreshComplete();
            }

            @Override
            public void onResultNoData(RrtMsg result) {
                onResultFail(result);
                vNoneTips.setVisibility(mAdapter == null || mAdapter.getItemCount() <= 1 ? View.VISIBLE : View.GONE);
            }
        }).build().execute();
    }
}
