/*
 * Posts user feedback to "comment/feedback" with device, system and app-version values taken from
 * YohoBoyApplcation statics. Username and user id are included only when non-empty. A "secret" is
 * computed over the same values and added to the JSON. toString builds a separate JSON with
 * content, platform, locale, language and udid.
 */
package cn.prirator.news.request;

import android.text.TextUtils;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.ResultInfo;
import cn.yohoutils.SafetyUtil;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends BaseRequest {
	
	private String feedback;
	private String username;
	private String uid;

	public FeedbackRequest(String content, String username, String uid) {
		this.feedback = content;
		this.username = username;
		this.uid = uid;
	}

	@Override
	protected String initService() {
		return "comment/feedback";
	}
	
	/**
	 * Only the success flag, timeout and message are reported. Nothing from the reply is parsed.
	 */
	public ResultInfo<String> geMessageData() {
		ResultInfo<String> result = new ResultInfo<String>();
boolean isSuccess=super.success();

		result.setSuccess(isSuccess);
		if (isSuccess==false) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		}		
		return result;	
	}
	
	@Override
	protected Object initContent() throws JSONException {
		JSONObject request = new JSONObject();		
		request.put("content", feedback);		
		request.put("device", YohoBoyApplcation.PHONETYPE);		
		request.put("system", YohoBoyApplcation.SDKVERSION);		
		request.put("version", YohoBoyApplcation.VERNAME);	
		// An empty username or uid is left out of the JSON and also out of the secret string
		// below, so the two stay consistent.
		if (!TextUtils.isEmpty(username)) {
			request.put("username", username);
		}	
		if (!TextUtils.isEmpty(uid)) {
			request.put("userid", uid);
		}
		request.put("token", YohoBoyApplcation.DEVICEID);
		// The order is content, phone type, SDK version, device id, uid, username, version name,
		// then "yohocms". uid comes before username here, although the JSON puts username first.
		String s = feedback + YohoBoyApplcation.PHONETYPE + YohoBoyApplcation.SDKVERSION + YohoBoyApplcation.DEVICEID
				+ (!TextUtils.isEmpty(uid) ? uid : "")
                + (!TextUtils.isEmpty(username) ? username : "")
				+ YohoBoyApplcation.VERNAME
				+ "yohocms";
		request.put("secret", SafetyUtil.encryptStringToMd5(s, "32"));
		return request;
	}
	
	/**
	 * This overrides Object.toString with a JSON text that is different from initContent. It sends
	 * "platform" "4", locale, language and device id alongside the content, and a JSONException is
	 * only printed.
	 */
	@Override
	public String toString() {
		JSONObject mRequest = new JSONObject();
		try {
			mRequest.put("content", feedback);	
			mRequest.put("platform", "4");
			mRequest.put("locale", YohoBoyApplcation.LOCALE);
			mRequest.put("language", YohoBoyApplcation.LANGUAGE);
			mRequest.put("udid", YohoBoyApplcation.DEVICEID);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mRequest instanceof JSONObject ? JSONObjectInstrumentation.toString(mRequest) : mRequest.toString();
		
		
		
	}
}
