/*
 * Declares the post-detail calls: reading a post and its comments, commenting, counting comments,
 * recording a view, deleting posts and replies, reporting, sharing and voting. Every call returns
 * an RrtMsg. Both comment-list calls page with a lastedTime and limit pair, and the host variant
 * also takes the host's uid. addComment takes its fields in one AddCommentParams object instead of
 * separate arguments. Because AddCommentParams is declared inside an interface, it is implicitly
 * public and static, so callers can build it without any IPostService instance. AddCommentParams
 * is a plain holder: its setters store values as given, with no checks.
 */
package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 帖子详情服务
 */
public interface IPostService {

    /**
     * 获取帖子详情
     */
    RrtMsg getPostsInfo(String postsId);

    /**
     * 获取帖子的评论列表
     */
    RrtMsg getCommentList(String postsId, String lastedTime, String limit);

    /**
     * 获取帖子中楼主的评论列表
     */
    RrtMsg getHostCommentList(String hostUID, String postsId, String lastedTime, String limit);

    /**
     * 评论帖子或回复评论
     */
    RrtMsg addComment(AddCommentParams param);

    /**
     * 获取帖子的评论数
     */
    RrtMsg getCommentCount(String postsId);

    /**
     * 增加帖子浏览量
     */
    RrtMsg browsePost(String postsId);

    /**
     * 删除帖子
     */
    RrtMsg delPost(String postsId, String forumCode);

    /**
     * 删除回复
     */
    RrtMsg delComment(String replyId, String forumCode);

    /**
     * 举报帖子
     */
    RrtMsg reportPost(String postsId, String loginUid, String contentData);

    /**
     * 获取分享帖子信息
     */
    RrtMsg getSharePostsInfo(String postsId, String appType);

    /**
     * 投票
     */
    RrtMsg vote(String optionId, String uid);

    /**
     * 添加评论的参数
     */
    class AddCommentParams {
        private String postId;
        private String commentId;
        private String cidFrom;
        private String cidTo;
        private String authorUid;
        private String content;
        /**
         * images and sizes hold one String each, so a comment with several images has to pass them
         * in a single value for each field.
         */
        private String images;
        private String sizes;
        private String forumCode;
        private String forumName;

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getCidFrom() {
            return cidFrom;
        }

        public void setCidFrom(String cidFrom) {
            this.cidFrom = cidFrom;
        }

        public String getCidTo() {
            return cidTo;
        }

        public void setCidTo(String cidTo) {
            this.cidTo = cidTo;
        }

        public String getAuthorUid() {
            return authorUid;
        }

        public void setAuthorUid(String authorUid) {
            this.authorUid = authorUid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getSizes() {
            return sizes;
        }

        public void setSizes(String sizes) {
            this.sizes = sizes;
        }

        public String getForumCode() {
            return forumCode;
        }

        public void setForumCode(String forumCode) {
            this.forumCode = forumCode;
        }

        public void setForumName(String forumName) {
            this.forumName = forumName;
        }
    }
}
