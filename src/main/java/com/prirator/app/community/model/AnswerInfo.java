/*
 * Response for the user's own replies: data carries a page of comments with a lastedTime cursor, a
 * total and the page size, all held as strings. Each comment links the replying user and the user
 * replied to, both as Reply. It also holds the time, the post it belongs to, and a list of content
 * blocks keyed by a template.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;
import java.util.List;

/**
 * 我的回复列表
 */
public class AnswerInfo extends RrtMsg {

    private static final long serialVersionUID = 1L;

    private AnswerInfoData data;

    public AnswerInfoData getData() {
        return data;
    }

    public static class AnswerInfoData {

        /**
         * May be null or empty; nothing here fills in a default.
         */
        private List<Comment> list;

        private String lastedTime;

        private String total;

        private String pageSize;

        public List<Comment> getList() {
            return list;
        }

        public String getLastedTime() {
            return lastedTime;
        }

        public String getTotal() {
            return total;
        }

        public String getPageSize() {
            return pageSize;
        }
    }

    /**
     * 一条回复: reply 是回复者, replyTo 是被回复的人
     */
    public static class Comment {

        private String id;

        private Reply reply;

        /**
         * Same type as reply, so both sides carry uid, headIcon and nickName.
         */
        private Reply replyTo;

        private String createTime;

        private PostInfo postInfo;

        private List<BlockSingle> blocks;

        public String getId() {
            return id;
        }

        public Reply getReply() {
            return reply;
        }

        public Reply getReplyTo() {
            return replyTo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public PostInfo getPostInfo() {
            return postInfo;
        }

        public List<BlockSingle> getBlocks() {
            return blocks;
        }
    }

    public static class Reply {

        private String uid;

        private String headIcon;

        private String nickName;

        public String getUid() {
            return uid;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        /**
         * headIcon and nickName are the only mutable fields here, so a shown name or head icon can
         * be replaced in place without refetching the list.
         */
        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

    /**
     * 回复所在的帖子: type 为 text 时 title 是标题, 为 image 时帖子只有图片
     */
    public static class PostInfo {

        private String postId;

        private String type;

        private String title;

        public String getPostId() {
            return postId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class BlockSingle {

        /**
         * Each block pairs a templateKey with its contentData string; this class interprets
         * neither.
         */
        private String templateKey;

        private String contentData;

        public String getTemplateKey() {
            return templateKey;
        }

        public String getContentData() {
            return contentData;
        }
    }
}
