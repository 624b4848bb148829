/*
 * Serializable record for one magazine section, holding its URL and local address, two byte
 * counts, thumbnail, title, device type, id, size and share picture. Each private field has a
 * plain getter and setter with no derived values. No serialVersionUID is declared, so the runtime
 * computes one from the class shape, and any field change alters it.
 */
package cn.prirator.news.model;

import java.io.Serializable;

public class MagazineChapter implements Serializable {

	private String sectionUrl;
	private String sectionAddress;
	/**
	 * sectionBytes and sectionRealBytes are stored separately. Nothing here derives one from the
	 * other or checks that they agree.
	 */
	private long sectionBytes;
	private long sectionRealBytes;
	private String sectionThumb;
	private String sectionTitle;
	private int deviceType;
	private int sectionId;
	/**
	 * sectionSize is an int while both byte counts are longs.
	 */
	private int sectionSize;
	private String sharePic;

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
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

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public long getSectionRealBytes() {
		return sectionRealBytes;
	}

	public void setSectionRealBytes(long sectionRealBytes) {
		this.sectionRealBytes = sectionRealBytes;
	}

	public int getSectionSize() {
		return sectionSize;
	}

	public void setSectionSize(int sectionSize) {
		this.sectionSize = sectionSize;
	}

	public String getSectionThumb() {
		return sectionThumb;
	}

	public void setSectionThumb(String sectionThumb) {
		this.sectionThumb = sectionThumb;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public String getSectionUrl() {
		return sectionUrl;
	}

	public void setSectionUrl(String sectionUrl) {
		this.sectionUrl = sectionUrl;
	}

	public String getSharePic() {
		return sharePic;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}

}
