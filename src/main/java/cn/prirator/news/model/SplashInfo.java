/*
 * Splash screen settings, built only from a JSON object. The constructor reads each field by key
 * with defaulting lookups, so missing keys never throw. A null object leaves every field at its
 * Java default: null strings, 0 for the numbers and false for the tip flag. After construction,
 * every field is read and changed through plain getters and setters.
 */
package cn.prirator.news.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SplashInfo implements Serializable {
    private static final long serialVersionUID = 8968662043406742742L;
    private String splashID;
    private String splashImage;
    private long delay;
    private long startTime;
    private long endTime;
    private String splashLink;
    private String platform;
    private boolean isShowTip;
    private String app; // app分类
    private String content_id; //OP专题/话题ID
    private String feature; //OP专题图片
    private String forum_id; //OP用户ID

    /**
     * This is the only constructor, so every instance goes through it. optString gives "" for a
     * missing key, and optInt gives 0 for a missing or non-numeric value. {"id":"7","delay":3}
     * therefore yields splashID "7", delay 3 and empty strings for the other text fields.
     */
    public SplashInfo(JSONObject jo) {
        if (jo != null) {
            splashID = jo.optString("id");
            splashImage = jo.optString("pic");
            delay = jo.optInt("delay");
            // Start and end times are read with optInt and then widened to long, so only values
            // within int range come through as given.
            startTime = jo.optInt("uptime");
            endTime = jo.optInt("endtime");
            splashLink = jo.optString("link");
            platform = jo.optString("platform");
            content_id = jo.optString("content_id");
            app = jo.optString("app");
            feature = jo.optString("feature");
            forum_id = jo.optString("forum_id");
            // The flag is written only when the key exists; otherwise it keeps its default of
            // false from field initialisation.
            if (jo.has("isShowTip")) {
                isShowTip = jo.optBoolean("isShowTip");
            }
        }
    }

    public String getSplashID() {
        return splashID;
    }

    public void setSplashID(String splashID) {
        this.splashID = splashID;
    }

    public String getSplashImage() {
        return splashImage;
    }

    public void setSplashImage(String splashImage) {
        this.splashImage = splashImage;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getSplashLink() {
        return splashLink;
    }

    public void setSplashLink(String splashLink) {
        this.splashLink = splashLink;
    }

    public boolean isShowTip() {
        return isShowTip;
    }

    public void setShowTip(boolean showTip) {
        isShowTip = showTip;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
