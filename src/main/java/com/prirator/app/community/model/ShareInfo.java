/*
 * Plain holder for the content of one share: a title, a subtitle, an image given as a remote URL,
 * a local path or an in-memory bitmap, the link opened on click, and the Android Context it was
 * created with. The six-argument constructor fills every field except the local image path, which
 * only setImgLocalPath sets. The empty constructor leaves all fields null.
 */
package com.prirator.app.community.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 分享的信息
 */
public class ShareInfo {

    /**
     * 上下文
     */
    private Context mContext;

    private String title;

    private String subtitle;

    /**
     * 分享的头像
     */
    private String imgurl;

    private String imgLocalPath;

    private Bitmap imgbmp;

    /**
     * 点击跳转的网址
     */
    private String url;

    public ShareInfo() {

    }

    /**
     * The first parameter is the Context despite its name. The reference is stored as given, so
     * the Context stays reachable for as long as this object is held.
     */
    public ShareInfo(Context content, String title, String subtitle, String imgurl, Bitmap imgbmp, String url) {
        this.mContext = content;
        this.title = title;
        this.subtitle = subtitle;
        this.imgurl = imgurl;
        this.imgbmp = imgbmp;
        this.url = url;
    }

    public Context getContext() {
        return this.mContext;
    }

    public void setContext(Context content) {
        this.mContext = content;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public Bitmap getImgbmp() {
        return this.imgbmp;
    }

    public void setImgbmp(Bitmap imgbmp) {
        this.imgbmp = imgbmp;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
