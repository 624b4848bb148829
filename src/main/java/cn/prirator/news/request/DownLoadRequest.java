/*
 * Requests the download-list service with an empty JSON body and turns the response into five
 * lists of ContentInfoV2, one for each keyed group in the data object. Success, timeout, message
 * and data all come from BaseRequest. On failure the result carries the timeout flag and failure
 * message. On success it carries the group lists.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.ImageInfo;
import cn.prirator.news.model.ResultInfo;
import cn.yohoutils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadRequest extends  BaseRequest{
	
		
	@Override
	protected String initService() {
		return "channel/getDownloadList";
	}
	
	public ResultInfo<List<ContentInfoV2>> getRulesList() {
		boolean isSuccess = super.success();
		ResultInfo<List<ContentInfoV2>> result = new ResultInfo<List<ContentInfoV2>>();
		result.setSuccess(isSuccess);
		if(!isSuccess){
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		}else{
			JSONObject data = this.getData();
			// A null or empty data object returns a result marked successful with no lists set.
			if(data ==null||data.length()==0){
				return result;
			}		
			Logger.d("type", "data = " + data);
			// The order of these puts sets each group's index (0 is "1-16", 4 is "28-29") and must
			// match the order in which the lists are added below, because both are read by the
			// same index j.
			JSONArray arrays = new JSONArray();
			JSONArray newsArray = data.optJSONArray("1-16");
			JSONArray boyArray = data.optJSONArray("1");
			JSONArray girlArray = data.optJSONArray("16");
			JSONArray videoArray = data.optJSONArray("7-21");
			JSONArray featureArray = data.optJSONArray("28-29");
			arrays.put(newsArray);
			arrays.put(boyArray);
			arrays.put(girlArray);
			arrays.put(videoArray);
			arrays.put(featureArray);
			List<List<ContentInfoV2>> lists =new ArrayList<List<ContentInfoV2>>();
			List<ContentInfoV2> newslist = new ArrayList<ContentInfoV2>();
			List<ContentInfoV2> boylist = new ArrayList<ContentInfoV2>();
			List<ContentInfoV2> girllist = new ArrayList<ContentInfoV2>();
			List<ContentInfoV2> videolist = new ArrayList<ContentInfoV2>();
			List<ContentInfoV2> featurelist = new ArrayList<ContentInfoV2>();
			lists.add(newslist);
			lists.add(boylist);
			lists.add(girllist);
			lists.add(videolist);
			lists.add(featurelist);
			// Group j of the JSON is parsed into list j, so index 1 ("1") fills boylist.
			for (int j = 0; j < lists.size(); j++) {
				// A JSONException is caught per group: it stops parsing only the rest of that
				// group, keeps the items already added and moves on to the next group.
				try {
				if(arrays.get(j)!=null&&((JSONArray)arrays.get(j)).length()>0){
					for (int i = 0; i < ((JSONArray)arrays.get(j)).length(); i++) {
						JSONObject subComments = ((JSONArray)arrays.get(j)).optJSONObject(i);	
						// Entries that are not JSON objects are skipped rather than failing the
						// group.
						if(subComments!=null){
							ContentInfoV2 rulesInfo = new ContentInfoV2();
							rulesInfo.setCid(subComments.optString("cid"));
							rulesInfo.setSubChannelID(subComments.optString("subChannelID"));
							rulesInfo.setChannelID(subComments.optString("channelID"));
							rulesInfo.setContentType(subComments.optInt("contentType"));
							rulesInfo.setTitle(subComments.optString("title"));
							rulesInfo.setTitleFont(subComments.optString("titleFont"));
							rulesInfo.setSummary(subComments.optString("summary"));
							rulesInfo.setHeight(subComments.optInt("height"));
							rulesInfo.setWidth(subComments.optInt("width"));
							rulesInfo.setPublishTime(subComments.optLong("publishTime"));
							rulesInfo.setChannelName("channelName");
							rulesInfo.setSubChannelName("subChannelName");
							rulesInfo.setPublishURL(subComments.optString("publishURL"));
							rulesInfo.setSubTile(subComments.optString("subtitle"));
							rulesInfo.setSubTitleFont(subComments.optString("subtitleFont"));
							rulesInfo.setGps(subComments.optString("gps"));
							List<ImageInfo> imageinfos = new ArrayList<ImageInfo>();
							ImageInfo imageinfo = new ImageInfo();
							JSONArray images = subComments.optJSONArray("images");
							if(images!=null){
								for (int m = 0; m < images.length(); m++) {
									JSONObject image = images.getJSONObject(m);
									imageinfo.setUrl(image.optString("url"));
									imageinfo.setType(image.optInt("type"));
									imageinfos.add(imageinfo);
								}
								// The cover image is the first entry's "url" read with getString,
								// which throws if that key is absent and ends the current group.
								if(images!=null&&images.length()>0){
									rulesInfo.setImage(images.getJSONObject(0).getString("url"));
								}
							}
							lists.get(j).add(rulesInfo);				
						}
					}
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Each group's list stays in its index slot and is empty when its key was absent or
			// its array empty.
			result.setListInfo(lists);
		}
		return result;
	}

	@Override
	protected Object initContent() throws JSONException {
		// The request needs no parameters, so the body is an empty object.
		JSONObject request = new JSONObject();
		return request;
	}

}
