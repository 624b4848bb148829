/*
 * Holds one entry of a content list as a serializable value object whose fields are all public.
 * Callers can set and read the fields directly, as LookBookBannerInfo.castToContentInfoV2 does;
 * the getters and setters cover only some of the fields. No accessor validates or derives
 * anything: each one reads or writes its own field unchanged. A field nobody assigns keeps its
 * Java default: null for strings and lists, 0 for numbers, false for the boolean.
 */
package cn.prirator.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 内容列表中的一篇内容(文章、图集、视频、直播等, contentType 区分)
 */
public class ContentInfoV2 implements Serializable {
	/**
	 * Fixed at 1L so serialized instances still match when the class is rebuilt. Changing it makes
	 * previously serialized objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	public String rid;
	public String cid;
	/**
	 * Kept as an int here, while the banner holds app as a string. castToContentInfoV2 parses it
	 * and stores 0 when parsing fails.
	 */
	public int app;
	public long createTime;
	public long publishTime;
	/**
	 * Has a setter but no getter, so readers use the public field. The banner conversion copies
	 * its link into this field.
	 */
	public String publishURL;
	public String image;
	public String staticImg;
	public String dynamicImg;
	/**
	 * width and height have setters only; they are read through the public fields.
	 */
	public int width;
	public int height;
	public int contentType;
	public String title;
	public String titleFont;
	public String subTile;
	public String subTitleFont;
	public String gps;
	public String summary;
	public String updateMd5;
	public String type;
	/**
	 * Has a getter but no setter, so it is assigned through the public field and stays null until
	 * then.
	 */
	public List<HomeNewsTagInfo> tags;
	public String channelID;
	public String channelName;
	public String channelCnName;
	public String channelEnName;
	public String subChannelID;
	public String subChannelName;
	public int isRule;
	public int isRead;
	public int imageNum;
	public int pageNum;
	/**
	 * A String, unlike the int counts around it. It has a getter only.
	 */
	public String total;
	/**
	 * onlineNum, mutiImages and isTopicAD have no accessors at all and are reached only through
	 * the public fields.
	 */
	public int onlineNum;
	public List<String> mutiImages;
	public boolean isTopicAD;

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

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getPublishTime() {
		return publishTime;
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

	public String getStaticImg() {
		return staticImg;
	}

	public void setStaticImg(String staticImg) {
		this.staticImg = staticImg;
	}

	public String getDynamicImg() {
		return dynamicImg;
	}

	public void setDynamicImg(String dynamicImg) {
		this.dynamicImg = dynamicImg;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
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

	public String getSubTile() {
		return subTile;
	}

	public void setSubTile(String subTile) {
		this.subTile = subTile;
	}

	public void setSubTitleFont(String subTitleFont) {
		this.subTitleFont = subTitleFont;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setUpdateMd5(String updateMd5) {
		this.updateMd5 = updateMd5;
	}

	public List<HomeNewsTagInfo> getTags() {
		return tags;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setChannelCnName(String channelCnName) {
		this.channelCnName = channelCnName;
	}

	public void setChannelEnName(String channelEnName) {
		this.channelEnName = channelEnName;
	}

	public String getSubChannelID() {
		return subChannelID;
	}

	public void setSubChannelID(String subChannelID) {
		this.subChannelID = subChannelID;
	}

	public void setSubChannelName(String subChannelName) {
		this.subChannelName = subChannelName;
	}

	public int getIsRule() {
		return isRule;
	}

	public void setIsRule(int isRule) {
		this.isRule = isRule;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getImageNum() {
		return imageNum;
	}

	public void setImageNum(int imageNum) {
		this.imageNum = imageNum;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public String getTotal() {
		return total;
	}
}
