/*
 * Fetches details of one trial sample from beauty/getSampleDetail for a user and item id, and
 * copies the response fields onto a TrialExtralInfo. The parse uses throwing getters, so info is
 * set only when every field is present and has the expected type.
 */
package cn.prirator.news.request;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.TrialExtralInfo;
import cn.yohoutils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目更详细的信息内容
 */
public class GetTrialContentExtralInfoRequest extends BaseRequest {
	private String uid;
	private String id;

	public GetTrialContentExtralInfoRequest() {

	}

	public GetTrialContentExtralInfoRequest(String uid, String id) {
		this.uid = uid;
		this.id = id;
	}

	@Override
	protected String initService() {
		return "beauty/getSampleDetail";
	}

	/**
	 * 获取详细内容
	 */
	public ResultInfo<TrialExtralInfo> getContents() {
		ResultInfo<TrialExtralInfo> result = new ResultInfo<TrialExtralInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		// Unlike some sibling requests, only the message is copied on failure, not the timeout
		// flag.
		if (!isSuccess) {
			result.setFailInfo(super.getMessage());
			return result;
		}
		JSONObject json = this.getData();
		if(json == null || json.length() == 0){
			return result;
		}
		try {
			TrialExtralInfo trialExtralInfo = new TrialExtralInfo();
			// Any missing or mistyped key jumps to the catch, which leaves info unset while
			// success stays true.
			trialExtralInfo.begin = json.getString("begin");
			trialExtralInfo.end =json.getString("end");
			trialExtralInfo.price = json.getString("price");
			trialExtralInfo.standard = json.getString("standard");
			trialExtralInfo.capacity = json.getString("capacity");
			trialExtralInfo.number = json.getString("number");
			// likeNum, applyStatus, isLike and trialStatus must be integers; the response key
			// "isLike" is stored in the field islike.
			trialExtralInfo.likeNum = json.getInt("likeNum");
			trialExtralInfo.category = json.getString("category");
			trialExtralInfo.type = json.getString("type");
			trialExtralInfo.applyStatus = json.getInt("applyStatus");
			trialExtralInfo.islike = json.getInt("isLike");
			trialExtralInfo.trialStatus = json.getInt("trialStatus");
			result.setInfo(trialExtralInfo);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject request = new JSONObject();
		try {
			// When StringUtil.isEmpty reports uid empty, YohoBoyApplcation.DEVICEID is sent under
			// the "uid" key instead.
			if (!StringUtil.isEmpty(this.uid)) {
				request.put("uid", this.uid);
			}else {
				request.put("uid", YohoBoyApplcation.DEVICEID);
			}
			request.put("id", this.id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return request;
	}
}
