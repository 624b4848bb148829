package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 首页的快讯(公告): 有快讯时在 banner 上滚动显示, 点击打开链接(linkType 3)或内容
 */
public class BulletInInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean bulletin;
	private String label;
	private String title;
	private String linkType;
	private String link;
	private int contentType;
	private String rid;
	private String cid;
	private int app;
	private String image;

	public boolean isBulletin() {
		return bulletin;
	}

	public void setBulletin(boolean bulletin) {
		this.bulletin = bulletin;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setApp(int app) {
		this.app = app;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public static ContentInfoV2 convertNewsType(BulletInInfo info) {
		ContentInfoV2 tmp = new ContentInfoV2();
		tmp.rid = info.rid;
		tmp.cid = info.cid;
		tmp.app = info.app;
		tmp.image = info.image;
		tmp.contentType = info.contentType;
		tmp.title = info.title;
		tmp.publishURL = info.link;
		return tmp;
	}
}
