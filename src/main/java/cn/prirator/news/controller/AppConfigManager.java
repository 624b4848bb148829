/*
 * Builds and sends app configuration requests. getIconfigHotFixPatch works synchronously:
 * iconfigGet adds device, version, OS, app and channel fields to the parameters, serializes them
 * in sorted key order through transMapToString, AES-encrypts the whole string as the query,
 * fetches it with rootGet, and decrypts a non-empty body, which GetHotFixPatchRequest then parses.
 * translateActivateUnion instead queues an asynchronous YohoRequest. The class is a holder-based
 * lazy singleton, but its methods are static.
 */
package cn.prirator.news.controller;

import android.text.TextUtils;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.YohoBoyUtils;
import cn.prirator.news.base.model.BaseModel;
import cn.prirator.news.base.net.YohoRequest;
import cn.prirator.news.model.HotFixIConfig;
import cn.prirator.news.request.GetActivateUnion;
import cn.prirator.news.request.GetHotFixPatchRequest;
import cn.prirator.yohobase.net.HttpService;
import cn.yohoutils.Logger;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirator.httpdnslib.Tools;
import com.prirator.httpdnslib.net.NetWorkRequestHelp;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 控制器：配置管理
 * 
 */

public class AppConfigManager extends Manager{
	private static final String iconfigOS = "1";

	private AppConfigManager() {
	}
	public static AppConfigManager getInstance(){
		return AppConfigManagerHolder.nManager;
	}
	
	private static class AppConfigManagerHolder {
		static AppConfigManager nManager = new AppConfigManager();
	}
	public static HotFixIConfig getIconfigHotFixPatch(String startTempUid, String localPatchV){
		GetHotFixPatchRequest patchRequest = new GetHotFixPatchRequest(startTempUid, localPatchV);
		Map<String, String> params = patchRequest.getParamsMap();
		final String result = iconfigGet(patchRequest.getUrl(), params);
		return patchRequest.getHotFixInfo(result);
	}
	public static String iconfigGet(String site, Map<String, String> params) {
		// Mutates the caller's map, and these five keys overwrite any entries with the same names.
		params.put("udid", YohoBoyUtils.getImei(YohoBoyApplcation.getContext()));
		params.put("app_ver", YohoBoyApplcation.VERNAME_INFO.mVerName);
		params.put("os", iconfigOS);
		params.put("an", "yohomars");
		params.put("ci", YohoBoyUtils.getMetadata(YohoBoyApplcation.getContext(), "YOHO_CHANNEL", true));
		String strParams = transMapToString(params);

		// 参数整体AES加密后作为查询串，返回内容同样需解密
		String data = Tools.encryptAES("AES_KEY_16_BYTES", strParams);
		final String url = site + "?" + data;
		Logger.d("hjy:", "url:" + url);
		String result = NetWorkRequestHelp.rootGet(url);
		String ret;
		// A null or empty body yields null, and no decryption is attempted.
		if(TextUtils.isEmpty(result)){
			ret= null;
		}else{
			ret = Tools.decryptAES("AES_KEY_16_BYTES", result);
		}
		return ret;
	}
	/**
	 * Joins entries as key=value pairs separated by '&', e.g. {os=1, an=x} becomes "an=x&os=1";
	 * keys and values are trimmed, null values become empty, and nothing is URL-encoded.
	 */
	public static String transMapToString(Map<String, String> map) {
		java.util.Map.Entry<String, String> entry;
		StringBuffer sb = new StringBuffer();
		// The comparator applies natural String order, which fixes the pair order whatever the
		// input map's iteration order; a null key would throw.
		TreeMap<String,String> treeMap=new TreeMap<String, String>(new Comparator<String>()
		{
			@Override
			public int compare(String ogj1, String ogj2)
			{
				return ogj1.compareTo(ogj2);
			}
		});
		treeMap.putAll(map);
		for (Iterator<?> iterator = treeMap.entrySet().iterator(); iterator
				.hasNext();) {
			entry = (java.util.Map.Entry<String, String>) iterator.next();

			sb.append(entry.getKey().toString().trim()).append("=").append( entry.getValue()==null?"":entry.getValue().toString().trim()).
			append(iterator.hasNext() ? "&" : "");

		}
		// Also strips newlines, carriage returns and tabs found inside values.
		return sb.toString().replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "");
	}
	
	public static void translateActivateUnion() {
		GetActivateUnion request = new GetActivateUnion();
		Map<String, String> params = request.getParamsMap();
		// All three callbacks are empty, so both success and failure are discarded.
		YohoRequest yohoRequest = new YohoRequest(0,24576,request.getUrl(), params,
				new Response.Listener<BaseModel>() {
					@Override
					public void onResponse(BaseModel response) {
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}

					@Override
					public void onStart() {
					}
				});
		HttpService.INSTANCE.startRequest(yohoRequest);
	} 
		
	

}
