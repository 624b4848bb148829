/*
 * Describes a video or live item with public fields and two static helpers: one copies the item
 * into a ContentInfoV2, the other turns a content type into a localized label.
 */
package cn.prirator.news.model;

import android.content.Context;

import cn.prirator.magazine.R;

import java.io.Serializable;
import java.util.List;

/**
 * 首页推荐和视频列表中的视频或直播(由 fastjson 按字段名解析)
 */
public class HomeVideoInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String cid;
	public int app;
	public String image;
	public int width;
	public int height;
	public int contentType;
	public String title;
	public String subtitle;
	public String summary;
	public String publishURL;
	public long create_time;
	public int onlineNum;
	public List<HomeNewsTagInfo> tags;

	public String getCid() {
		return cid;
	}

	/**
	 * Copies field by field: id becomes rid, subtitle becomes subTile, create_time becomes
	 * createTime; tags is shared, not copied, and fields without a source here, such as
	 * publishTime, stay at defaults. A null videoInfo throws NullPointerException.
	 */
	public static ContentInfoV2 convertNewsType(HomeVideoInfo videoInfo) {
		ContentInfoV2 tmp = new ContentInfoV2();
		tmp.rid = videoInfo.id;
		tmp.cid = videoInfo.cid;
		tmp.app = videoInfo.app;
		tmp.image = videoInfo.image;
		tmp.width = videoInfo.width;
		tmp.height = videoInfo.height;
		tmp.contentType = videoInfo.contentType;
		tmp.title = videoInfo.title;
		tmp.subTile = videoInfo.subtitle;
		tmp.summary = videoInfo.summary;
		tmp.publishURL = videoInfo.publishURL;
		tmp.createTime = videoInfo.create_time;
		tmp.onlineNum = videoInfo.onlineNum;
		tmp.tags = videoInfo.tags;
		return tmp;
	}

	/** 视频角标上的文字: 5 直播, 6 回放, 7 直播结束, 其他为视频 */
	public static String getContentType(int contentType, Context context) {
		// context must not be null, since each branch reads a string resource from it; any other
		// code, e.g. 3, falls to the video label.
		switch (contentType) {
		case 5:
			return context.getString(R.string.news_data_type_live);
		case 6:
			return context.getString(R.string.news_data_type_replay);
		case 7:
			return context.getString(R.string.news_data_type_live_end);
		default:
			return context.getString(R.string.news_data_type_video);
		}
	}
}
