/*
 * Fetches the push settings for one client and turns the reply into a GetSettingPushInfo.
 * initContent sends the token and client id, each only when non-empty. initUrl builds a
 * query-style path from the same values. getPushTypeStauts wraps whatever data object the base
 * request holds.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.GetSettingPushInfo;
import cn.yohoutils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPushSettingInfoRequest extends BaseRequest{
	public String id;
	public String token;
	public String clientId;
	public String create_time;
	public String update_time;
	public String is_login;
	public String auto_login;
	public String device_token;
	public String is_notice;
	public String setting;
	public String user_id;
	public String custom_key;

	public GetPushSettingInfoRequest(String token,String clientId){
		this.token = token;
		this.clientId = clientId;
	}

	/**
	 * Example: clientId "c1" and token "t1" give pushconf/getPushSetting&clientId=c1&allowCms=t1.
	 * An empty token drops the allowCms pair. A null clientId is appended as the text null.
	 */
	protected String initUrl() {
		StringBuilder sb = null;
		String url = "";
		sb = new StringBuilder("pushconf/getPushSetting");
		sb.append("&").append("clientId").append("=").append(clientId);
		if (!StringUtil.isEmpty(token))
		{
			sb.append("&").append("allowCms").append("=").append(token);
		}
		if (sb != null)
			url = sb.toString();
		return url;
	}

	@Override
	protected String initService() {
		return "pushconf/getPushSetting";
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject object = new JSONObject();
		if (!StringUtil.isEmpty(token))
			object.put("token", token);
		if (!StringUtil.isEmpty(clientId))
			object.put("clientId", clientId);
		return object;
	}
	
	/**
	 * Returns null when getData yields no object, so callers must check before use.
	 */
	public GetSettingPushInfo getPushTypeStauts(){
		GetSettingPushInfo pushInfo = null;
		JSONObject object = getData();
		if(object != null) pushInfo = new GetSettingPushInfo(object);
		return pushInfo;
	}

}
