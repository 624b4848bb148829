/*
 * Sends a push channel id and user id to pushconf/setAosPushToken, adding the logged-in account's
 * uid when the login SDK reports a user. getContents exposes only the success outcome.
 */
package cn.prirator.news.request;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.ResultInfo;

import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RegRequest extends BaseRequest {

	private String channelid;
	private String userid;

	public RegRequest() {

	}

	public RegRequest(String channelid, String userid) {
		this.userid = userid;
		this.channelid = channelid;
	}

	@Override
	protected String initService() {
		return "pushconf/setAosPushToken";
	}

	public ResultInfo<String> getContents() {

		ResultInfo<String> result = new ResultInfo<String>();

		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);

		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());

			result.setFailInfo(super.getMessage());

		} else {
			// On success nothing from data is copied into the result.
			JSONObject obj = getData();
			if (obj != null && obj.length() == 0) {
			}
		}

		return result;
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("channelId", channelid);
			jsonObject.put("userId",userid);
			// The account is looked up when initContent runs, so uid reflects whoever is logged in
			// at that moment. With no user the key is left out. Any exception is printed, and the
			// object built so far is returned.
			LoginAndRegisterResult.LoginAndRegisterResultInfo loginUser = AccountsManager
					.getUser(YohoBoyApplcation.getContext());
			if (loginUser != null) {
				jsonObject.put("uid", loginUser.getUid());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}
