/*
 * Plain topic record that converts into a ContentInfoV2. Its converter mirrors the one in
 * HomeTopicADInfo, but it also copies summary and publishTime and leaves isTopicAD unset.
 */
package cn.prirator.news.model;

import java.util.List;

public class HomeTopicInfo {
	public String id;
	public String cid;
	public String title;
	public String subtitle;
	public String summary;
	public String image;// 图片
	public int width;// 图片宽
	public int height;// 图片高
	public long publishTime;// 时间
	public int contentType;
	public int imgNum;// 含有的图片数目
	public List<HomeNewsTagInfo> tags;// 标签
	public int app;

	/**
	 * Copies fields into a new ContentInfoV2, renaming id to rid and subtitle to subTile. imgNum
	 * and tags are not copied, and a null argument throws NullPointerException.
	 */
	public static ContentInfoV2 convertNewsType(HomeTopicInfo homeTopicInfo){
		ContentInfoV2 item = new ContentInfoV2();
		item.rid = homeTopicInfo.id;
		item.cid = homeTopicInfo.cid;
		item.image = homeTopicInfo.image;
		item.width = homeTopicInfo.width;
		item.height = homeTopicInfo.height;
		item.contentType = homeTopicInfo.contentType;
		
		item.title = homeTopicInfo.title;
		item.subTile = homeTopicInfo.subtitle;
		item.summary = homeTopicInfo.summary;
		item.app = homeTopicInfo.app;
		item.publishTime = homeTopicInfo.publishTime;
		return item;
	}
}
