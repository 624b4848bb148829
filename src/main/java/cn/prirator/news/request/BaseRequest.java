/*
 * Base for the app's API calls. A subclass supplies a path and a parameter object. getUrl joins
 * the path to BASE_URL, and getParamsList sends the parameters as one form field, named
 * parameters, that holds their JSON text. After the call, setResponse splits the reply into code,
 * message and data, which success, getData, getDataArray and getDataString read back. setService
 * and setContent, if called before sending, replace the values the subclass would give.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求的基类: 子类给出服务路径(initService)和请求参数(initContent),
 * 由 NetWorkUtil 或 YohoRequest 发出; 返回 {"code":200,"message":"","data":...} 后由子类解析
 */
public abstract class BaseRequest implements Request {

	public static final int SUCCESS_CODE = 200;

	private String mService;
	private Object mContent;
	/**
	 * Stays -1 until a reply is parsed, so success() is false before any reply and after a
	 * timeout.
	 */
	private int mCode = -1;
	private String mMessage;
	private Object mData;
	private boolean mTimeOut;

	/** 服务路径, 如 "channel/banner" */
	protected abstract String initService();

	/** 请求参数, 一般为 JSONObject */
	protected abstract Object initContent() throws JSONException;

	public String getUrl() {
		// A path set through setService takes priority; otherwise initService is called again on
		// each getUrl.
		return IYohoBoyConst.IRequestConst.BASE_URL + (mService != null ? mService : initService());
	}

	/** 以 parameters=JSON 的形式提交参数 */
	public List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		try {
			// Content from setContent is used as is; otherwise initContent builds it anew on every
			// call.
			Object content = mContent != null ? mContent : initContent();
			// A null content still sends "{}", so the parameters field is always present.
			list.add(new BasicNameValuePair("parameters", content == null ? "{}" : content.toString()));
		} catch (JSONException e) {
			// If building the parameters throws, the request still goes out with an empty object
			// instead of failing.
			list.add(new BasicNameValuePair("parameters", "{}"));
		}
		return list;
	}

	public Map<String, String> getParamsMap() {
		Map<String, String> map = new HashMap<String, String>();
		List<NameValuePair> list = getParamsList();
		if (list != null) {
			for (NameValuePair pair : list) {
				// A later pair with the same name overwrites an earlier one; with the single
				// parameters pair the map has one entry.
				map.put(pair.getName(), pair.getValue());
			}
		}
		return map;
	}

	@Override
	public void setResponse(String response) throws Exception {
		// Throws if the reply is not a JSON object, before any field is assigned, so the previous
		// code, message and data remain.
		JSONObject json = new JSONObject(response);
		// A missing or non-numeric code becomes -1, which reads as failure.
		mCode = json.optInt("code", -1);
		mMessage = json.optString("message");
		// Kept raw: it may be an object, an array, a plain value or JSONObject.NULL.
		mData = json.opt("data");
	}

	@Override
	public void setResponseString(String response) throws Exception {
		setResponse(response);
	}

	@Override
	public void setContent(Object content) throws Exception {
		mContent = content;
	}

	@Override
	public void setService(String service) {
		mService = service;
	}

	/** 请求超时或网络不通 */
	public void setTimeOut(String message) {
		// Reuses mMessage for the reason, so getMessage reports it; mCode is left untouched.
		mTimeOut = true;
		mMessage = message;
	}

	public boolean isTimeOut() {
		return mTimeOut;
	}

	@Override
	public boolean success() {
		return mCode == SUCCESS_CODE;
	}

	@Override
	public int getCode() {
		return mCode;
	}

	@Override
	public int getStatus() {
		return success() ? RequestStatus.SUCCESS.value() : RequestStatus.FAILED.value();
	}

	@Override
	public String getMessage() {
		return mMessage;
	}

	@Override
	public JSONObject getData() {
		// Null when data is missing or is not an object, for example an array; getDataArray covers
		// that case.
		return mData instanceof JSONObject ? (JSONObject) mData : null;
	}

	public JSONArray getDataArray() {
		return mData instanceof JSONArray ? (JSONArray) mData : null;
	}

	public String getDataString() {
		// JSON null counts as no data; any other value, numbers included, is returned as text.
		return mData == null || mData == JSONObject.NULL ? null : mData.toString();
	}
}
