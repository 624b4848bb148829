/*
 * Holds a live status: a boolean live flag plus title, cid, id, contentType, app and img, all
 * strings. contentType and app are strings here though ContentInfoV2 keeps them as ints, so
 * passing them on needs parsing, as LookBookBannerInfo does for app.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 直播状态(首页的直播入口/滚动条)
 */
public class LiveStatusInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * live defaults to false, so a status never filled reads as not live.
	 */
	private boolean live;
	private String title;
	private String cid;
	private String id;
	private String contentType;
	private String app;
	private String img;

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
