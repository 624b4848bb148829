/*
 * User settings held as five int flags, a current-view string and four string flags.
 * setSettingInfo updates only the five int flags from a JSON object, leaving every other field as
 * it was. The string flags start as "0" and change only through their setters. The current view is
 * likewise set only by its setter.
 */
package cn.prirator.news.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingInfo {
    /**
     * Int flags start at 0 by Java default until set by a setter or by setSettingInfo.
     */
    private int isLogin;
    private String currView;
    private int autoDownload;
    private int pushSound;
    private int pushShock;
    private int isTraditional; // 1为繁体，0为简体，默认0

    /**
     * These string flags are never read from JSON by setSettingInfo, so they hold "0" until their
     * setters are called.
     */
    private String isNotice = "0";
    private String allowCms = "0";
    private String allowMag = "0";
    private String pushAutoDownLoad = "0";

    public String getCurrView() {
        return currView;
    }

    public void setCurrView(String currView) {
        this.currView = currView;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public int getAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(int autoDownload) {
        this.autoDownload = autoDownload;
    }

    public int getPushSound() {
        return pushSound;
    }

    public void setPushSound(int pushSound) {
        this.pushSound = pushSound;
    }

    public int getPushShock() {
        return pushShock;
    }

    public void setPushShock(int pushShock) {
        this.pushShock = pushShock;
    }

    public int getIsTraditional() {
        return isTraditional;
    }

    public void setIsTraditional(int isTraditional) {
        this.isTraditional = isTraditional;
    }

    /**
     * Copies autoDownload, pushSound, pushShock, isTraditional and isLogin in that order; a key
     * that is missing or JSON null leaves its field unchanged. getInt accepts numbers and numeric
     * strings, so {"pushSound":"1"} sets pushSound to 1. A value it cannot convert throws
     * JSONException, and fields already copied before that key stay updated.
     */
    public void setSettingInfo(JSONObject jsonObject) throws JSONException {
        // isNull is true both for an absent key and for JSON null, so get is reached only for a
        // present key and does not throw for a missing one.
        if (!jsonObject.isNull("autoDownload") && jsonObject.get("autoDownload") != null) {
            this.autoDownload = jsonObject.getInt("autoDownload");
        }
        if (!jsonObject.isNull("pushSound") && jsonObject.get("pushSound") != null) {
            this.pushSound = jsonObject.getInt("pushSound");
        }
        if (!jsonObject.isNull("pushShock") && jsonObject.get("pushShock") != null) {
            this.pushShock = jsonObject.getInt("pushShock");
        }
        if (!jsonObject.isNull("isTraditional") && jsonObject.get("isTraditional") != null) {
            this.isTraditional = jsonObject.getInt("isTraditional");
        }
        if (!jsonObject.isNull("isLogin") && jsonObject.get("isLogin") != null) {
            this.isLogin = jsonObject.getInt("isLogin");
        }
    }

    public String getIsNotice() {
        return isNotice;
    }

    public void setIsNotice(String isNotice) {
        this.isNotice = isNotice;
    }

    public String getAllowCms() {
        return allowCms;
    }

    public void setAllowCms(String allowCms) {
        this.allowCms = allowCms;
    }

    public String getAllowMag() {
        return allowMag;
    }

    public void setAllowMag(String allowMag) {
        this.allowMag = allowMag;
    }

    public String getPushAutoDownLoad() {
        return pushAutoDownLoad;
    }

    public void setPushAutoDownLoad(String pushAutoDownLoad) {
        this.pushAutoDownLoad = pushAutoDownLoad;
    }
}
