/*
 * Groups the data of the discovery page: its channels, followed items, past topics with their
 * content lists, and one sneaker entry with an image, a link and a link type.
 */
package cn.prirator.news.model;

import java.util.ArrayList;
import java.util.List;

public class FindInfo {
	// 发现页面的频道
	public ArrayList<FindChannelInfo> mChannelInfos;
	
	// 我的关注
	public ArrayList<FindMyAttentionInfo> mMyAttentionInfos;
	
	// 往期专题
	public ArrayList<FindLastThemeInfo> mLastThemeInfos;
	
	// 球鞋
	public FindSneakerInfo mSneakerInfo;
	
	/**
	 * The inner classes are non-static, so each instance belongs to an enclosing FindInfo; values
	 * such as num, total and update_time are kept as strings.
	 */
	public class FindChannelInfo {
		public boolean current;
		
		public String channel_name_cn;
		
		public String channel_name_en;
		
		public String id;
		
		public String md5;
		
		public String cover;
	
		public String app;
		
		public String parent_id;
	}
	
	public class FindMyAttentionInfo {
	
		public String id;
		
		public String image;
		
		public String num;
		
		public String title;
		
		public String update_time;
	}
	
	public class FindLastThemeInfo {
	
		public String id;
		
		public String logo;
		
		public String tag;
		
		public String title;
		
		public String subtitle;
		
		public String update_time;
		
		public String cover;
		
		public String summary;
		
		public String num;
		
		public String total;
		
		public List<ContentInfoV2> content;
	}
	
	public class FindSneakerInfo {
		
		public String imageUrl;
		
		public String link;
		
		public int linkType;
	}
}
