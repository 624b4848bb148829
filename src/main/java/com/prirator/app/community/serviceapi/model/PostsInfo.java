package com.prirator.app.community.serviceapi.model;

import cn.cyretix.entry.RrtMsg;
import java.util.List;
import com.prirator.app.community.model.PostList;

/**
 * 帖子详情
 */
public class PostsInfo extends RrtMsg {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the response has no "data" object; check before reading fields.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String id;

        private String forumCode;

        private String forumName;

        private String postsTitle;

        private List<PostList.Block> blocks;

        private AuthorInfo authorInfo;

        /**
         * Counts stay strings as sent; StringUtil.plusOrReduceOne changes them by one without
         * failing on non-numeric text.
         */
        private String praise;

        /**
         * Read through isHasPraise, which maps the raw flag to a boolean.
         */
        private String hasPraise;

        private List<PraiseUsers> praiseUsers;

        private String comment;

        private String browse;

        private String createTime;

        private String revieweState;

        private VoteInfo voteInfo;

        public String getId() {
            return id;
        }

        public String getForumCode() {
            return forumCode;
        }

        public String getForumName() {
            return forumName;
        }

        public String getPostsTitle() {
            return postsTitle;
        }

        public List<PostList.Block> getBlocks() {
            return blocks;
        }

        public AuthorInfo getAuthorInfo() {
            return authorInfo;
        }

        public String getPraise() {
            return praise;
        }

        /**
         * praise, hasPraise and praiseUsers have setters so they can be changed on the client
         * after parsing; other fields are read-only.
         */
        public void setPraise(String praise) {
            this.praise = praise;
        }

        public void setHasPraise(String hasPraise) {
            this.hasPraise = hasPraise;
        }

        public List<PraiseUsers> getPraiseUsers() {
            return praiseUsers;
        }

        public void setPraiseUsers(List<PraiseUsers> praiseUsers) {
            this.praiseUsers = praiseUsers;
        }

        public String getComment() {
            return comment;
        }

        public String getBrowse() {
            return browse;
        }

        public String getCreateTime() {
            return createTime;
        }

        public VoteInfo getVoteInfo() {
            return voteInfo;
        }

        /**
         * Only exactly "Y" is true; null, "y" or "N" are false.
         */
        public boolean isHasPraise() {
            return "Y".equals(hasPraise);
        }

        /**
         * 帖子是否已审核通过(通过后才能分享、只看楼主)
         */
        public boolean isRevieweState() {
            // Only exactly "Y" is true; a missing flag counts as not reviewed.
            return "Y".equals(revieweState);
        }
    }

    /**
     * 楼主
     */
    public static class AuthorInfo {

        private String uid;

        private String headIcon;

        private String nickName;

        public String getUid() {
            return uid;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getNickName() {
            return nickName;
        }
    }

    /**
     * 点赞的用户
     */
    public static class PraiseUsers {

        private String uid;

        private String headIcon;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }
    }

    /**
     * 投票: deadline 大于 0 时投票进行中, hasVoted 为 Y 时当前用户已投票
     */
    public static class VoteInfo {

        private List<Options> options;

        /**
         * An int, so a missing deadline parses as 0, which by the rule above means voting is not
         * in progress.
         */
        private int deadline;

        /**
         * Raw flag, unlike hasPraise; compare with "Y" yourself.
         */
        private String hasVoted;

        private String counts;

        public List<Options> getOptions() {
            return options;
        }

        public int getDeadline() {
            return deadline;
        }

        public String getHasVoted() {
            return hasVoted;
        }

        public String getCounts() {
            return counts;
        }

        /**
         * 投票选项: percent 如 "40%"
         */
        public static class Options {

            private String id;

            private String image;

            private String text;

            private String voteCount;

            /**
             * Already formatted with the percent sign, so it is display text, not a number to
             * compute with.
             */
            private String percent;

            private String isVoted;

            public String getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getText() {
                return text;
            }

            public String getVoteCount() {
                return voteCount;
            }

            public String getPercent() {
                return percent;
            }

            public String getIsVoted() {
                return isVoted;
            }
        }
    }
}
