/*
 * System message inbox: fixes type "3" and the system title and empty texts, and forwards the base
 * class's list hooks to a system adapter that it keeps typed.
 */
package com.prirator.app.community.message.ui;

import android.support.v7.widget.RecyclerView;

import com.prirator.app.community.R;
import com.prirator.app.community.message.adapter.MessageCenterSystemListAdapter;
import com.prirator.app.community.message.model.MessageCenterReplyList;

/**
 * 消息中心: 系统消息
 */
public class MessageCenterSystemActivity extends MessageCenterListActivity {

    /**
     * 消息类型: 系统消息
     */
    public static final String TYPE_SYSTEM = "3";

    /**
     * Set in createAdapter, which the base calls before any other hook, so the forwarding methods
     * never see it null.
     */
    private MessageCenterSystemListAdapter mAdapter;

    public MessageCenterSystemActivity() {
        super(TYPE_SYSTEM, R.string.community_message_center_system_title, R.string.community_message_center_system_none);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(MessageCenterReplyList list) {
        mAdapter = new MessageCenterSystemListAdapter(this, list);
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
