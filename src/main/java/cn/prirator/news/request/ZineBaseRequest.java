/*
 * Supplies a URL and POST parameters taken from subclasses through initUrl and initParamsList. The
 * whole response is parsed into one JSONObject for getmResponse, and a timeout message is recorded
 * for getmErrorInfo after the base class handles it.
 */
package cn.prirator.news.request;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 杂志服务器(url_config)的请求: 地址和参数由子类给出, 返回的整个 JSON 即结果
 */
public abstract class ZineBaseRequest extends BaseRequest {

	private JSONObject mResponse;
	private String mErrorInfo;

	/** 完整的请求地址(GET) */
	protected abstract String initUrl();

	/** POST 的参数 */
	protected abstract List<NameValuePair> initParamsList();

	@Override
	public String getUrl() {
		return initUrl();
	}

	@Override
	public List<NameValuePair> getParamsList() {
		return initParamsList();
	}

	@Override
	public void setResponse(String response) throws Exception {
		// An unparsable response string makes the JSONObject constructor throw; the exception goes
		// to the caller and any earlier parsed response stays in place.
		mResponse = new JSONObject(response);
	}

	@Override
	public void setTimeOut(String message) {
		super.setTimeOut(message);
		mErrorInfo = message;
	}

	public JSONObject getmResponse() {
		return mResponse;
	}

	public String getmErrorInfo() {
		return mErrorInfo;
	}
}
