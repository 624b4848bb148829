/*
 * Carries one content item's full detail as plain fields with accessors: identifiers, type and
 * size, text, channel data, live and replay data, attached images and tags, a cover, and the
 * neighbouring items as ContentInfoV2. The same object also serves as a calendar entry through its
 * year, month, day and week strings. No method computes anything: every value is stored exactly as
 * passed to its setter, object fields stay null and int fields stay 0 until set.
 */
package cn.prirator.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 内容详情(channel/getContentDetail), 也用作潮鞋日历的一项
 */
public class ContentInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * cid and rid are strings, as in ContentInfoV2, so they copy across between the two types
	 * without conversion.
	 */
	private String cid;
	private String rid;
	private String app;
	private String content;
	/**
	 * contentType is an int here while LiveStatusInfo keeps its contentType as a string, so values
	 * moving between them need parsing.
	 */
	private int contentType;
	/**
	 * width and height stay 0 when never set, so any ratio computed from them must guard against
	 * division by zero.
	 */
	private int width;
	private int height;
	private String gps;
	private String appEditor;
	private String editor;
	private String address;
	private String type;
	private String image;
	/**
	 * createTime and publishTime are strings here, while ContentInfoV2 stores them as long values,
	 * so copying between the two types needs parsing.
	 */
	private String createTime;
	private String publishTime;
	private String publishURL;
	private String title;
	private String titleFont;
	/**
	 * subTile and subtitle are two separate fields with their own accessors; setting one leaves
	 * the other untouched, so a reader must use the one that was filled.
	 */
	private String subTile;
	private String subtitle;
	private String subTitleFont;
	private String summary;
	/**
	 * total is an int here but a String in ContentInfoV2 and LookBookListInfo.
	 */
	private int total;
	private String updateMd5;
	private String channelID;
	private String channelName;
	private String subChannelID;
	private String subChannelName;
	/**
	 * All live fields, including like count, total and times, are strings, so any numeric use
	 * needs parsing and must allow for null.
	 */
	private String liveImg;
	private String liveLike;
	private String liveTime;
	private String liveType;
	private String liveTotal;
	private String liveUrl;
	private String liveEndTime;
	private String replayUrl;
	private String viedoId;
	private String roomId;
	/**
	 * images, tags and contentTags are three separate lists; tags and contentTags share an element
	 * type but are never merged here.
	 */
	private List<ImageInfo> images;
	private List<HomeNewsTagInfo> tags;
	private List<HomeNewsTagInfo> contentTags;
	private Cover cover;
	/**
	 * The neighbouring items use the list model ContentInfoV2, not ContentInfo, so they carry only
	 * that type's fields.
	 */
	private ContentInfoV2 preContent;
	private ContentInfoV2 nextContent;
	private GuangInfo guangInfo;
	/**
	 * year, month, day and week are separate strings and are not derived from publishTime or
	 * createTime, so each must be set on its own.
	 */
	private String year;
	private String month;
	private String day;
	private String week;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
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

	public void setGps(String gps) {
		this.gps = gps;
	}

	public void setAppEditor(String appEditor) {
		this.appEditor = appEditor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getPublishURL() {
		return publishURL;
	}

	public void setPublishURL(String publishURL) {
		this.publishURL = publishURL;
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

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setSubTitleFont(String subTitleFont) {
		this.subTitleFont = subTitleFont;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setUpdateMd5(String updateMd5) {
		this.updateMd5 = updateMd5;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setSubChannelID(String subChannelID) {
		this.subChannelID = subChannelID;
	}

	public void setSubChannelName(String subChannelName) {
		this.subChannelName = subChannelName;
	}

	public void setLiveImg(String liveImg) {
		this.liveImg = liveImg;
	}

	public String getLiveLike() {
		return liveLike;
	}

	public void setLiveLike(String liveLike) {
		this.liveLike = liveLike;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	public void setLiveType(String liveType) {
		this.liveType = liveType;
	}

	public String getLiveTotal() {
		return liveTotal;
	}

	public void setLiveTotal(String liveTotal) {
		this.liveTotal = liveTotal;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getLiveEndTime() {
		return liveEndTime;
	}

	public void setLiveEndTime(String liveEndTime) {
		this.liveEndTime = liveEndTime;
	}

	public String getReplayUrl() {
		return replayUrl;
	}

	public void setReplayUrl(String replayUrl) {
		this.replayUrl = replayUrl;
	}

	public String getViedoId() {
		return viedoId;
	}

	public void setViedoId(String viedoId) {
		this.viedoId = viedoId;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public List<ImageInfo> getImages() {
		return images;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getImages.
	 */
	public void setImages(List<ImageInfo> images) {
		this.images = images;
	}

	public List<HomeNewsTagInfo> getTags() {
		return tags;
	}

	public void setTags(List<HomeNewsTagInfo> tags) {
		this.tags = tags;
	}

	public List<HomeNewsTagInfo> getContentTags() {
		return contentTags;
	}

	public void setContentTags(List<HomeNewsTagInfo> contentTags) {
		this.contentTags = contentTags;
	}

	public Cover getCover() {
		return cover;
	}

	public void setCover(Cover cover) {
		this.cover = cover;
	}

	public ContentInfoV2 getPreContent() {
		return preContent;
	}

	public void setPreContent(ContentInfoV2 preContent) {
		this.preContent = preContent;
	}

	public ContentInfoV2 getNextContent() {
		return nextContent;
	}

	public void setNextContent(ContentInfoV2 nextContent) {
		this.nextContent = nextContent;
	}

	public void setGuangInfo(GuangInfo guangInfo) {
		this.guangInfo = guangInfo;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
