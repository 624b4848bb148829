/*
 * Paged inbox response shared by the reply, praise and system message lists: data holds one page
 * of messages, a total and a lastedTime cursor. Each message carries an id, title, time, read flag
 * and a content part naming the related post and the acting user. The list activities compare the
 * page length with their page size of 10 to decide whether more pages exist. They send lastedTime
 * back to fetch the next page.
 */
package com.prirator.app.community.message.model;

import cn.cyretix.entry.RrtMsg;
import java.util.List;

/**
 * 消息列表(回复、点赞、系统消息)
 */
public class MessageCenterReplyList extends RrtMsg {

    private static final long serialVersionUID = 1L;

    private MessageCenterReplyListData data;

    public MessageCenterReplyListData getData() {
        return data;
    }

    public static class MessageCenterReplyListData {

        /**
         * May be null; the list activities then treat the page as the last one.
         */
        private List<MessageCenterReplyDetail> list;

        private String total;

        /**
         * Copied into the calling activity's cursor after every page that has data, and sent with
         * the next request.
         */
        private String lastedTime;

        public List<MessageCenterReplyDetail> getList() {
            return list;
        }

        public String getTotal() {
            return total;
        }

        public String getLastedTime() {
            return lastedTime;
        }
    }

    /**
     * 一条消息: isRead 为 Y 时已读
     */
    public static class MessageCenterReplyDetail {

        private String id;

        private String title;

        private String createTime;

        private String isRead;

        private MessageCenterReplyDetailContent content;

        public String getId() {
            return id;
        }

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
         * The only setter in this response, letting a list mark an item read without reloading it.
         */
        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public MessageCenterReplyDetailContent getContent() {
            return content;
        }
    }

    public static class MessageCenterReplyDetailContent {

        private String type;

        private String subTitle;

        /**
         * postInfo and userInfo are separate nested objects, so either may be absent
         * independently.
         */
        private MessageCenterReplyDetailContentPostInfo postInfo;

        private MessageCenterReplyDetailContentUserInfo userInfo;

        public String getType() {
            return type;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public MessageCenterReplyDetailContentPostInfo getPostInfo() {
            return postInfo;
        }

        public MessageCenterReplyDetailContentUserInfo getUserInfo() {
            return userInfo;
        }
    }

    /**
     * 消息相关的帖子: content 是帖子的第一张图片或文字
     */
    public static class MessageCenterReplyDetailContentPostInfo {

        private String postId;

        private String forumCode;

        private String forumName;

        private String title;

        private String content;

        public String getPostId() {
            return postId;
        }

        public String getForumCode() {
            return forumCode;
        }

        public String getForumName() {
            return forumName;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public static class MessageCenterReplyDetailContentUserInfo {

        private String uid;

        private String nickName;

        private String headIcon;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadIcon() {
            return headIcon;
        }
    }
}
