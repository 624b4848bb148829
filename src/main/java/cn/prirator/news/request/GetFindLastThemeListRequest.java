/*
 * Requests the channel/getThemeList service, paged by update_time and limit, and turns the reply's
 * data array into a FindInfo whose mLastThemeInfos list holds one FindLastThemeInfo per theme.
 * Each theme may carry a "content" array of ContentInfoV2 entries, and each entry may carry a
 * "tag" array of HomeNewsTagInfo, so parsing descends three levels. getContentList reads the
 * inherited outcome and must follow the request's execution.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.FindInfo;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFindLastThemeListRequest extends BaseRequest {

	private String update_time;
	private String limit;
	
	public GetFindLastThemeListRequest() {
		super();
	}
	
	public GetFindLastThemeListRequest(String update_time,String limit) {
		super();
		this.update_time = update_time;
		this.limit = limit;
	}
	
	@Override
	protected String initService() {
		return "channel/getThemeList";
	}

	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "channel/getThemeList";
	}

	/**
	 * update_time is left out when it is "0" or empty, so in that case the server gets only limit.
	 * Any other value is sent as a string alongside limit.
	 */
	@Override
	protected Object initContent() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if (!("0").equals(update_time)&&!("").equals(update_time)) {
			jsonObject.put("update_time", update_time);
		}
		jsonObject.put("limit", limit);
		return jsonObject;
	}

	public ResultInfo<FindInfo> getContentList() {
		ResultInfo<FindInfo> resultInfo = new ResultInfo<FindInfo>();
		boolean ret = super.success();
		resultInfo.setSuccess(ret);
		if (!ret) {
			resultInfo.setrTimeOut(super.isTimeOut());
			resultInfo.setFailInfo(super.getMessage());
		} else {
			// The info is set only when the data array exists. An empty array yields a FindInfo
			// with an empty, non-null theme list, while a missing array leaves the info null.
			JSONArray dataArray = super.getDataArray();
			FindInfo findInfo = new FindInfo();
			findInfo.mLastThemeInfos = new ArrayList<FindInfo.FindLastThemeInfo>();
			if (dataArray != null) {
				if (dataArray.length() == 0) {
					resultInfo.setInfo(findInfo);
				} else {
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject jsonObject = dataArray.optJSONObject(i);
						// FindLastThemeInfo is an inner class, so each instance is created
						// through, and bound to, this findInfo.
						FindInfo.FindLastThemeInfo findLastThemeInfo = findInfo.new FindLastThemeInfo();
						findLastThemeInfo.id = jsonObject.optString("id");
						findLastThemeInfo.cover = jsonObject.optString("cover");
						findLastThemeInfo.logo = jsonObject.optString("logo");
						findLastThemeInfo.num = jsonObject.optString("num");
						findLastThemeInfo.subtitle = jsonObject.optString("subtitle");
						findLastThemeInfo.summary = jsonObject.optString("summary");
						findLastThemeInfo.tag = jsonObject.optString("tag");
						findLastThemeInfo.title = jsonObject.optString("title");
						findLastThemeInfo.total = jsonObject.optString("total");
						findLastThemeInfo.update_time = jsonObject.optString("update_time");
						// Without a "content" array the theme's content list stays unset rather
						// than empty.
						JSONArray conArray = jsonObject.optJSONArray("content");
						if (conArray != null) {
							findLastThemeInfo.content = new ArrayList<ContentInfoV2>();
							for (int j = 0; j < conArray.length(); j++) {
								JSONObject conJsonObject = conArray.optJSONObject(j);
								ContentInfoV2 contentInfo = new ContentInfoV2();
								// The item's "id" goes into rid and its "send_time" into
								// createTime, so key names differ between the reply and the model.
								contentInfo.rid = conJsonObject.optString("id");
								contentInfo.cid = conJsonObject.optString("cid");
								contentInfo.app = conJsonObject.optInt("app");
								contentInfo.title = conJsonObject.optString("title");
								contentInfo.image = conJsonObject.optString("image");
								contentInfo.contentType = conJsonObject.optInt("contentType");
								contentInfo.createTime = conJsonObject.optLong("send_time");
								contentInfo.setImageNum(conJsonObject.optInt("imgNum"));
								// A missing "tag" array likewise leaves tags unset. Each tag
								// object supplies tag_id, tag_name and type as strings.
								JSONArray tagArray = conJsonObject.optJSONArray("tag");
								if (tagArray != null) {
									contentInfo.tags = new ArrayList<HomeNewsTagInfo>();
									for (int k = 0; k < tagArray.length(); k++) {
										JSONObject tagJsonObject = tagArray.optJSONObject(k);
										HomeNewsTagInfo homeNewsTagInfo = new HomeNewsTagInfo();
										homeNewsTagInfo.setTag_id(tagJsonObject.optString("tag_id"));
										homeNewsTagInfo.setTag_name(tagJsonObject.optString("tag_name"));
										homeNewsTagInfo.setType(tagJsonObject.optString("type"));
										contentInfo.tags.add(homeNewsTagInfo);
									}
								}
								findLastThemeInfo.content.add(contentInfo);
							}
						}
						findInfo.mLastThemeInfos.add(findLastThemeInfo);
					}
					resultInfo.setInfo(findInfo);
				}
			}
		}
		return resultInfo;
	}
}
