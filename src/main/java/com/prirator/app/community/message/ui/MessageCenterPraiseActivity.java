/*
 * Praise inbox: fixes type "2" and the praise title and empty texts, and forwards the base class's
 * list hooks to a praise adapter that it keeps typed.
 */
package com.prirator.app.community.message.ui;

import android.support.v7.widget.RecyclerView;

import com.prirator.app.community.R;
import com.prirator.app.community.message.adapter.MessageCenterPraiseListAdapter;
import com.prirator.app.community.message.model.MessageCenterReplyList;

/**
 * 消息中心: 收到的赞
 */
public class MessageCenterPraiseActivity extends MessageCenterListActivity {

    /**
     * 消息类型: 点赞
     */
    public static final String TYPE_PRAISE = "2";

    /**
     * Set in createAdapter, which the base calls before any other hook, so the forwarding methods
     * never see it null.
     */
    private MessageCenterPraiseListAdapter mAdapter;

    public MessageCenterPraiseActivity() {
        super(TYPE_PRAISE, R.string.community_message_center_praise_title, R.string.community_message_center_praise_none);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(MessageCenterReplyList list) {
        mAdapter = new MessageCenterPraiseListAdapter(this, list);
        return mAdapter;
    }

    @Override
    protected void addAll(MessageCenterReplyList list, int currentPage) {
        mAdapter.addAll(list, currentPage);
    }

    @Override
    protected void clearList() {
        mAdapter.clearPostList();
    }

    @Override
    protected void showNoMore(boolean show) {
        mAdapter.showNoMore(show);
    }
}
