/*
 * Mutable holder for one resource read from a magazine page: its kind, content, placement and
 * size, text styling, and playback settings. Values go in through setters, and only some come back
 * out through getters. Position, font, colour, size and alignment have setters only, so they
 * cannot be read back from outside. Playback flags such as loop, active and autoPlay stay raw
 * strings and are not turned into booleans.
 */
package cn.prirator.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志页面的资源(resource xml): 类型、内容和播放方式
 */
public class ResourceInfo {
	private ConstEnum.ResourceType resType;
	private String name;
	private String content;
	private String mFullPath;
	/**
	 * The getter hands back this same list object, so changes a caller makes to it show up here.
	 */
	private ArrayList<String> resList;
	private int x;
	private int y;
	/**
	 * Width and height have getters, while x and y can only be set.
	 */
	private int resWidth;
	private int resHeight;
	private int textColor;
	private String textFont;
	private int textSize;
	private String textAlign;
	/**
	 * Kept as the raw string, with no parsing, so any text is accepted; the same holds for active,
	 * autoPlay and playType.
	 */
	private String loop;
	/**
	 * Stored as given; this class does not convert it to any unit.
	 */
	private long interval;
	private String active;
	private String autoPlay;
	private String playType;
	/**
	 * Both enums come from ConstEnum and are passed through as they are.
	 */
	private ConstEnum.ActivityType activityType;
	private ConstEnum.GalleryPlayType galleryPlayType;

	public ConstEnum.ResourceType getResType() {
		return resType;
	}

	public void setResType(ConstEnum.ResourceType resType) {
		this.resType = resType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setmFullPath(String mFullPath) {
		this.mFullPath = mFullPath;
	}

	public ArrayList<String> getResList() {
		return resList;
	}

	public void setResList(ArrayList<String> resList) {
		this.resList = resList;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getResWidth() {
		return resWidth;
	}

	public void setResWidth(int resWidth) {
		this.resWidth = resWidth;
	}

	public int getResHeight() {
		return resHeight;
	}

	public void setResHeight(int resHeight) {
		this.resHeight = resHeight;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextFont(String textFont) {
		this.textFont = textFont;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextAlign(String textAlign) {
		this.textAlign = textAlign;
	}

	public String getLoop() {
		return loop;
	}

	public void setLoop(String loop) {
		this.loop = loop;
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(String autoPlay) {
		this.autoPlay = autoPlay;
	}

	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public ConstEnum.ActivityType getActivityType() {
		return activityType;
	}

	public void setActivityType(ConstEnum.ActivityType activityType) {
		this.activityType = activityType;
	}

	public ConstEnum.GalleryPlayType getGalleryPlayType() {
		return galleryPlayType;
	}

	public void setGalleryPlayType(ConstEnum.GalleryPlayType galleryPlayType) {
		this.galleryPlayType = galleryPlayType;
	}
}
