/*
 * Mutable holder for one notification's text fields, optional image bytes and enabled flag, keyed
 * by app id and app key. Text fields start as empty strings and enabled starts true. The image
 * stays as raw bytes and is only turned into a Bitmap when getBitmap is called.
 */
package com.baidu.android.pushservice.request;

import android.graphics.Bitmap;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

public class PushNotification {
    /**
     * Encoded image bytes; null means no image, and getBitmap then returns null.
     */
    protected byte[] imageData;

    protected String appKey = "";
    protected String appId = "";

    protected String title = "";
    protected String description = "";
    protected String url = "";
    protected String summary = "";
    protected String category = "";
    protected String sound = "";
    protected String extra = "";
    /**
     * ChannelCallback combines this flag with its manager's flag to decide whether a message
     * persists.
     */
    protected boolean enabled = true;

    /**
     * Replaces the "" defaults, so either key can become null; SubscribeCallback passes a null app
     * key.
     */
    public PushNotification(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public Bitmap getBitmap() {
        if (this.imageData == null) {
            return null;
        }

        // Decodes the whole array from offset 0 with no options on each call; no Bitmap is cached.
        return BitmapFactoryInstrumentation.decodeByteArray(imageData, 0, imageData.length, null);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置图片数据
     * 
     * @param imageData
     *            图片的二进制byte
     */
    public void setImageData(byte[] imageData) {
        // Keeps the caller's array reference, so later changes to that array show up in getBitmap.
        this.imageData = imageData;
    }


    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
