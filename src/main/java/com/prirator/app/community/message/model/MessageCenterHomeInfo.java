/*
 * Response for the message centre header: the latest system message and the latest praise message,
 * plus unread counts for both, nested under data. MessageCenterActivity hands the whole object to
 * its adapter's notifyHead.
 */
package com.prirator.app.community.message.model;

import cn.cyretix.entry.RrtMsg;

/**
 * 消息中心首页: 最新的系统消息、点赞消息及未读数
 */
public class MessageCenterHomeInfo extends RrtMsg {

    private static final long serialVersionUID = 1L;

    private MessageCenterHomeInfoData data;

    public MessageCenterHomeInfoData getData() {
        return data;
    }

    public static class MessageCenterHomeInfoData {

        /**
         * The system entry and the praise entry share one type.
         */
        private PraiseSystemMessage systemMsg;

        private PraiseSystemMessage praiseMsg;

        /**
         * The primitive counts read 0 until they are set.
         */
        private int systemNoReadMsgCount;

        private int praiseNoReadMsgCount;

        public PraiseSystemMessage getSystemMsg() {
            return systemMsg;
        }

        public PraiseSystemMessage getPraiseMsg() {
            return praiseMsg;
        }

        public int getSystemNoReadMsgCount() {
            return systemNoReadMsgCount;
        }

        public int getPraiseNoReadMsgCount() {
            return praiseNoReadMsgCount;
        }
    }

    public static class PraiseSystemMessage {

        private String title;

        private String createTime;

        private String isRead;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsRead() {
            return isRead;
        }

        /**
         * isRead is the only field with a setter, so a header entry can be marked read locally.
         */
        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }
    }
}
