/*
 * Requests splash screen data from common/getSplashScreen with no request parameters. On success
 * it wraps the response data in a SplashInfo, whose constructor does the parsing; on failure the
 * result carries the timeout flag and the message.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SplashInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash屏
 *
 */
public class GetSplashIndoRequest extends BaseRequest {

	public GetSplashIndoRequest() {

	}

	/**
	 * Both arguments are ignored.
	 */
	public GetSplashIndoRequest(String uid, String sessionCode) {

	}

	@Override
	protected String initService() {
		return "common/getSplashScreen";
	}

	/**
	 * 获取Splash屏信息
	 */
	public ResultInfo<SplashInfo> getSplashInfo() {
		ResultInfo<SplashInfo> result = new ResultInfo<SplashInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
			return result;
		}
		JSONObject json = this.getData();
		// Missing or empty data returns success without a SplashInfo.
		if (json == null || json.length() == 0) {
			return result;
		}
		result.setInfo(new SplashInfo(json));
		return result;
	}

	@Override
	protected Object initContent() throws JSONException {
		// Returning null means the request carries no body content.
		return null;
	}
}
