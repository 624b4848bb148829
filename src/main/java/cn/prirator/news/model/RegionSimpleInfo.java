package cn.prirator.news.model;

/**
 * isDiaplay defaults to 0, so a new region starts hidden.
 */
public class RegionSimpleInfo {
	public String regionID;
	public String regionPath;
	/**
	 * 0 mean hide;1 mean show
	 */
	public int isDiaplay;
	
}
