/*
 * Loads the channel tree from channel/getChannelList. The request sends device type and channel
 * version only when they are given, plus the client version and language. getChannelList builds
 * ChannelInfo objects from data.channels. parseChannels recurses into each subChannel array, so
 * nested channels of any depth become nested lists.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.ChannelInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道列表: 一级频道和它们的二级频道
 */
public class GetChannelListRequest extends BaseRequest {
	private String dtype;
	private String channelVersion;
	private String curVersion;

	/**
	 * With this constructor dtype and channelVersion are left out and curVersion falls back to the
	 * app version.
	 */
	public GetChannelListRequest() {
		super();
	}

	/**
	 * @param dtype 设备类型
	 * @param channelVersion 本地频道数据的版本
	 * @param curVersion 客户端版本
	 */
	public GetChannelListRequest(String dtype, String channelVersion, String curVersion) {
		super();
		this.dtype = dtype;
		this.channelVersion = channelVersion;
		this.curVersion = curVersion;
	}

	@Override
	protected String initService() {
		return "channel/getChannelList";
	}

	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "channel/getChannelList";
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject content = new JSONObject();
		if (dtype != null) {
			content.put("dtype", dtype);
		}
		if (channelVersion != null) {
			content.put("channelVersion", channelVersion);
		}
		// Falls back to the installed app version when none was passed in.
		content.put("curVersion", curVersion != null ? curVersion : YohoBoyApplcation.getAppVersionName());
		content.put("language", YohoBoyApplcation.LANGUAGE);
		return content;
	}

	/**
	 * 解析频道列表 data: {"channels":[{"id","channel_name","channel_name_en","app","subChannel":[...]}]}
	 */
	public ResultInfo<ChannelInfo> getChannelList() {
		ResultInfo<ChannelInfo> result = new ResultInfo<ChannelInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if (!isSuccess) {
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		} else {
			JSONObject data = getData();
			// Missing data or a missing channels array yields an empty list, not null.
			result.setListInfo(parseChannels(data == null ? null : data.optJSONArray("channels")));
		}
		return result;
	}

	private List<ChannelInfo> parseChannels(JSONArray array) {
		List<ChannelInfo> list = new ArrayList<ChannelInfo>();
		// A null array, including a missing subChannel, gives an empty list, which is also where
		// the recursion stops.
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Items that are not objects are skipped, so one bad item does not drop the rest.
			if (item == null) {
				continue;
			}
			ChannelInfo info = new ChannelInfo();
			info.setChannelID(item.optString("id"));
			info.setChannelName(item.optString("channel_name"));
			info.setChannelEnName(item.optString("channel_name_en"));
			info.setApp(item.optString("app"));
			// Children go through the same parsing: two top channels with three subchannels each
			// give two entries, each holding a list of three.
			info.setSubChannelList(parseChannels(item.optJSONArray("subChannel")));
			list.add(info);
		}
		return list;
	}
}
