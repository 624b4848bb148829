/*
 * Requests the mixed home recommendation feed and turns its data array into HomeContentItem
 * entries. initContent sends the two paging timestamps and the count, plus fixed magazine,
 * wallpaper and scale values. getRecommendList checks the base request's outcome. It then sends
 * each array element, by its integer type, to a private parser that reads the element's params
 * array. Elements of unknown type are dropped. Most parsers catch org.json errors and return a
 * default or partly filled object rather than throwing.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.CommunityInfo;
import cn.prirator.news.model.HomeContentItem;
import cn.prirator.news.model.HomeMagazineInfo;
import cn.prirator.news.model.HomeNewsInfo;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.model.HomeTopicADInfo;
import cn.prirator.news.model.HomeTopicInfo;
import cn.prirator.news.model.HomeVideoInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.WallPaper;
import cn.prirator.news.model.WallPaperImage;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRecommendListRequest extends BaseRequest {
	
	private long newsEndtime;
	private long otherEndTime;
	private int num;
	
	/**
	 * This constructor leaves both timestamps and num at zero, and those zeros are sent in the
	 * body.
	 */
	public GetRecommendListRequest() {
	}

	/**
	 * @param newsEndtime 普通文章和视频的最后一篇文章的发布时间
	 * @param otherEndTime   主题  专题  杂志  壁纸 的最后一个的发布时间
	 * @param num  返回结果数量
	 */
	public GetRecommendListRequest(long newsEndtime, long otherEndTime, int num) {
		super();
		this.newsEndtime = newsEndtime;
		this.otherEndTime = otherEndTime;
		this.num = num;
	}

	@Override
	protected String initService() {
		return "channel/recommendList";
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject recommendContent = new JSONObject();
		recommendContent.put("newsEndtime", newsEndtime);
		recommendContent.put("otherEndTime", otherEndTime);
		// magazineType, WallpaperType and scale are constants here; no constructor or field
		// changes them.
		recommendContent.put("magazineType", 3);
		recommendContent.put("WallpaperType", 3);
		recommendContent.put("scale", 2);
		recommendContent.put("num", num);
		return recommendContent;
	}

	/**
	 * Joins the shared base URL with the same path that initService returns.
	 */
	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "channel/recommendList";
	}
	
	/**
	 * Failure copies the timeout flag and message. Success with a missing or empty array returns
	 * success with no list set.
	 */
	public ResultInfo<HomeContentItem> getRecommendList(){
		ResultInfo<HomeContentItem> result = new ResultInfo<HomeContentItem>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if( !isSuccess){
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		}else{
			JSONArray data = getDataArray();
			if(null == data || data.length() == 0)
				return result;
			List<HomeContentItem> list = new ArrayList<HomeContentItem>();
			for( int i=0; i<data.length(); i++){
				// Each element must be a JSON object, because its type is read with no null check.
				// A missing type reads as 0 and is handled as news.
				JSONObject item = data.optJSONObject(i);
				int type = item.optInt("type");
				if( type == 0){
					// 新闻
					HomeContentItem contentItem = new HomeContentItem(type);
					// News is the only type whose params array may hold several entries, so it
					// becomes a list. The other types accept a single entry only.
					contentItem.news = parseNews((JSONObject)item);
					list.add(contentItem);
				}else if( type == 1){
					// 视频
					HomeContentItem contentItem = new HomeContentItem(type);
					contentItem.video = parseVideo((JSONObject)item);
					list.add(contentItem);
				}else if( type == 2){
					// 专题
					HomeContentItem contentItem = new HomeContentItem(type);
					contentItem.topic = parseTopic((JSONObject)item);
					list.add(contentItem);
				}else if( type == 3){
					// 杂志
					HomeContentItem contentItem = new HomeContentItem(type);
					contentItem.magazine = parseMagazine((JSONObject)item);
					list.add(contentItem);
				}else if( type == 4){
					// 壁纸
					HomeContentItem contentItem = new HomeContentItem(type);
					contentItem.wallpaper = parseWallPaper((JSONObject)item);
					list.add(contentItem);
				}else if(type == 5){
					//社区
					HomeContentItem contentItem = new HomeContentItem(type);
					contentItem.community = parseCommunityInfo((JSONObject)item);
					// Community items are kept only when parsing produced an object, since
					// parseCommunityInfo returns null on any exception.
					if (contentItem.community != null)
						list.add(contentItem);
				}else if(type == 6){
					//广告
					HomeContentItem contentItem = new HomeContentItem(type);
					contentItem.topicAd = parseTopicAdInfo((JSONObject)item);
					list.add(contentItem);
				}
			}
			// Types outside 0 to 6 were skipped, so the list can be shorter than the data array.
			result.setListInfo(list);
		}
		return result;
	}
	/**
	 * getJSONArray throws when params is absent or not an array. The catch then returns the list
	 * as built so far, which is empty in that case.
	 */
	private List<HomeNewsInfo> parseNews(JSONObject jsonObject){
		List<HomeNewsInfo> news = new ArrayList<HomeNewsInfo>();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("params");
			if(jsonArray != null){
				for (int i = 0; i < jsonArray.length(); i++) {
					HomeNewsInfo homeNewsInfo = null;
					JSONObject object = jsonArray.optJSONObject(i);
					homeNewsInfo = new HomeNewsInfo();
					// Ad entries set only mHomeNewsAdInfo. Their other fields stay at defaults and
					// their tags stay unset.
					if ("7".equals(object.optString("type"))) {
						homeNewsInfo.mHomeNewsAdInfo = parseHomeNewsAdInfo(object);
					} else {
						homeNewsInfo.id = object.optString("id");
						homeNewsInfo.cid = object.optString("cid");
						homeNewsInfo.create_time = object.optLong("create_time");// 发布时间戳
						homeNewsInfo.publishURL = object.optString("publishURL");
						homeNewsInfo.image = object.optString("image");// 文章的缩略图的地址
						homeNewsInfo.width = object.optInt("width");
						homeNewsInfo.height = object.optInt("height");
						homeNewsInfo.imgNum = object.optInt("imgNum");
						homeNewsInfo.contentType = object.optInt("contentType");
						homeNewsInfo.title = object.optString("title");
						homeNewsInfo.titleFont = object.optString("titleFont");
						homeNewsInfo.subTitleFont = object.optString("subTitleFont");
						homeNewsInfo.subtitle = object.optString("subtitle");
						homeNewsInfo.summary = object.optString("summary");
						homeNewsInfo.app = object.optInt("app");
						homeNewsInfo.updateMd5 = object.optString("updateMd5");
						homeNewsInfo.type = object.optString("type");
						//标签
						JSONArray tagArray = object.optJSONArray("tag");
						List<HomeNewsTagInfo> tags = new ArrayList<HomeNewsTagInfo>();
						if(tagArray != null){
							for(int j=0; j<tagArray.length(); j++){
								JSONObject tagObj = tagArray.optJSONObject(j);
								HomeNewsTagInfo tag = new HomeNewsTagInfo();
								tag.tag_id = tagObj.optString("tag_id");
								tag.tag_name = tagObj.optString("tag_name");
								tag.type = tagObj.optString("type");
								tags.add(tag);
							}
						}
						// For a non-ad entry, tags is an empty list, not null, when the tag key is
						// missing.
						homeNewsInfo.tags = tags;
					}
					news.add(homeNewsInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return news;
	}
	
	/**
	 * Video, topic, magazine, wallpaper and ad parsing share one rule: params must hold exactly
	 * one entry, otherwise the empty default object is returned. For a video, that entry is mapped
	 * whole by fastjson, so the HomeVideoInfo field names decide which keys are read.
	 */
	private HomeVideoInfo parseVideo(JSONObject jsonObject){
		HomeVideoInfo homeVideoInfo = new HomeVideoInfo();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("params");
			if(jsonArray != null){
				if (jsonArray.length() != 1)
					return homeVideoInfo;
				
				JSONObject object = jsonArray.optJSONObject(0);
				homeVideoInfo = JSON.parseObject(object.toString(), HomeVideoInfo.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return homeVideoInfo;
	}
	
	/**
	 * Copies the single params entry field by field. Here the response key create_time fills
	 * publishTime, while the news parser keeps it as create_time.
	 */
	private HomeTopicInfo parseTopic(JSONObject jsonObject){
		HomeTopicInfo topic = new HomeTopicInfo();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("params");
			if(jsonArray != null){
				if (jsonArray.length() != 1)
					return topic;
				
				JSONObject object = jsonArray.optJSONObject(0);
				topic.id = object.optString("id");
				topic.cid = object.optString("cid");
				topic.image = object.optString("image");
				topic.width = object.optInt("width");
				topic.height = object.optInt("height");
				topic.contentType = object.optInt("contentType");
				topic.imgNum = object.optInt("imgNum");
				topic.publishTime = object.optLong("create_time");
				topic.title = object.optString("title");
				topic.subtitle = object.optString("subtitle");
				topic.summary = object.optString("summary");
				topic.app = object.optInt("app");
				//标签
				JSONArray tagArray = object.optJSONArray("tag");
				List<HomeNewsTagInfo> tags = new ArrayList<HomeNewsTagInfo>();
				if(tagArray != null){
					for(int j=0; j<tagArray.length(); j++){
						JSONObject tagObj = tagArray.optJSONObject(j);
						HomeNewsTagInfo tag = new HomeNewsTagInfo();
						tag.tag_id = tagObj.optString("tag_id");
						tag.tag_name = tagObj.optString("tag_name");
						tag.type = tagObj.optString("type");
						tags.add(tag);
					}
				}
				topic.tags = tags;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return topic;
	}
	
	/**
	 * The id is read with optInt, so a missing or non-numeric id gives 0.
	 */
	private HomeMagazineInfo parseMagazine(JSONObject jsonObject){
		HomeMagazineInfo magazine = new HomeMagazineInfo();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("params");
			if(jsonArray != null){
				if (jsonArray.length() != 1)
					return magazine;
				
				JSONObject object = jsonArray.optJSONObject(0);
				
				magazine.id = object.optInt("id");
				magazine.cover = object.optString("cover");
				magazine.journal = object.optString("journal");
				magazine.summary = object.optString("summary");
				magazine.create_time = object.optLong("create_time");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return magazine;
	}
	
    /**
     * Builds the wallpaper from its single params entry. The response keys thumbImage and
     * sourceImage fill thumbImages and sourceImages. A missing images key yields an empty image
     * list rather than null.
     */
    private WallPaper parseWallPaper(JSONObject jsonObject){
        WallPaper wallPaper = new WallPaper();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("params");
            if(jsonArray != null){
                if(jsonArray.length() != 1)
                    return wallPaper;
                JSONObject object = jsonArray.optJSONObject(0);
                wallPaper.setJournal(object.optString("journal"));
                wallPaper.setMonth(object.optString("month"));
                wallPaper.setYear(object.optString("year"));
                wallPaper.setCreateTime(object.optLong("create_time"));
                JSONArray arrayTag = object.optJSONArray("images");
                List<WallPaperImage> listImages = new ArrayList<WallPaperImage>();
                if(arrayTag != null){
                    for(int i = 0;i < arrayTag.length();i++){
                        JSONObject imageObj = arrayTag.optJSONObject(i);
                        WallPaperImage wallPaperImage = new WallPaperImage();
                        wallPaperImage.id = imageObj.optString("id");
                        wallPaperImage.type = imageObj.optInt("type");
                        wallPaperImage.createTime = imageObj.optLong("create_time");
                        wallPaperImage.thumbImages = imageObj.optString("thumbImage");
                        wallPaperImage.sourceImages = imageObj.optString("sourceImage");
                        wallPaperImage.shareUrl = imageObj.optString("shareUrl");
                        listImages.add(wallPaperImage);
                    }
                }
                wallPaper.setWallPaperImages(listImages);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wallPaper;
    }
    
    // 解析社区内容
    private CommunityInfo parseCommunityInfo(JSONObject data) {
		// This parser catches every Exception, including fastjson failures, and returns null
		// instead of a default object. A params array whose length is not one still returns an
		// empty CommunityInfo.
		CommunityInfo info = new CommunityInfo();
		try {
			JSONArray jsonArray = data.getJSONArray("params");
			if(jsonArray != null){
				if (jsonArray.length() != 1)
					return info;
				// getJSONObject throws when the entry is not an object, which leads to the null
				// return.
				JSONObject object = jsonArray.getJSONObject(0);
				info = JSON.parseObject(object.toString(), CommunityInfo.class);
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * The catch covers org.json errors from reading params. An exception thrown by fastjson while
     * mapping the entry is not caught here.
     */
    private HomeTopicADInfo parseTopicAdInfo(JSONObject jsonObject){
		HomeTopicADInfo homeTopicADInfo = new HomeTopicADInfo();
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("params");
			if(jsonArray != null){
				if (jsonArray.length() != 1)
					return homeTopicADInfo;
				
				JSONObject object = jsonArray.optJSONObject(0);
				homeTopicADInfo = JSON.parseObject(object.toString(), HomeTopicADInfo.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return homeTopicADInfo;
	}
    
    /**
     * Maps the whole news entry, not a params element, onto HomeTopicADInfo, with no exception
     * handling.
     */
    private HomeTopicADInfo parseHomeNewsAdInfo(JSONObject object) {
    	HomeTopicADInfo info = JSON.parseObject(object.toString(), HomeTopicADInfo.class);
		return info;
	}
}
