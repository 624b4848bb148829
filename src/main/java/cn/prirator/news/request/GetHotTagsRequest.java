/*
 * Fetches the hot search tags from channel/gethottags, which takes no arguments. The "list"
 * strings in the reply's data object become SearchHotInfo entries.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SearchHotInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHotTagsRequest extends BaseRequest {

	public GetHotTagsRequest() {
		super();
	}

	@Override
	protected String initService() {
		return "channel/gethottags";
	}

	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "channel/gethottags";
	}

	public ResultInfo<SearchHotInfo> getHotTags() {
		ResultInfo<SearchHotInfo> resultInfo = new ResultInfo<SearchHotInfo>();
		boolean ret = super.success();
		resultInfo.setSuccess(ret);
		if (!ret) {
			resultInfo.setrTimeOut(super.isTimeOut());
			resultInfo.setFailInfo(super.getMessage());
		} else {
			// The list is set whenever data is a non-empty object. A missing or empty "list" gives
			// an empty list, not null, and the single info field is never set.
			JSONObject jsonObject = super.getData();
			if (jsonObject != null && jsonObject.length() != 0) {
				JSONArray hotlist = jsonObject.optJSONArray("list");
				List<SearchHotInfo> list = new ArrayList<SearchHotInfo>();
				if (hotlist != null && hotlist.length() > 0) {
					SearchHotInfo searchHotInfo = null;
					for (int i = 0; i < hotlist.length(); i++) {
						searchHotInfo = new SearchHotInfo();
						// Each array element is read with optString, so a non-string entry is
						// stored as its text form.
						searchHotInfo.name = hotlist.optString(i);
						list.add(searchHotInfo);
					}
				}
				resultInfo.setListInfo(list);
			}
		}
		return resultInfo;
	}

	/**
	 * The "parameters" field always carries an empty JSON object, "{}".
	 */
	@Override
	public List<NameValuePair> getParamsList() {
		JSONObject jsonObject = new JSONObject();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("parameters", jsonObject.toString()));
		return list;
	}

	/**
	 * The body is an empty object, matching getParamsList.
	 */
	@Override
	protected Object initContent() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		return jsonObject;
	}

}
