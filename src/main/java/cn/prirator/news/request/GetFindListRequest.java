/*
 * Requests the channel/getColumnList service for a uid and splits the reply's data array into
 * sections of one FindInfo by each element's "type": 1 fills the single sneaker entry, 2 the list
 * of followed columns, 3 the list of channels. Elements with another type, elements that are not
 * objects and elements with no "params" array are skipped. getContentList reads the inherited
 * outcome, so it must be called after the request runs.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.FindInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFindListRequest extends BaseRequest {

	private String uid;

	public GetFindListRequest() {
		super();
	}

	public GetFindListRequest(String uid) {
		super();
		this.uid = uid;
	}

	@Override
	protected String initService() {
		return "channel/getColumnList";
	}

	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "channel/getColumnList";
	}

	public ResultInfo<FindInfo> getContentList() {
		ResultInfo<FindInfo> resultInfo = new ResultInfo<FindInfo>();
		boolean ret = super.success();
		resultInfo.setSuccess(ret);
		if (!ret) {
			resultInfo.setrTimeOut(super.isTimeOut());
			resultInfo.setFailInfo(super.getMessage());
		} else {
			JSONArray dataArray = super.getDataArray();
			FindInfo findInfo = new FindInfo();
			// The FindInfo is returned whenever the data array exists, even if no element matched
			// a known type, so any section may be left null.
			if (dataArray != null) {
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jsonObject = dataArray.optJSONObject(i);
					if (jsonObject != null) {
						int type = jsonObject.optInt("type");
						JSONArray paramsArray = jsonObject.optJSONArray("params");
						if (paramsArray != null) {
							if (type == 1&&paramsArray.length()>0) {// 鞋控
								// Only the first params entry is read for type 1. A null entry
								// still yields a FindSneakerInfo with default fields.
								JSONObject imagObject = paramsArray.optJSONObject(0);
								findInfo.mSneakerInfo = findInfo.new FindSneakerInfo();
								if (imagObject != null) {
									findInfo.mSneakerInfo.imageUrl = imagObject.optString("image");
									findInfo.mSneakerInfo.link = imagObject.optString("link");
									findInfo.mSneakerInfo.linkType = imagObject.optInt("linkType");
								}
							}
							if (type == 2) {
								// Each type-2 or type-3 element builds a fresh list, so if the
								// array holds two elements of the same type, the later one
								// replaces the earlier.
								findInfo.mMyAttentionInfos = new ArrayList<FindInfo.FindMyAttentionInfo>();
								for (int j = 0; j < paramsArray.length(); j++) {
									JSONObject myAtObject = paramsArray.optJSONObject(j);
									FindInfo.FindMyAttentionInfo findMyAttentionInfo = findInfo.new FindMyAttentionInfo();
									findMyAttentionInfo.id = myAtObject.optString("id");
									// The reply key "img" maps to the image field here.
									findMyAttentionInfo.image = myAtObject.optString("img");
									findMyAttentionInfo.num = myAtObject.optString("num");
									findMyAttentionInfo.title = myAtObject.optString("title");
									findMyAttentionInfo.update_time = myAtObject.optString("update_time");
									findInfo.mMyAttentionInfos.add(findMyAttentionInfo);
								}
							}
							if (type == 3) {
								findInfo.mChannelInfos = new ArrayList<FindInfo.FindChannelInfo>();
								for (int j = 0; j < paramsArray.length(); j++) {
									JSONObject chaObject = paramsArray.optJSONObject(j);
									FindInfo.FindChannelInfo findChannelInfo = findInfo.new FindChannelInfo();
									findChannelInfo.id = chaObject.optString("id");
									findChannelInfo.app = chaObject.optString("app");
									findChannelInfo.parent_id = chaObject.optString("parent_id");
									findChannelInfo.channel_name_cn = chaObject.optString("channel_name_cn");
									findChannelInfo.channel_name_en = chaObject.optString("channel_name_en");
									findChannelInfo.cover = chaObject.optString("cover");
									// current is read as a boolean and is false when absent; every
									// other channel field is kept as a string.
									findChannelInfo.current = chaObject.optBoolean("current");
									findChannelInfo.md5 = chaObject.optString("md5");
									findInfo.mChannelInfos.add(findChannelInfo);
								}
							}
						}
					}
				}
				resultInfo.setInfo(findInfo);
			}
		}
		return resultInfo;
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("uid", uid);
		return jsonObject;
	}
}
