/*
 * Share request built by chaining setters. It holds text, URL and image path strings, two int type
 * codes, a boolean flag, and optional attached content, magazine, look-book and wallpaper objects.
 * Fields are public, so they can also be set directly, bypassing the setters.
 */
package cn.prirator.news.model;

public class ShareInfo {

    public String imagePath;
    public String content;
    public String url;
    public String title;
    public String sub_title;
    public int shareType;
    public int appType;
    public ContentInfo contentInfo;
    public Magazine magazineInfo;
    public LookBookListInfo lookBookListInfo;
    public WallPaperImage mWallPaperImageInfo;
    public boolean isSneakerDoctor;

    /**
     * Each setter returns this, so calls chain, as in new ShareInfo().setTitle(t).setUrl(u).
     */
    public ShareInfo setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public ShareInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareInfo setSub_title(String sub_title) {
        this.sub_title = sub_title;
        return this;
    }

    public ShareInfo setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareInfo setAppType(int appType) {
        this.appType = appType;
        return this;
    }

    public ShareInfo setContentInfo(ContentInfo info) {
        this.contentInfo = info;
        return this;
    }

    public ShareInfo setMagazineInfo(Magazine magazine) {
        this.magazineInfo = magazine;
        return this;
    }

    public ShareInfo setIsSneakerDoctor(boolean isSneakerDoctor) {
        this.isSneakerDoctor = isSneakerDoctor;
        return this;
    }

    public ShareInfo setWallPaperImageInfo(WallPaperImage image) {
        this.mWallPaperImageInfo = image;
        return this;
    }

    public ShareInfo setLookBookListInfo(LookBookListInfo list) {
        this.lookBookListInfo = list;
        return this;
    }
    /**
     * Joins six fields with "----". Null strings print as "null", so a title "A" with shareType 2
     * and nothing else set gives "null----null----null----A----null----2". appType, the boolean
     * flag and the attached objects are left out.
     */
    @Override
    public String toString() {
        return imagePath + "----" + content + "----" + url + "----" + title + "----" + sub_title + "----" + shareType;
    }
}
