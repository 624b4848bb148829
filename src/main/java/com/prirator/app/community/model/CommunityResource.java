/*
 * Holds the community home page resources as a tree. data splits into a ResourceList, which holds
 * the carousel adverts and the text notice list, and a list of forum entries. Each forum entry
 * carries its counts, a hot-post and a new-post preview with the author's head icon, a notice
 * title and flag, and content blocks. Counts and flags arrive as Strings, so any numeric use needs
 * parsing and a null check. Only NoticeList and Notice have setters; the other classes expose
 * getters alone.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;
import java.util.List;

/**
 * 社区首页资源: 轮播、公告、版块
 */
public class CommunityResource extends RrtMsg {

    private static final long serialVersionUID = 1L;

    /**
     * Nothing in this class assigns data, so it is null until populated; callers should check it
     * before walking the resources.
     */
    private CommunityResourceData data;

    public CommunityResourceData getData() {
        return data;
    }

    public static class CommunityResourceData {

        private ResourceList resourceList;

        private List<ForumInfo> forumInfo;

        public ResourceList getResourceList() {
            return resourceList;
        }

        public List<ForumInfo> getForumInfo() {
            return forumInfo;
        }
    }

    /**
     * Groups the two top-of-page resources; either field stays null unless set from outside.
     */
    public static class ResourceList {

        private List<Advert> advertList;

        private NoticeList textNoticeList;

        public List<Advert> getAdvertList() {
            return advertList;
        }

        public NoticeList getTextNoticeList() {
            return textNoticeList;
        }
    }

    /**
     * 轮播图: src 图片, url 跳转规则
     */
    public static class Advert {

        private String src;

        private String url;

        public String getSrc() {
            return src;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 文字公告: time 滚动间隔(秒), open 为 Y 时显示
     */
    public static class NoticeList {

        private List<Notice> list;

        /**
         * Scroll interval kept as text, for example "5", so it must be parsed to a number before
         * it can drive a timer.
         */
        private String time;

        /**
         * Compared as text: only the exact value "Y" shows the notice bar, so "y", "1" or null all
         * leave it hidden.
         */
        private String open;

        public List<Notice> getList() {
            return list;
        }

        public void setList(List<Notice> list) {
            this.list = list;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }
    }

    /**
     * One scrolling notice line, pairing its title text with its jump target.
     */
    public static class Notice {

        private String title;

        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 版块
     */
    public static class ForumInfo {

        private String forumName;

        private String forumCode;

        private String forumPic;

        /**
         * Post, comment and praise totals and the one-day increase are all Strings, not numbers.
         */
        private String postsNum;

        private String commentsNum;

        private String praiseNum;

        private String oneDayAddNum;

        /**
         * Previews of the forum's hot and newest post; both use this file's nested Post, not
         * PostList.Post.
         */
        private Post hotPost;

        private Post newPost;

        private String noticeTitile;

        /**
         * Primitive, so it reads false when never set.
         */
        private boolean noticeFlag;

        private List<Block> blocks;

        public String getForumName() {
            return forumName;
        }

        public String getForumCode() {
            return forumCode;
        }

        public String getForumPic() {
            return forumPic;
        }

        public String getPostsNum() {
            return postsNum;
        }

        public String getCommentsNum() {
            return commentsNum;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        public String getOneDayAddNum() {
            return oneDayAddNum;
        }

        public Post getHotPost() {
            return hotPost;
        }

        public Post getNewPost() {
            return newPost;
        }

        public String getNoticeTitile() {
            return noticeTitile;
        }

        public boolean isNoticeFlag() {
            return noticeFlag;
        }

        public List<Block> getBlocks() {
            return blocks;
        }
    }

    /**
     * Minimal post preview: its author, who carries only a head icon, and the post's content text.
     */
    public static class Post {

        private User user;

        private String contentData;

        public User getUser() {
            return user;
        }

        public String getContentData() {
            return contentData;
        }
    }

    public static class User {

        private String headIcon;

        public String getHeadIcon() {
            return headIcon;
        }
    }

    /**
     * Content block of a forum entry; size is kept as text rather than as numbers.
     */
    public static class Block {

        private String contentData;

        private String size;

        public String getContentData() {
            return contentData;
        }

        public String getSize() {
            return size;
        }
    }
}
