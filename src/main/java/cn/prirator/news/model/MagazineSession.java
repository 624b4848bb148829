/*
 * Plain serializable holder for one magazine section: device type, id, title, thumbnail, URL,
 * address, byte and item counts, download progress, a fold size and a share image. Every field is
 * read and written only through its own getter and setter, with no checks, no derived values and
 * no links between fields, so any consistency between them is kept by the callers.
 */
package cn.prirator.news.model;

import java.io.Serializable;

import cn.prirator.news.model.Magazine.DeviceType;

/**
 * 杂志期数，也即杂志章
 */
public class MagazineSession implements Serializable  {

    private int deviceType = DeviceType.SMALL_SCREEN; //设备类型，默认使用SMALL_SCREEN手机版本

    private int sectionId;

    private String sectionTitle;

    private String sectionThumb;

    private String sectionUrl;

    private String sectionAddress;

    /**
     * Stored as a long, like downLoadBytes and foldSize, so byte counts beyond the int range fit;
     * sectionSize, by contrast, is an int.
     */
    private long sectionBytes;

    private int sectionSize;

    /**
     * Starts at 0 for a new object; setDownLoadState accepts any int, and this class gives the
     * values no meaning.
     */
    private int downLoadState = 0;

    /**
     * Starts at 0 and is never compared with sectionBytes here, so a progress figure such as
     * 524288 of 1048576 bytes (half) has to be worked out by the caller.
     */
    private long downLoadBytes = 0;

    private long foldSize;

    private String sharePicImg;

    /**
     * Returns DeviceType.SMALL_SCREEN unless setDeviceType has been called.
     */
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getSectionThumb() {
        return sectionThumb;
    }

    public void setSectionThumb(String sectionThumb) {
        this.sectionThumb = sectionThumb;
    }

    public String getSectionUrl() {
        return sectionUrl;
    }

    public void setSectionUrl(String sectionUrl) {
        this.sectionUrl = sectionUrl;
    }

    public String getSectionAddress() {
        return sectionAddress;
    }

    public void setSectionAddress(String sectionAddress) {
        this.sectionAddress = sectionAddress;
    }

    public long getSectionBytes() {
        return sectionBytes;
    }

    public void setSectionBytes(long sectionBytes) {
        this.sectionBytes = sectionBytes;
    }

    public int getSectionSize() {
        return sectionSize;
    }

    public void setSectionSize(int sectionSize) {
        this.sectionSize = sectionSize;
    }

    /**
     * 杂志下载状态
     */
    public int getDownLoadState() {
        return downLoadState;
    }

    public void setDownLoadState(int downLoadState) {
        this.downLoadState = downLoadState;
    }

    /**
     * 已下载大小
     */
    public long getDownLoadBytes() {
        return downLoadBytes;
    }

    public void setDownLoadBytes(long downLoadBytes) {
        this.downLoadBytes = downLoadBytes;
    }

    public long getFoldSize() {
        return foldSize;
    }

    public void setFoldSize(long foldSize) {
        this.foldSize = foldSize;
    }

    public String getSharePicImg() {
        return sharePicImg;
    }

    public void setSharePicImg(String sharePicImg) {
        this.sharePicImg = sharePicImg;
    }
}
