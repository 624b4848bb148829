/*
 * Describes one related article for a detail page, mixing public fields (publishTime, image,
 * title, subTile, videoUrl, tags) with private ones behind accessors, and builds a screen-width
 * thumbnail address for its image. getImageUrl reads the display width from the Context and
 * appends an image-processing query to image, unless image is absent or already has a query.
 */
package cn.prirator.news.model;

import android.content.Context;
import java.io.Serializable;
import java.util.List;

/**
 * 内容详情页的相关文章
 */
public class RelatedPostInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String rid;
	private String cid;
	private int app;
	/**
	 * publishTime is a long here, unlike the string time in ContentInfo.
	 */
	public long publishTime;
	private String publishURL;
	public String image;
	private int width;
	private int height;
	private int imgNum;
	private int contentType;
	public String title;
	private String titleFont;
	public String subTile;
	private String subTitleFont;
	private String summary;
	private String channelName;
	private String channelID;
	private String subChannelName;
	private String subChannelID;
	private Cover cover;
	public String videoUrl;
	public List<HomeNewsTagInfo> tags;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getCid() {
		return cid;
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

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public void setPublishURL(String publishURL) {
		this.publishURL = publishURL;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getImgNum() {
		return imgNum;
	}

	public void setImgNum(int imgNum) {
		this.imgNum = imgNum;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleFont(String titleFont) {
		this.titleFont = titleFont;
	}

	public void setSubTile(String subTile) {
		this.subTile = subTile;
	}

	public void setSubTitleFont(String subTitleFont) {
		this.subTitleFont = subTitleFont;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setSubChannelName(String subChannelName) {
		this.subChannelName = subChannelName;
	}

	public void setSubChannelID(String subChannelID) {
		this.subChannelID = subChannelID;
	}

	public void setCover(Cover cover) {
		this.cover = cover;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/** 按屏幕宽度缩放的封面地址 */
	public String getImageUrl(Context context) {
		// Returns image unchanged when it is null, already contains '?', or context is null, so an
		// existing query is never doubled and no display lookup runs without a context.
		if (image == null || image.indexOf('?') >= 0 || context == null) {
			return image;
		}
		// widthPixels is the current display width in pixels, so the address varies with device
		// and orientation.
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Appends the width followed by "x" with no height, e.g. a 1080-pixel-wide screen turns
		// "a.jpg" into "a.jpg?imageMogr2/thumbnail/1080x".
		return image + "?imageMogr2/thumbnail/" + screenWidth + "x";
	}
}
