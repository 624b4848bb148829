/*
 * Asks the channel/channelPop service for the home page pop-up data of a given type and maps the
 * whole data object onto ChannelPopInfo with fastjson.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ChannelPopInfo;
import cn.prirator.news.model.ResultInfo;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取首页弹出列表
 */
public class GetHomeChannelPopInfoRequest extends BaseRequest {

	/**
	 * Sent as the "type" field of the request body; the no-arg constructor leaves it 0.
	 */
	private int type;

	public GetHomeChannelPopInfoRequest() {
		super();
	}
	
	public GetHomeChannelPopInfoRequest(int type) {
		super();
		this.type = type;
	}

	@Override
	protected String initService() {
		return "channel/channelPop";
	}
	
	@Override
	protected Object initContent() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", type);
		return jsonObject;
	}

	public String getUrl() {
		return IYohoBoyConst.IRequestConst.BASE_URL + "channel/channelPop";
	}

	public ResultInfo<ChannelPopInfo> getChannelPopInfo() {
		ResultInfo<ChannelPopInfo> resultInfo = new ResultInfo<ChannelPopInfo>();
		boolean ret = super.success();
		resultInfo.setSuccess(ret);
		if (!ret) {
			resultInfo.setrTimeOut(super.isTimeOut());
			resultInfo.setFailInfo(super.getMessage());
		} else {
			// Info is set only when data exists. The object is turned back into text so fastjson
			// can bind it by field names, and if that throws, the empty ChannelPopInfo made above
			// is kept.
			JSONObject jsonObject = super.getData();
			if (jsonObject != null) {
				ChannelPopInfo mChannelPopInfo = new ChannelPopInfo();
				try {
					mChannelPopInfo = JSON.parseObject(jsonObject.toString(),ChannelPopInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				resultInfo.setInfo(mChannelPopInfo);
			}
		}
		return resultInfo;
	}

}
