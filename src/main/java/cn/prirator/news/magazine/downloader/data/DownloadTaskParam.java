package cn.prirator.news.magazine.downloader.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下载任务的附加参数 (如 "title"), 存入数据库时转成 JSON 字符串
 */
public class DownloadTaskParam {

	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public String getParam(String key) {
		return mParams.get(key);
	}

	public void addParam(String key, String value) {
		mParams.put(key, value);
	}

	/** 转成 JSON 字符串, 存数据库用 */
	public String tranToString() {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				json.put(entry.getKey(), entry.getValue());
			}
		} catch (JSONException e) {
			// key 不会为 null
		}
		return json.toString();
	}

	@Override
	public String toString() {
		return tranToString();
	}
}
