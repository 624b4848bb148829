/*
 * Represents one row of the home feed. type holds one of the VIEW_TYPE constants to say which
 * payload field is filled, and each constructor sets type together with its matching payload.
 */
package cn.prirator.news.model;

import java.util.List;

public class HomeContentItem {
    public static final int VIEW_TYPE_NEWS = 0;
    public static final int VIEW_TYPE_VIDEO = 1;
    public static final int VIEW_TYPE_TOPIC = 2;
    public static final int VIEW_TYPE_MAGAZINE = 3;
    public static final int VIEW_TYPE_WALLPAPER = 4;
    public static final int VIEW_TYPE_COMMUNITY = 5;
    public static final int VIEW_TYPE_TOPICAD = 6;
    public static final int VIEW_TYPE_NEWSAD = 7;
    public static final int VIEW_TYPE_BANNER = 8;

    public int type; // 应用层定义
    public HomeVideoInfo video;
    public List<HomeNewsInfo> news;
    public HomeTopicInfo topic;
    public HomeMagazineInfo magazine;
    public HomeTopicADInfo topicAd;
    public WallPaper wallpaper;
    public CommunityInfo community;

    /**
     * Sets only the type and leaves every payload field null.
     */
    public HomeContentItem(int viewType) {
        type = viewType;
    }

    public HomeContentItem(HomeVideoInfo videoInfo) {
        video = videoInfo;
        type = VIEW_TYPE_VIDEO;
    }

    public HomeContentItem(WallPaper wall) {
        type = VIEW_TYPE_WALLPAPER;
        wallpaper = wall;
    }

    /**
     * Leaves type at 0, which equals VIEW_TYPE_NEWS.
     */
    public HomeContentItem() {

    }

}
