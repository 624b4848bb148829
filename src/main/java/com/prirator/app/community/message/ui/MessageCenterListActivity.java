/*
 * Template for an inbox list of one message type: a subclass passes the type, title and empty-text
 * resources, and supplies the adapter plus the add, clear and no-more operations. Messages are
 * fetched ten per page with a lastedTime cursor. The first successful response creates the adapter
 * from that page, and later responses are added with the current page number. A loading dialog
 * covers only the first request. An empty-state text is shown whenever the adapter holds at most
 * one item.
 */
package com.prirator.app.community.message.ui;

import android.support.v7.widget.RecyclerView;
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
import com.prirator.app.community.message.model.MessageCenterReplyList;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.WrapContentLinearLayoutManager;
import com.prirator.app.community.widget.CommunityActionBar;

/**
 * 消息中心的一种消息的列表 (收到的赞、系统消息): 分页取收件箱, 子类给出类型、标题和列表适配器
 */
public abstract class MessageCenterListActivity extends BaseActivity {

    private static final int ONE_PAGE_SIZE = 10;

    /**
     * Inbox type sent with every request, fixed per subclass.
     */
    private final String mType;
    private final int mTitleRes;
    private final int mNoneRes;

    private PullToRefreshRecyclerView vRecyclerView;
    private TextView vNoneTips;
    /**
     * Null until the first successful page; the subclass hooks are only called once it exists.
     */
    private RecyclerView.Adapter<?> mAdapter;
    private String mLastedTime = "0";
    private int mCurrentPage = 1;

    public MessageCenterListActivity(String type, int titleRes, int noneRes) {
        super(R.layout.activity_message_center_list);
        mType = type;
        mTitleRes = titleRes;
        mNoneRes = noneRes;
    }

    protected abstract RecyclerView.Adapter<?> createAdapter(MessageCenterReplyList list);

    protected abstract void addAll(MessageCenterReplyList list, int currentPage);

    protected abstract void clearList();

    protected abstract void showNoMore(boolean show);

    @Override
    protected void findViews() {
        CommunityActionBar actionBar = (CommunityActionBar) findView(R.id.message_center_actionbar);
        actionBar.setTitle(getString(mTitleRes));
        vNoneTips = (TextView) findView(R.id.message_center_none);
        vNoneTips.setText(mNoneRes);
        vRecyclerView = (PullToRefreshRecyclerView) findView(R.id.message_center_recycler);
        vRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayout.VERTICAL, false));
        vRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void setListeners() {
        vRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                // Before the first page arrives there is no adapter, so only the paging state is
                // reset.
                if (mAdapter != null) {
                    clearList();
                    showNoMore(false);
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
        // The dialog is dismissed by the first success or failure callback; later requests show
        // none.
        showLoadDialog();
        executeMsgList();
    }

    private void executeMsgList() {
        new HttpTaskRequest.Builder(this).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getMsgService().getInboxList(mType, mLastedTime, String.valueOf(ONE_PAGE_SIZE));
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
                dismissLoadDialog();
                vRecyclerView.onRefreshComplete();
                MessageCenterReplyList list = (MessageCenterReplyList) result;
                // The first page builds the adapter, so createAdapter receives rows that addAll
                // never sees. Later pages, including page 1 after a pull-down refresh, go to
                // addAll with their page number.
                if (mAdapter == null) {
                    mAdapter = createAdapter(list);
                    vRecyclerView.setAdapter(mAdapter);
                } else {
                    addAll(list, mCurrentPage);
                }
                MessageCenterReplyList.MessageCenterReplyListData data = list.getData();
                // A null or short page marks the end and limits the view to pull-down refresh; for
                // example 4 items shows no-more and stops pull-up.
                if (data == null || data.getList() == null || data.getList().size() < ONE_PAGE_SIZE) {
                    showNoMore(true);
                    vRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                if (data != null) {
                    mLastedTime = data.getLastedTime();
                }
                // Counts pages received, so the next addAll gets the incremented value.
                mCurrentPage++;
                // A count of one or less is taken as empty and shows the empty text.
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
                // The adapter may still be null here when the first request returns no data; that
                // case also shows the empty text.
                vNoneTips.setVisibility(mAdapter == null || mAdapter.getItemCount() <= 1 ? View.VISIBLE : View.GONE);
            }
        }).build().execute();
    }
}
