/*
 * Stand-in for the app's copy of ShareSDK's onekeyshare cn.sharesdk.onekeyshare.OnekeyShare (Mob's ShareSDK, not
 * served by any registry): collects a share's content and shows the platform list. No platform can share here
 * (see cn.sharesdk.framework.Platform), so the list never opens; a share set to one platform goes to that platform,
 * which reports its error to its own listener.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private final HashMap<String, Object> shareParams = new HashMap<String, Object>();
    private String platform;
    /**
     * In ShareSDK's onekeyshare, silent, dialogMode and landscape decide whether the edit page
     * appears, whether it shows as a dialog, and the page orientation. In this stub they are
     * stored and never read.
     */
    private boolean silent;
    private boolean dialogMode;
    private boolean landscape;

    public void setNotification(int icon, String title) {
        shareParams.put("notificationIcon", icon);
        shareParams.put("notificationTitle", title);
    }

    public void setAddress(String address) {
        shareParams.put("address", address);
    }

    public void setTitle(String title) {
        shareParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        shareParams.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        shareParams.put("text", text);
    }

    public void setViewToShare(View viewToShare) {
        shareParams.put("viewToShare", viewToShare);
    }

    public void setImagePath(String imagePath) {
        shareParams.put("imagePath", imagePath);
    }

    public void setSaveImageUrl(String saveImageUrl) {
        shareParams.put("saveImageUrl", saveImageUrl);
    }

    public void setSaveImagePath(String saveImagePath) {
        shareParams.put("saveImagePath", saveImagePath);
    }

    public void setSubTitle(String subTitle) {
        shareParams.put("subTitle", subTitle);
    }

    public void setUrl(String url) {
        shareParams.put("url", url);
    }

    public void setFilePath(String filePath) {
        shareParams.put("filePath", filePath);
    }

    public void setComment(String comment) {
        shareParams.put("comment", comment);
    }

    public void setSite(String site) {
        shareParams.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        shareParams.put("siteUrl", siteUrl);
    }

    public void setVenueName(String venueName) {
        shareParams.put("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        shareParams.put("venueDescription", venueDescription);
    }

    public void setLatitude(float latitude) {
        shareParams.put("latitude", latitude);
    }

    public void setLongitude(float longitude) {
        shareParams.put("longitude", longitude);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setShareFromQQAuthSupport(boolean shareFromQQLogin) {
        shareParams.put("shareFromQQLogin", shareFromQQLogin);
    }

    public void setType(int type) {
        shareParams.put("type", type);
    }

    public void setAppType(int appType) {
        shareParams.put("appType", appType);
    }

    /** The app's model objects (ContentInfo, Magazine, WallPaperImage, LookBookListInfo) are carried untouched. */
    public void setContentInfo(Object contentInfo) {
        shareParams.put("contentInfo", contentInfo);
    }

    public void setMagazineInfo(Object magazineInfo) {
        shareParams.put("magazineInfo", magazineInfo);
    }

    public void setWallPaperImageInfo(Object wallPaperImageInfo) {
        shareParams.put("wallPaperImageInfo", wallPaperImageInfo);
    }

    public void setLookBookListInfo(Object lookBookListInfo) {
        shareParams.put("lookBookListInfo", lookBookListInfo);
    }

    public void setIsSneakerDoctor(boolean isSneakerDoctor) {
        shareParams.put("isSneakerDoctor", isSneakerDoctor);
    }

    /** Shares straight to that platform instead of showing the list. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDialogMode() {
        dialogMode = true;
    }

    public void setEditPageBackground(View background) {
        shareParams.put("editPageBackground", background);
    }

    public void setInstallUrl(String installUrl) {
        shareParams.put("installurl", installUrl);
    }

    public void setExecuteUrl(String executeUrl) {
        shareParams.put("executeurl", executeUrl);
    }

    public void setmShareTitle(String shareTitle) {
        shareParams.put("mShareTitle", shareTitle);
    }

    public void requestLandscapeOrientation() {
        landscape = true;
    }

    /**
     * If no platform is set, or the platform name is unknown to ShareSDK.getPlatform, this stub
     * does nothing. The library's onekeyshare would show its platform list instead.
     */
    public void show(Context context) {
        if (platform != null) {
            Platform plat = ShareSDK.getPlatform(platform);
            if (plat != null) {
                shareParams.put("platform", platform);
                new ShareCore().share(plat, new HashMap<String, Object>(shareParams));
            }
        }
    }

    /** Whether the platform list is open; it never opens here. */
    public boolean isShowing() {
        return false;
    }
}
