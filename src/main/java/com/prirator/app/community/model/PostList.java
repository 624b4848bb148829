/*
 * Models a page of posts shared by the home, forum and personal pages: data holds the post list, a
 * lastedTime string and a total. Each Post carries its forum, title, ordered content blocks,
 * author, counts, flags, review fields and an optional vote. Nearly every value is a String, and
 * flags such as isForumTop are stored as text. Post is mutable through setters, while Block and
 * VoteInfo are read-only and AuthorInfo exposes setters for the head icon and name only. Block is
 * also used by the post detail adapter to render text and image blocks.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;
import java.util.List;

/**
 * 帖子列表(首页、版块、个人主页)
 */
public class PostList extends RrtMsg {

    private static final long serialVersionUID = 1L;

    /**
     * Nothing in this class assigns data, so it is null until populated; check it before reading
     * the list.
     */
    private PostListData data;

    public PostListData getData() {
        return data;
    }

    public static class PostListData {

        private List<Post> list;

        /**
         * Kept exactly as received; this class attaches no meaning to it.
         */
        private String lastedTime;

        private String total;

        public List<Post> getList() {
            return list;
        }

        public String getLastedTime() {
            return lastedTime;
        }

        public String getTotal() {
            return total;
        }
    }

    /**
     * 列表中的一个帖子
     */
    public static class Post {

        private String id;

        private String forumCode;

        private String forumName;

        private String postsTitle;

        /**
         * The detail adapter renders blocks in list order, so the order of this list is the
         * display order.
         */
        private List<Block> blocks;

        private AuthorInfo authorInfo;

        private String comment;

        /**
         * Comment and praise counts travel as Strings and need parsing before any arithmetic.
         */
        private String praise;

        private String hasPraise;

        private String createTime;

        private String updateTime;

        /**
         * Pin and hot flags stay raw Strings; only the forum pin flag gets a boolean helper below.
         */
        private String isIndexTop;

        private String isForumTop;

        private String isHot;

        private String browse;

        private String status;

        /**
         * Review state and time are kept as text; this class does not interpret their values.
         */
        private String revieweState;

        private String revieweTime;

        /**
         * Has only a getter, unlike the other Post fields, so the setters cannot replace it.
         */
        private VoteInfo voteInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getForumCode() {
            return forumCode;
        }

        public void setForumCode(String forumCode) {
            this.forumCode = forumCode;
        }

        public String getForumName() {
            return forumName;
        }

        public void setForumName(String forumName) {
            this.forumName = forumName;
        }

        public String getPostsTitle() {
            return postsTitle;
        }

        public void setPostsTitle(String postsTitle) {
            this.postsTitle = postsTitle;
        }

        public List<Block> getBlocks() {
            return blocks;
        }

        public void setBlocks(List<Block> blocks) {
            this.blocks = blocks;
        }

        public AuthorInfo getAuthorInfo() {
            return authorInfo;
        }

        public void setAuthorInfo(AuthorInfo authorInfo) {
            this.authorInfo = authorInfo;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getHasPraise() {
            return hasPraise;
        }

        public void setHasPraise(String hasPraise) {
            this.hasPraise = hasPraise;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getIsIndexTop() {
            return isIndexTop;
        }

        public void setIsIndexTop(String isIndexTop) {
            this.isIndexTop = isIndexTop;
        }

        public String getIsForumTop() {
            return isForumTop;
        }

        public void setIsForumTop(String isForumTop) {
            this.isForumTop = isForumTop;
        }

        public String getIsHot() {
            return isHot;
        }

        public void setIsHot(String isHot) {
            this.isHot = isHot;
        }

        public String getBrowse() {
            return browse;
        }

        public void setBrowse(String browse) {
            this.browse = browse;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRevieweState() {
            return revieweState;
        }

        public void setRevieweState(String revieweState) {
            this.revieweState = revieweState;
        }

        public String getRevieweTime() {
            return revieweTime;
        }

        public void setRevieweTime(String revieweTime) {
            this.revieweTime = revieweTime;
        }

        public VoteInfo getVoteInfo() {
            return voteInfo;
        }

        /**
         * 是否在版块中置顶
         */
        public boolean isForumTop() {
            // Putting the literal first makes a null flag read as false. Only the exact "Y" counts
            // as pinned, so "y" or "1" does not. This method shares its name with the String field
            // but returns a boolean, separate from getIsForumTop.
            return "Y".equals(isForumTop);
        }
    }

    /**
     * 帖子内容块: templateKey 为 text 时 contentData 是文字, 为 image 时是图片地址, size 是图片宽高(如 640x480)
     */
    public static class Block {

        /**
         * The detail adapter compares this with the exact lowercase literals text and image, and
         * skips a block with any other key.
         */
        private String templateKey;

        private String contentData;

        /**
         * To use size, split it on x: the value 640x480 gives width 640 and height 480.
         */
        private String size;

        public String getTemplateKey() {
            return templateKey;
        }

        public String getContentData() {
            return contentData;
        }

        public String getSize() {
            return size;
        }
    }

    /**
     * Author summary: uid is read-only, while the head icon and name can be overwritten through
     * setters.
     */
    public static class AuthorInfo {

        private String uid;

        private String headIcon;

        private String name;

        public String getUid() {
            return uid;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 帖子的投票: deadline 大于 0 时投票进行中
     */
    public static class VoteInfo {

        /**
         * Deadline is text and must be parsed before the greater-than-zero check; "0" or a
         * negative value means the vote is no longer running.
         */
        private String deadline;

        /**
         * The vote total is also text.
         */
        private String counts;

        private List<String> optionImages;

        public String getDeadline() {
            return deadline;
        }

        public String getCounts() {
            return counts;
        }

        public List<String> getOptionImages() {
            return optionImages;
        }
    }
}
