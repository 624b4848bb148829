/*
 * Requests a page of live video entries from media/aliveList and turns the reply into a ResultInfo
 * of HomeVideoInfo. The constructor stores paging strings, and initContent sends them. Once the
 * response is set, getAliveList checks the success flag. On failure it copies the failure details;
 * on success it maps each object in data.content with fastjson.
 */
package cn.prirator.news.request;

import android.content.Context;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.HomeVideoInfo;
import cn.prirator.news.model.ResultInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播列表(正在直播、直播预告和回放), 按时间分页
 */
public class GetAliveListRequest extends BaseRequest {
	private String limit;
	private String lastTime;
	private String startTime;

	public GetAliveListRequest(String limit, String lastTime, String startTime, Context context) {
		super();
		this.limit = limit;
		this.lastTime = lastTime;
		this.startTime = startTime;
	}

	public GetAliveListRequest() {
		super();
	}

	@Override
	protected String initService() {
		return "media/aliveList";
	}

	public String getUrl() {
		// Built from the fixed path, so a path set through setService does not change this
		// request's URL.
		return IYohoBoyConst.IRequestConst.BASE_URL + "media/aliveList";
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("limit", limit);
		// A null or "0" lastTime is left out of the parameters; any other value is sent as is.
		if (lastTime != null && !"0".equals(lastTime)) {
			params.put("lastTime", lastTime);
		}
		params.put("startTime", startTime);
		return params;
	}

	public ResultInfo<HomeVideoInfo> getAliveList() {
		ResultInfo<HomeVideoInfo> result = new ResultInfo<HomeVideoInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {
			JSONObject data = getData();
			JSONArray contents = data == null ? null : data.optJSONArray("content");
			List<HomeVideoInfo> list = new ArrayList<HomeVideoInfo>();
			if (contents != null) {
				for (int i = 0; i < contents.length(); i++) {
					JSONObject item = contents.optJSONObject(i);
					// Entries that are not objects are skipped rather than failing the whole list.
					if (item != null) {
						// Fastjson fills HomeVideoInfo by matching the item's keys to its
						// properties.
						list.add(JSON.parseObject(item.toString(), HomeVideoInfo.class));
					}
				}
			}
			// Missing data or a missing total gives 0; the list is still set, empty if needed.
			result.setTotalCount(data == null ? 0 : data.optInt("total"));
			result.setListInfo(list);
		}
		return result;
	}
}
