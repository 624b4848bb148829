/*
 * Holds one banner's raw fields, all private and mostly strings, with accessors for some of them.
 * castToContentInfoV2 turns the banner into a ContentInfoV2 so it can be handled like a list
 * entry. Only the fields that method copies reach the list entry. id, linkType, magazine, feature,
 * forum_id, send_time, delay, frame, liveId and mergeId stay on the banner.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 聚合页顶部的 banner(channel/lookbookbanner)
 */
public class LookBookBannerInfo implements Serializable {
	/**
	 * Fixed so serialized banners deserialize as long as the class keeps this id.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String rid;
	private String cid;
	/**
	 * Stored as text here; it becomes an int only during the conversion.
	 */
	private String app;
	private int contentType;
	private String image;
	private String link;
	private int linkType;
	private String magazine;
	private String feature;
	private String forum_id;
	private String summary;
	private String send_time;
	private String delay;
	private String frame;
	private String liveId;
	private String mergeId;

	public void setId(String id) {
		this.id = id;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public String getMagazine() {
		return magazine;
	}

	public void setMagazine(String magazine) {
		this.magazine = magazine;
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

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public void setFrame(String frame) {
		this.frame = frame;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public void setMergeId(String mergeId) {
		this.mergeId = mergeId;
	}

	/** banner 指向的内容 */
	public ContentInfoV2 castToContentInfoV2() {
		// Each call builds a new object and copies only rid, cid, app, contentType, image, summary
		// and link. Every other field of the result keeps its default.
		ContentInfoV2 tmp = new ContentInfoV2();
		tmp.rid = rid;
		tmp.cid = cid;
		try {
			// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text.
			// So "12" gives 12, while "abc" or a null app falls through to 0.
			tmp.app = Integer.parseInt(app);
		} catch (NumberFormatException e) {
			tmp.app = 0;
		}
		tmp.contentType = contentType;
		tmp.image = image;
		tmp.summary = summary;
		// The banner's link becomes the entry's publishURL.
		tmp.publishURL = link;
		return tmp;
	}
}
