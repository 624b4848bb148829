/*
 * Serializable banner entry for a channel: ids, app and content type, image, title, link data and
 * display timing. Many fields can only be set. castToContentInfoV2 copies the fields a content
 * item needs into a new ContentInfoV2.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 频道顶部的 banner
 */
public class ViewPageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String rid;
	private String cid;
	private int app;
	private int contentType;
	private String image;
	private String title;
	private String link;
	private String linkType;
	private String magazine;
	private String feature;
	private String forum_id;
	private String mergeid;
	private String delay;
	private String del_time;
	private String status;
	private int frame;
	private String liveId;

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getApp() {
		return app;
	}

	public void setApp(int app) {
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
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

	public void setMergeid(String mergeid) {
		this.mergeid = mergeid;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public void setDel_time(String del_time) {
		this.del_time = del_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	/** banner 指向的内容 */
	public ContentInfoV2 castToContentInfoV2() {
		// Builds a new object on each call; only rid, cid, app, contentType, image and title are
		// copied, plus the link.
		ContentInfoV2 tmp = new ContentInfoV2();
		tmp.rid = rid;
		tmp.cid = cid;
		tmp.app = app;
		tmp.contentType = contentType;
		tmp.image = image;
		tmp.title = title;
		// The banner link becomes publishURL. linkType, magazine, feature, forum_id, liveId and
		// the timing fields are not carried over.
		tmp.publishURL = link;
		return tmp;
	}
}
