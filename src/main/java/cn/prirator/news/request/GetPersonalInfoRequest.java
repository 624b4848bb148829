/*
 * Fetches one user's profile for the uid given at construction and copies gender, birthday, nick
 * name and avatar into a PersonalInfo. initContent sends the uid together with a 'secret' hash
 * computed by SafetyUtil. getPersonalInfo reads the base class's success flag and data object.
 */
package cn.prirator.news.request;

import android.text.TextUtils;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.PersonalInfo;
import cn.prirator.news.model.ResultInfo;
import cn.yohoutils.SafetyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPersonalInfoRequest extends BaseRequest {
	private String uid;

	public GetPersonalInfoRequest() {

	}

	public GetPersonalInfoRequest(String uid) {
		this.uid = uid;
	}

	@Override
	protected String initService() {
		return "comment/getUserInfo";
	}

	/**
	 * Uses the same service path as initService, appended directly to the base URL constant.
	 */
	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "comment/getUserInfo";
	}

	@Override
	protected Object initContent() {
		JSONObject request = new JSONObject();
		try {
			// The uid goes out as given. For the secret, a null or empty uid adds no text, so the
			// hash input never contains the word 'null'.
			request.put("uid", uid);
			// MD5 signature of the uid followed by the shared salt
			request.put("secret", SafetyUtil
					.encryptStringToMd5(
							(TextUtils.isEmpty(uid) ? "" : uid) + "YOUR_SECRET_SALT",
							"32"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return request;
	}

	public ResultInfo<PersonalInfo> getPersonalInfo() {
		ResultInfo<PersonalInfo> result = new ResultInfo<PersonalInfo>();
		PersonalInfo personalInfo = new PersonalInfo();

		boolean isSuccess = super.success();

		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setFailInfo(super.getMessage());
		} else {
			JSONObject data = getData();
			if (data != null) {
				// Missing keys fall back to 0 from optInt and '' from optString. On failure only
				// the message is copied, not the timeout flag.
				personalInfo.gender = data.optInt("gender");
				personalInfo.birthday = data.optString("birthday");
				personalInfo.nickName = data.optString("nickName");
				personalInfo.nickAvtar = data.optString("nickAvtar");
				result.setInfo(personalInfo);
			}
		}
		return result;
	}

}
