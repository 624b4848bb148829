/*
 * Holds one topic-advert record that fastjson fills through the @JSONField names, and converts it
 * into a ContentInfoV2 so the advert can sit in a list of ordinary content items. The conversion
 * copies the identity, image, type, text, app and creation-time fields and sets the isTopicAD
 * flag. The link, tag, forum, merge, feature, frame and styling fields stay on this object only.
 */
package cn.prirator.news.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HomeTopicADInfo {
	
	/**
	 * Link-type codes. The numbering skips 2, 4 and 6, so the valid codes are not a contiguous
	 * range.
	 */
	public static final int LINKTYPE_CONTENT = 1;
	public static final int LINKTYPE_URL = 3;
	public static final int LINKTYPE_MAGAZINE = 5;
	public static final int LINKTYPE_AGGREGATION = 7;
	public static final int LINKTYPE_FORUM = 8;
	
	@JSONField(name="id")
	public String id;
	@JSONField(name="cid")
	public String cid;
	@JSONField(name="title")
	public String title;
	@JSONField(name="subtitle")
	public String subtitle;
	@JSONField(name="image")
	public String image;// 图片
	@JSONField(name="width")
	public int width;// 图片宽
	@JSONField(name="height")
	public int height;// 图片高
	@JSONField(name="type")
	public int type;
	@JSONField(name="tag")
	public List<HomeNewsTagInfo> tag;// 标签
	@JSONField(name="link")
	public String link;// 跳转url

	@JSONField(name="app")
	public int app;
	@JSONField(name="create_time")
	public long create_time;
	//以下可用于跳转的字段
	@JSONField(name="contentType")
	public int contentType;
	@JSONField(name="linkType")
	public int linkType;
	@JSONField(name="forum_id")
	public String forum_id;//版块id
	@JSONField(name="mergeId")
	public String mergeId;//专辑id
	@JSONField(name="feature")
	public String feature;
	@JSONField(name="frame")
	public int frame;// 角标类型

	@JSONField(name="titleFont")
	public String titleFont; //标题颜色
	@JSONField(name="subTitleFont")
	public String subTitleFont;//二级标题颜色
	@JSONField(name="show_title")
	public boolean show_title;//是否显示标题
	@JSONField(name="show_ad")
	public int show_ad;
	
	/**
	 * Builds a fresh ContentInfoV2 by copying fields, renaming id to rid, subtitle to subTile and
	 * create_time to createTime. A null argument throws NullPointerException on the first read.
	 */
	public static ContentInfoV2 convertNewsType(HomeTopicADInfo homeTopicADInfo){
		ContentInfoV2 item = new ContentInfoV2();
		item.rid = homeTopicADInfo.id;
		item.cid = homeTopicADInfo.cid;
		item.image = homeTopicADInfo.image;
		item.width = homeTopicADInfo.width;
		item.height = homeTopicADInfo.height;
		item.contentType = homeTopicADInfo.contentType;
		
		item.title = homeTopicADInfo.title;
		item.subTile = homeTopicADInfo.subtitle;
		item.app = homeTopicADInfo.app;
		item.createTime = homeTopicADInfo.create_time;
		// This flag is the one difference in kind from HomeTopicInfo's converter, which leaves it
		// unset.
		item.isTopicAD = true;//topicAD标记
		return item;
	}
	
}
