/*
 * Holds one news entry of the home feed, including an optional ad attached to it, and converts it
 * into a ContentInfoV2.
 */
package cn.prirator.news.model;

import java.util.List;

public class HomeNewsInfo {
	public int app;
	public String id;// rid
	public String cid;
	public long create_time;// 时间戳
	public String image;
	public String title;
	public String updateMd5;
	public String subtitle;
	public String summary;
	public String type;

	public int width;
	public int height;
	public int contentType;
	public String titleFont;
	public String subTitleFont;
    public String publishURL;
    public int imgNum;

    public List<HomeNewsTagInfo> tags;

	public HomeTopicADInfo mHomeNewsAdInfo;

	/**
	 * Copies field by field: id becomes rid and subtitle becomes subTile, while imgNum and
	 * mHomeNewsAdInfo are not carried over. The tags list reference is assigned, not copied, so
	 * changes to that list show through both objects.
	 */
	public static ContentInfoV2 convertNewsType(HomeNewsInfo newsInfo) {
		ContentInfoV2 tmp = new ContentInfoV2();
		tmp.rid = newsInfo.id;
		tmp.cid = newsInfo.cid;
		tmp.createTime = newsInfo.create_time;
        tmp.publishURL = newsInfo.publishURL;
		tmp.image = newsInfo.image;
		tmp.width = newsInfo.width;
		tmp.height = newsInfo.height;
		tmp.contentType = newsInfo.contentType;
		tmp.title = newsInfo.title;
		tmp.titleFont = newsInfo.titleFont;
		tmp.subTitleFont = newsInfo.subTitleFont;
		tmp.subTile = newsInfo.subtitle;
		tmp.summary = newsInfo.summary;
		tmp.app = newsInfo.app;
		tmp.updateMd5 = newsInfo.updateMd5;
		tmp.type = newsInfo.type;
		tmp.tags = newsInfo.tags;

		return tmp;
	}
}
