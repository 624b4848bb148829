/*
 * Requests a user's most recent trial application, sending the uid, and maps the returned object
 * into one TrialUserInfo.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.TrialUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人申请资料的请求类
 *
 */
public class GetTrialUserApplyInfoRequest extends BaseRequest {
	private String uid;

	/**
	 * Leaves uid null. org.json's put with a null value removes the key, so no uid is sent.
	 */
	public GetTrialUserApplyInfoRequest() {
		super();
	}

	public GetTrialUserApplyInfoRequest(String uid) {
		super();
		this.uid = uid;
	}

	@Override
	protected String initService() {
		return "beauty/getLastApply";
	}

	/**
	 * Every field is required. One missing key throws, the catch only prints it, and the result
	 * stays successful with no info set.
	 */
	public ResultInfo<TrialUserInfo> getContents() {
		ResultInfo<TrialUserInfo> result = new ResultInfo<TrialUserInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setFailInfo(super.getMessage());
		} else {

			JSONObject contents = getData();

			// An empty object is treated like no data: success with info unset.
			if (contents != null && contents.length() != 0) {
				try {
					TrialUserInfo trialUserInfo = new TrialUserInfo();
					trialUserInfo.mobile = contents.getString("mobile");
					trialUserInfo.provinceCode = contents.getString("provinceCode");
					trialUserInfo.provinceName = contents.getString("provinceName");
					trialUserInfo.cityCode = contents.getString("cityCode");
					trialUserInfo.cityName = contents.getString("cityName");
					trialUserInfo.name = contents.getString("name");
					trialUserInfo.address = contents.getString("address");
					trialUserInfo.age = contents.getString("age");
					trialUserInfo.skin = contents.getString("skin");
					trialUserInfo.problem = contents.getString("problem");
					trialUserInfo.gender = contents.getString("gender");
					trialUserInfo.reason = contents.getString("reason");

					result.setInfo(trialUserInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return result;
	}

	@Override
	protected Object initContent() throws JSONException {

		JSONObject params = new JSONObject();

		try {
			params.put("uid", uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

}
