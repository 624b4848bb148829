/*
 * Asks qcloud/liveStatus, with a language, whether a live item is running and maps the reply onto
 * LiveStatusInfo, including an img field. Its flow matches GetLiveScrollRequest: getParamsList
 * builds the "parameters" JSON, initContent returns the same object, and getLiveStatusInfo is read
 * after the request has run.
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

public class GetLiveStatusRequest extends BaseRequest {

	private String language;

	public GetLiveStatusRequest() {
		super();
	}

	public GetLiveStatusRequest(String language) {
		super();
		this.language = language;
	}

	@Override
	protected String initService() {
		return "qcloud/liveStatus";
	}

	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "qcloud/liveStatus";
	}

	public ResultInfo<LiveStatusInfo> getLiveStatusInfo() {
		ResultInfo<LiveStatusInfo> resultInfo = new ResultInfo<LiveStatusInfo>();
		boolean ret = super.success();
		resultInfo.setSuccess(ret);
		// Only the message is copied on failure; the timeout flag is left unset.
		if (!ret) {
			resultInfo.setFailInfo(super.getMessage());
		} else {
			LiveStatusInfo statusInfo = null;
			JSONObject dataObject = super.getData();
			// A missing or empty data object leaves info null. Otherwise isLive defaults to false
			// and each string field to "" when its key is absent.
			if (dataObject != null && dataObject.length() != 0) {
				statusInfo = new LiveStatusInfo();
				statusInfo.setLive(dataObject.optBoolean("isLive"));
				statusInfo.setCid(dataObject.optString("cid"));
				statusInfo.setId(dataObject.optString("id"));
				statusInfo.setContentType(dataObject.optString("contentType"));
				statusInfo.setTitle(dataObject.optString("title"));
				statusInfo.setApp(dataObject.optString("app"));
				statusInfo.setImg(dataObject.optString("img"));
				resultInfo.setInfo(statusInfo);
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
		// The server receives one form field, "parameters", whose value is the JSON text, for
		// example {"language":"en"}.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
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
