/*
 * Fetches chat server addresses from qcloud/getBarrageList, sending an empty parameter object.
 * Once the response is set, getBarrageList turns data.list into BarrageServer entries.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.BarrageServer;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播聊天(弹幕)服务器的列表: 客户端从中随机选一台连接
 */
public class GetBarrageListRequest extends BaseRequest {

	public GetBarrageListRequest() {
		super();
	}

	@Override
	protected String initService() {
		return "qcloud/getBarrageList";
	}

	public String getUrl() {
		// Built from the fixed path, so setService has no effect on this URL.
		return IYohoBoyConst.IRequestConst.BASE_URL + "qcloud/getBarrageList";
	}

	@Override
	protected Object initContent() throws JSONException {
		return new JSONObject();
	}

	/**
	 * 解析服务器列表 data: {"list":[{"ip":"...","port":9000}]}
	 */
	public ResultInfo<BarrageServer> getBarrageList() {
		ResultInfo<BarrageServer> result = new ResultInfo<BarrageServer>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {
			JSONObject data = getData();
			JSONArray array = data == null ? null : data.optJSONArray("list");
			List<BarrageServer> list = new ArrayList<BarrageServer>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.optJSONObject(i);
					// Entries without a positive port are dropped: {"ip":"a","port":0}, or one
					// with no port, reads 0 and is skipped. The ip is not checked, so an entry
					// with an empty ip and port 9000 is kept.
					if (item != null && item.optInt("port") > 0) {
						BarrageServer server = new BarrageServer();
						server.ip = item.optString("ip");
						server.port = item.optInt("port");
						list.add(server);
					}
				}
			}
			// Set to an empty list, not null, when data or list is missing.
			result.setListInfo(list);
		}
		return result;
	}
}
