/*
 * Serializable single wallpaper image with public fields: id, type, creation time, thumbnail and
 * full-size addresses, title, share link and app as text. The six-argument constructor leaves type
 * and createTime at 0.
 */
package cn.prirator.news.model;

import java.io.Serializable;

/**
 * 壁纸中的一张图片: app 1 男版, 2 女版
 */
public class WallPaperImage implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public int type;
	public long createTime;
	public String thumbImages;
	public String sourceImages;
	public String title;
	public String shareUrl;
	public String app;

	public String getId() {
		return id;
	}

	public String getThumbImages() {
		return thumbImages;
	}

	public String getSourceImages() {
		return sourceImages;
	}

	public String getApp() {
		return app;
	}

	public WallPaperImage() {
	}

	public WallPaperImage(String id, String thumbImages, String sourceImages, String title, String shareUrl,
			String app) {
		this.id = id;
		this.thumbImages = thumbImages;
		this.sourceImages = sourceImages;
		this.title = title;
		this.shareUrl = shareUrl;
		this.app = app;
	}
}
