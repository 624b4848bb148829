/*
 * Holds what is needed to draw one region on a magazine page: its geometry and opacity, the
 * resource type it shows and how that resource plays, a list of resource strings or a text
 * content, the resource's own size and the actions bound to it. Values arrive through setters and
 * are kept as given; the class derives nothing, so the region's size and the resource's size are
 * independent of each other.
 */
package cn.prirator.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志页面上要显示的一个区域: 区域的位置大小和它的资源、动作
 */
public class RegionShowInfo {
	private String regionID;
	private int pageBgColor;
	/**
	 * isDiaplay is an int, not a boolean, and stays 0 when never set.
	 */
	private int isDiaplay;
	private int x;
	private int y;
	private int width;
	private int height;
	private String rotateType;
	private float anchor_x;
	private float anchor_y;
	private float alpha;
	private int display_mode;
	/**
	 * resType, activityType and galleryPlayType are ConstEnum values that stay null until set, so
	 * getResType before setup returns null.
	 */
	private ConstEnum.ResourceType resType;
	/**
	 * autoPlay, playType, loop and active are strings rather than booleans, so they must be
	 * compared as text.
	 */
	private String autoPlay;
	private String playType;
	private String loop;
	/**
	 * interval is a long that stays 0 unless set.
	 */
	private long interval;
	private String active;
	private ConstEnum.ActivityType activityType;
	private ConstEnum.GalleryPlayType galleryPlayType;
	/**
	 * resList and opActions keep the caller's ArrayList references, so later changes to those
	 * lists show through the getters.
	 */
	private ArrayList<String> resList;
	private String content;
	/**
	 * resWidth and resHeight are separate from width and height; setting one pair never changes
	 * the other.
	 */
	private int resWidth;
	private int resHeight;
	private ArrayList<OperateActionList> opActions;

	public void setRegionID(String regionID) {
		this.regionID = regionID;
	}

	public void setPageBgColor(int pageBgColor) {
		this.pageBgColor = pageBgColor;
	}

	public int getIsDiaplay() {
		return isDiaplay;
	}

	public void setIsDiaplay(int isDiaplay) {
		this.isDiaplay = isDiaplay;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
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

	public void setRotateType(String rotateType) {
		this.rotateType = rotateType;
	}

	public void setAnchor_x(float anchor_x) {
		this.anchor_x = anchor_x;
	}

	public void setAnchor_y(float anchor_y) {
		this.anchor_y = anchor_y;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setDisplay_mode(int display_mode) {
		this.display_mode = display_mode;
	}

	public ConstEnum.ResourceType getResType() {
		return resType;
	}

	public void setResType(ConstEnum.ResourceType resType) {
		this.resType = resType;
	}

	public String getAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(String autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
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

	public void setActivityType(ConstEnum.ActivityType activityType) {
		this.activityType = activityType;
	}

	public void setGalleryPlayType(ConstEnum.GalleryPlayType galleryPlayType) {
		this.galleryPlayType = galleryPlayType;
	}

	public ArrayList<String> getResList() {
		return resList;
	}

	public void setResList(ArrayList<String> resList) {
		this.resList = resList;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public ArrayList<OperateActionList> getOpActions() {
		return opActions;
	}

	public void setOpActions(ArrayList<OperateActionList> opActions) {
		this.opActions = opActions;
	}
}
