/*
 * Sends a "comment/delCollection" request that removes a collected item by cid and app, signed
 * with a secret built from those values. getMessageData reports only whether the call succeeded.
 * getUrl gives the full address by prefixing BASE_URL to the same service path.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.ResultInfo;
import cn.yohoutils.SafetyUtil;

import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DelCollectionRequest extends BaseRequest {
	private String cid;
	private int app;

	public DelCollectionRequest() {

	}

	public DelCollectionRequest(String mCid, int mApp) {
		this.cid = mCid;
		this.app = mApp;
	}

	@Override
	protected String initService() {
		return "comment/delCollection";
	}

	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "comment/delCollection";
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject request = new JSONObject();
		request.put("cid", cid);
		request.put("token", YohoBoyApplcation.DEVICEID);
		// The logged-in user is looked up at build time, and uid is sent only when a user exists.
		LoginAndRegisterResult.LoginAndRegisterResultInfo userInfo = AccountsManager.getUser(YohoBoyApplcation.getContext());
		if(userInfo!=null){			
			request.put("uid", userInfo.getUid());
		}
		request.put("app", app);
		// The int app and String cid are concatenated as text, so app 2 and cid "10" start the
		// string as "210". The device id, the uid when present and "yohocms" follow, in that
		// order, before the string goes to encryptStringToMd5 with "32".
		String is = app + cid + YohoBoyApplcation.DEVICEID;
		if(userInfo!=null){			
			is = is + userInfo.getUid();
		}
		is = is + "yohocms";
		request.put("secret", SafetyUtil.encryptStringToMd5(is, "32"));
		return request;
	}

	/**
	 * No payload is parsed. A failure carries the timeout flag and message, and a success carries
	 * only the flag.
	 */
	public ResultInfo<String> getMessageData() {
		ResultInfo<String> result = new ResultInfo<String>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (isSuccess==false) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		}
		return result;	
	}
}
