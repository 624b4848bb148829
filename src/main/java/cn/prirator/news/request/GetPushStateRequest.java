/*
 * Asks the setting/getPushSetting service for the push state of one channel and user, and turns
 * the reply into a ResultInfo holding a SettingInfo. getSettingStates reads the success flag,
 * timeout and message kept by the base request. It then copies four string flags out of the data
 * object.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SettingInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推送状态
 */
public class GetPushStateRequest extends BaseRequest{
	private String channelId;
	private String userId;
	
	public GetPushStateRequest(String channelId, String userId){
		this.channelId = channelId;
		this.userId = userId;
	}

	@Override
	protected String initService() {
		return "setting/getPushSetting";
	}

	@Override
	protected Object initContent() throws JSONException {
		// With org.json, putting a null value removes the key rather than storing null, so a null
		// id is simply left out of the body.
		JSONObject object  = new JSONObject();
		try {
			object.put("channelId", channelId);
			object.put("userId", userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * On failure the result carries the timeout flag and message but no info. On success with
	 * missing or empty data it returns success with no info set. Otherwise each flag is read with
	 * optString, so a missing key becomes an empty string.
	 */
	public ResultInfo<SettingInfo> getSettingStates(){
		ResultInfo<SettingInfo> result = new ResultInfo<SettingInfo>();
		boolean isSuccess = super.success();
		result.setSuccess(isSuccess);
		if( !isSuccess){
			result.setrTimeOut(super.isTimeOut());
			result.setFailInfo(super.getMessage());
		}else{
			JSONObject data = getData();
			if(null == data || data.length() == 0)
				return result;
			SettingInfo setting = new SettingInfo();
			setting.setIsNotice(data.optString("isNotice"));
			setting.setAllowCms(data.optString("allowCms"));
			setting.setAllowMag(data.optString("allowMag"));
			// The response key autoDownload feeds the pushAutoDownLoad setter.
			setting.setPushAutoDownLoad(data.optString("autoDownload"));
			result.setInfo(setting);
		}
		return result;
	}
}
