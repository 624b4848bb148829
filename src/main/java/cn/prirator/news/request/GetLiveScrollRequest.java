/*
 * Asks qcloud/liveScroll, with a language, for the live item shown in the scroller and maps its
 * fields onto LiveStatusInfo. getParamsList wraps the language in a "parameters" JSON field and
 * initContent returns the same object. getLiveScrollInfo reads the inherited outcome after the
 * request has run.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.LiveStatusInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLiveScrollRequest extends BaseRequest {

	private String language;

	public GetLiveScrollRequest() {
		super();
	}

	public GetLiveScrollRequest(String language) {
		super();
		this.language = language;
	}

	@Override
	protected String initService() {
		return "qcloud/liveScroll";
	}

	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "qcloud/liveScroll";
	}

	public ResultInfo<LiveStatusInfo> getLiveScrollInfo() {
		ResultInfo<LiveStatusInfo> resultInfo = new ResultInfo<LiveStatusInfo>();
		boolean ret = super.success();
		resultInfo.setSuccess(ret);
		// A failure copies only the message; the timeout flag is left unset.
		if (!ret) {
			resultInfo.setFailInfo(super.getMessage());
		} else {
			LiveStatusInfo scrollInfo = null;
			JSONObject dataObject = super.getData();
			// Info stays null when data is missing or is an empty object. isLive defaults to false
			// and string fields to empty when their keys are absent.
			if (dataObject != null && dataObject.length() != 0) {
				scrollInfo = new LiveStatusInfo();
				scrollInfo.setLive(dataObject.optBoolean("isLive"));
				scrollInfo.setTitle(dataObject.optString("title"));
				// cid, id, contentType and app are all read as strings. No img is read here,
				// unlike GetLiveStatusRequest.
				scrollInfo.setCid(dataObject.optString("cid"));
				scrollInfo.setId(dataObject.optString("id"));
				scrollInfo.setContentType(dataObject.optString("contentType"));
				scrollInfo.setApp(dataObject.optString("app"));
				resultInfo.setInfo(scrollInfo);
			}
		}
		return resultInfo;
	}

	@Override
	public List<NameValuePair> getParamsList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("language", language);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The server receives one form field, "parameters", whose value is the JSON text, for
		// example {"language":"en"}.
		list.add(new BasicNameValuePair("parameters", jsonObject.toString()));
		return list;
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("language", language);
		return jsonObject;
	}
}
