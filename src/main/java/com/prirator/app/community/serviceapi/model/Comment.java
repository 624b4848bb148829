/*
 * Holds one page of a post's comments from the server: data carries the list, a total and a
 * lastedTime. Each CommentItem has an id, the author's uid, a creation time, its content as
 * PostList.Block entries, and Reply objects for both sides of a reply. Values are read only
 * through getters.
 */
package com.prirator.app.community.serviceapi.model;

import cn.cyretix.entry.RrtMsg;
import java.util.List;
import com.prirator.app.community.model.PostList;

/**
 * 帖子的评论列表
 */
public class Comment extends RrtMsg {

    private static final long serialVersionUID = 1L;

    private CommentData data;

    public CommentData getData() {
        return data;
    }

    public static class CommentData {

        private List<CommentItem> list;

        /**
         * total is kept as a String, so it must be parsed before it can be used as a count.
         */
        private String total;

        private String lastedTime;

        public List<CommentItem> getList() {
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
     * 一条评论: reply 是评论者, replyTo 是回复的对象(直接评论帖子时为空)
     */
    public static class CommentItem {

        private String id;

        private String authorUid;

        /**
         * The content is structured as PostList.Block entries rather than plain text.
         */
        private List<PostList.Block> blocks;

        private String createTime;

        private Reply reply;

        private Reply replyTo;

        public String getId() {
            return id;
        }

        public String getAuthorUid() {
            return authorUid;
        }

        public List<PostList.Block> getBlocks() {
            return blocks;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Reply getReply() {
            return reply;
        }

        public Reply getReplyTo() {
            return replyTo;
        }
    }

    /**
     * Shared by reply and replyTo, and holds the same three fields as CommunityPraiseDetial.
     */
    public static class Reply {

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
