/*
 * Holds a community post as parsed by fastjson, each field bound to its JSON key: author, title,
 * tag, creation time, praise and comment counts, images and summary lines.
 */
package cn.prirator.news.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CommunityInfo{

	@JSONField(name = "tid")
	public String tid;
	
	@JSONField(name = "headIcon")
	public String headIcon;
	
	@JSONField(name = "nickName")
	public String nickName;
	
	@JSONField(name = "title")
	public String title;
	
	@JSONField(name = "tag")
	public String tag;
	
	@JSONField(name = "tag_id")
	public int tag_id;
		
	@JSONField(name = "create_time")
	public long create_time;
    
    @JSONField(name = "uid")
    public int uid;

	/**
	 * hasPraise is kept as the raw JSON string, not as a boolean.
	 */
	@JSONField(name = "hasPraise")
	public String hasPraise;
	
	@JSONField(name = "praiseNum")
	public int praiseNum;
	
	@JSONField(name = "commentsNum")
	public int commentsNum;

	@JSONField(name = "images")
	public List<CommunityImg> images;

    @JSONField(name = "sumarry")
    public List<String> sumarry;

}
