/*
 * Builds the hot-fix patch check. It goes to SERVER plus "/app/hf/v2" instead of a BASE_URL
 * service path, so initService is empty. initContent gathers the udid and local patch version, and
 * getParamsMap turns them into flat form fields. getHotFixInfo parses a reply string supplied by
 * the caller into HotFixIConfig.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.analytics.utils.Logger;
import cn.prirator.news.model.HotFixIConfig;
import cn.yohoutils.StringUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * hot fix patch check request
 */
public class GetHotFixPatchRequest extends BaseRequest {

	public static final String ICONFIG_HOT_FIX_URL = IYohoBoyConst.IRequestConst.SERVER + "/app/hf/v2";
	
	/**
	 * Device id sent as "udid"; when it is null or empty the key is omitted.
	 */
	public String mStartIempUid;
	
	/**
	 * Local patch version sent as "patchv", omitted when null or empty.
	 */
	public String mLocalPatchV;

	public GetHotFixPatchRequest() {
	}

	public GetHotFixPatchRequest(String startTempUid, String localPatchV) {
		this.mStartIempUid = startTempUid;
		this.mLocalPatchV = localPatchV;
	}

	@Override
	protected String initService() {
		return "";
	}

	@Override
	protected Object initContent() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		try {
			if(!StringUtil.isEmpty(mStartIempUid)){
				jsonObject.put("udid", mStartIempUid);
			}
			if(!StringUtil.isEmpty(mLocalPatchV)){
				jsonObject.put("patchv", mLocalPatchV);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public String getUrl() {
		return ICONFIG_HOT_FIX_URL;
	}

	/** 配置服务器要平铺的参数 (udid, patchv), 不是 parameters=JSON */
	@Override
	public Map<String, String> getParamsMap() {
		Map<String, String> map = new HashMap<String, String>();
		// For example, udid "abc" with an empty patch version gives a map holding only udid=abc. A
		// JSONException returns whatever was collected so far.
		try {
			JSONObject content = (JSONObject) initContent();
			for (Iterator<String> keys = content.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, content.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	@Override
	public String toString() {
		String string = "";
		try {
			string = initContent().toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
			string = super.toString();
		}
		
		return string;
	}
	
	
	/**
	 * Parses the given text, not the inherited response, and returns null if fastjson throws.
	 */
	public HotFixIConfig getHotFixInfo(String result) {
		Logger.d("hotfix", "getConfigInfo");
		HotFixIConfig appembedIConfig = null;
		try{			
			appembedIConfig = JSON.parseObject(result, HotFixIConfig.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return appembedIConfig;
	}
	
	

}
