/*
 * Fetches a page of home videos and builds HomeVideoInfo objects. initContent sends the paging
 * window, and getVideoList reads the "content" array inside the data object. Each entry is mapped
 * with fastjson rather than field by field.
 */
package cn.prirator.news.request;

import android.content.Context;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.HomeVideoInfo;
import cn.prirator.news.model.ResultInfo;

import com.alibaba.fastjson.JSON;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVideoListRequest extends BaseRequest {
	private String limit;
	private String lastTime;
	private String startTime;

	/**
	 * limit and the times are kept as strings and sent as strings.
	 */
	public GetVideoListRequest(String limit, String lastTime, String startTime, Context context) {
		super();
		this.limit = limit;
		this.lastTime = lastTime;
		this.startTime = startTime;
	}

	public GetVideoListRequest() {
		super();
	}

	@Override
	protected String initService() {
		return "media/videoList";
	}

	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "media/videoList";
	}

	public ResultInfo<HomeVideoInfo> getVideoList() {
		ResultInfo<HomeVideoInfo> result = new ResultInfo<HomeVideoInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {
			JSONArray contents = null;
			try {
				JSONObject object = getData();
				if (object != null) {
					// getJSONArray throws if "content" is missing, and the catch-all then leaves
					// listInfo unset on a successful result.
					contents = object.getJSONArray("content");
					if (contents != null && contents.length() > 0) {
						List<HomeVideoInfo> list = new ArrayList<HomeVideoInfo>();
						for (int i = 0; i < contents.length(); i++) {
							JSONObject subComments = contents.optJSONObject(i);
							HomeVideoInfo videoInfo;
							// Entries that are objects are turned to text through the
							// instrumentation helper and handed to fastjson, which fills
							// HomeVideoInfo from matching keys.
							if (subComments instanceof JSONObject) {
								videoInfo = JSON.parseObject(JSONObjectInstrumentation.toString(subComments),
										HomeVideoInfo.class);
							} else {
								videoInfo = JSON.parseObject(subComments.toString(), HomeVideoInfo.class);
							}
							list.add(videoInfo);

						}
						// Any exception in a later entry skips this line, so the list is set whole
						// or not at all.
						result.setListInfo(list);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	@Override
	protected Object initContent() throws JSONException {

		JSONObject params = new JSONObject();

		params.put("limit", limit);
		// A lastTime of "0" means no lower cursor, so the key is left out. For example, limit
		// "10", lastTime "0" and startTime "t" send only limit and startTime.
		if (!"0".equals(lastTime)) {
			params.put("lastTime", lastTime);
		}
		params.put("startTime", startTime);

		return params;

	}

}
