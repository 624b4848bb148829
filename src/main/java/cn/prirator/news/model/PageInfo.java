package cn.prirator.news.model;

import java.util.ArrayList;

/**
 * Page-level layout on top of SectionBaseInfo. Width, height and bgColor are not validated and
 * read 0 until set.
 */
public class PageInfo extends SectionBaseInfo{
	private String name;
	private int pageWidth;
	private int pageHeight;
	private int bgColor;
	private String onAppear;
	private String onDisAppear;
	private String pageOnLoadActionID;
	private ArrayList<RegionSimpleInfo> regions;
	private String mPageType;
	/**
	 * 此处存放所有该页面中所有的action，包括事件触发type以及触发的操作
	 */
	private ArrayList<OperateActionList> actionsForPage; 
	/**
	 * 存放region的信息
	 */
	private ArrayList<RegionShowInfo> regionsToShow;
	/**
	 * @return the mPageType
	 */
	public String getPageType() {
		return mPageType;
	}
	/**
	 * @param mPageType the mPageType to set
	 */
	public void setPageType(String mPageType) {
		this.mPageType = mPageType;
	}
	/**
	 * @return the actionsForPage
	 */
	public ArrayList<OperateActionList> getActionsForPage() {
		return actionsForPage;
	}
	/**
	 * @param actionsForPage the actionsForPage to set
	 */
	public void setActionsForPage(ArrayList<OperateActionList> actionsForPage) {
		this.actionsForPage = actionsForPage;
	}
	/**
	 * @return the regionsToShow
	 */
	public ArrayList<RegionShowInfo> getRegionsToShow() {
		return regionsToShow;
	}
	/**
	 * @param regionsToShow the regionsToShow to set
	 */
	public void setRegionsToShow(ArrayList<RegionShowInfo> regionsToShow) {
		this.regionsToShow = regionsToShow;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the onAppear
	 */
	public String getOnAppear() {
		return onAppear;
	}
	/**
	 * @param onAppear the onAppear to set
	 */
	public void setOnAppear(String onAppear) {
		this.onAppear = onAppear;
	}
	/**
	 * @return the onDisAppear
	 */
	public String getOnDisAppear() {
		return onDisAppear;
	}
	/**
	 * @param onDisAppear the onDisAppear to set
	 */
	public void setOnDisAppear(String onDisAppear) {
		this.onDisAppear = onDisAppear;
	}
	/**
	 * @return the bgColor
	 */
	public int getBgColor() {
		return bgColor;
	}
	/**
	 * @param bgColor the bgColor to set
	 */
	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}
	/**
	 * @return the pageWidth
	 */
	public int getPageWidth() {
		return pageWidth;
	}
	/**
	 * @param pageWidth the pageWidth to set
	 */
	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}
	/**
	 * @return the pageHeight
	 */
	public int getPageHeight() {
		return pageHeight;
	}
	/**
	 * @param pageHeight the pageHeight to set
	 */
	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}
	/**
	 * @return the pageOnLoadActionID
	 */
	public String getPageOnLoadActionID() {
		return pageOnLoadActionID;
	}
	/**
	 * @param pageOnLoadActionID the pageOnLoadActionID to set
	 */
	public void setPageOnLoadActionID(String pageOnLoadActionID) {
		this.pageOnLoadActionID = pageOnLoadActionID;
	}
	/**
	 * @return the regions
	 */
	public ArrayList<RegionSimpleInfo> getRegions() {
		return regions;
	}
	/**
	 * @param regions the regions to set
	 */
	public void setRegions(ArrayList<RegionSimpleInfo> regions) {
		this.regions = regions;
	}
	
}
