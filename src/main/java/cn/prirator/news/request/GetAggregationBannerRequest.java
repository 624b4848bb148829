/*
 * Requests "channel/lookbookbanner" for an id and converts each object in the reply's data array
 * into a LookBookBannerInfo. The id is the only body field. getUrl gives the full address by
 * prefixing BASE_URL to the same service path.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.LookBookBannerInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAggregationBannerRequest extends BaseRequest{	
	private String id;

	public GetAggregationBannerRequest(String vid) {
		this.id = vid;
	}	
	
	/**
	 * With this constructor id stays null. JSONObject.put with a null value removes the key, so
	 * the body becomes an empty object.
	 */
	public GetAggregationBannerRequest() {

	}

	@Override
	protected String initService() {
		return "channel/lookbookbanner";
	}

	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "channel/lookbookbanner";
	}
	
	/**
	 * A failure sets the timeout flag and message. A success with a null array leaves the list
	 * unset, while an empty array yields an empty list.
	 */
	public ResultInfo<LookBookBannerInfo> getContentList() throws JSONException {
		ResultInfo<LookBookBannerInfo> result = new ResultInfo<LookBookBannerInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (isSuccess==false) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {
			JSONArray data = this.getDataArray();			
			List<LookBookBannerInfo> list = new ArrayList<LookBookBannerInfo>();
			if (data!=null){
				for (int i = 0; i < data.length(); i++) {
					JSONObject subComments = data.optJSONObject(i);
					// Non-object entries are skipped rather than stored as empty banners.
					if (subComments!=null){
						LookBookBannerInfo info = new LookBookBannerInfo();
						info.setLink(subComments.optString("link"));
						info.setSummary(subComments.optString("summary"));
						info.setSend_time(subComments.optString("send_time"));
						info.setImage(subComments.optString("image"));
						info.setDelay(subComments.optString("delay"));
						info.setMagazine(subComments.optString("magazine"));
						info.setFeature(subComments.optString("feature"));
						info.setApp(subComments.optString("app"));
						info.setFrame(subComments.optString("frame"));
						// linkType and contentType use optInt, so a missing or non-numeric value
						// becomes 0. All other fields are strings and default to empty.
						info.setLinkType(subComments.optInt("linkType"));
						info.setLiveId(subComments.optString("liveId"));
						info.setMergeId(subComments.optString("mergeId"));
						info.setContentType(subComments.optInt("contentType"));
						info.setRid(subComments.optString("rid"));
						info.setCid(subComments.optString("cid"));
						info.setId(subComments.optString("id"));
						info.setForum_id(subComments.optString("forum_id"));
						list.add(info);
					}
				}				
				result.setListInfo(list);
			}			
		}
		return result;
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject object = new JSONObject();
		// Sent as a string, with no check on its value.
		object.put("id", id);
		return object;
	}
}
