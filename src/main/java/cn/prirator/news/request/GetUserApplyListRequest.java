/*
 * Fetches a page of the user's trial applications, filtered by state and bounded by a start time,
 * a last time and a limit. getUserApplyList turns each array entry into a UserApplyInfo.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.UserApplyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户的申请列表请求类
 *
 */
public class GetUserApplyListRequest extends BaseRequest {

	private String state;
	/**
	 * Times are held as longs and sent as JSON numbers. The trial report request sends its times
	 * as strings.
	 */
	private long startTime;
	private long lastTime;
	private int limit;

	public GetUserApplyListRequest() {
		super();
	}

	public GetUserApplyListRequest(String state, long starttime, long lasttime, int limit) {
		super();
		this.state = state;
		this.startTime = starttime;
		this.lastTime = lasttime;
		this.limit = limit;
	}

	@Override
	protected String initService() {
		return "beauty/getUserApply";
	}

	/**
	 * Same path as initService, prefixed with the shared base URL.
	 */
	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "beauty/getUserApply";
	}

	@Override
	protected Object initContent() throws JSONException {

		JSONObject params = new JSONObject();

		try {
			// A null state is dropped from the body by org.json's put, so the no-argument
			// constructor sends only the zero times and a limit of 0.
			params.put("state", state);
			params.put("startTime", startTime);
			params.put("lastTime", lastTime);
			params.put("limit", limit);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	public ResultInfo<UserApplyInfo> getUserApplyList() {
		ResultInfo<UserApplyInfo> result = new ResultInfo<UserApplyInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setFailInfo(super.getMessage());
		} else {

			JSONArray contents = getDataArray();

			if (contents != null && contents.length() != 0) {
				List<UserApplyInfo> list = new ArrayList<UserApplyInfo>();
				for (int i = 0; i < contents.length(); i++) {
					JSONObject jo = contents.optJSONObject(i);
					UserApplyInfo info = new UserApplyInfo();
					// The opt getters never throw on missing keys. Absent fields become 0, 0L or
					// an empty string, so a sparse entry is still added.
					info.id = jo.optInt("id");
					info.applyTime = jo.optLong("applyTime");
					info.cover = jo.optString("cover");
					info.publishURL = jo.optString("publishURL");
					info.state = jo.optString("state");
					info.title = jo.optString("title");
					info.subtitle = jo.optString("subtitle");
					info.updateMd5 = jo.optString("updateMd5");
					
					if (info != null) {
						list.add(info);
					}
				}

				// Set only when the array has at least one entry. An empty array leaves listInfo
				// unset on a successful result.
				result.setListInfo(list);
			}
		}
		return result;
	}
}
