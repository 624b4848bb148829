/*
 * Immutable event payload holding an unread message count as the string given to the constructor.
 */
package com.prirator.app.community.message.model;

/**
 * 未读消息数改变(EventBus 事件)
 */
public class UpdateMessageCount {

    private String unReadCount;

    public String getUnReadCount() {
        return unReadCount;
    }

    public UpdateMessageCount(String unReadCount) {
        this.unReadCount = unReadCount;
    }
}
