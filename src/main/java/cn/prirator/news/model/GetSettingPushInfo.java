/*
 * Holds a device's push settings. The constructor fills only the nested setting values from a
 * JSONObject and leaves the top-level fields null.
 */
package cn.prirator.news.model;

import java.io.Serializable;

import org.json.JSONObject;

public class GetSettingPushInfo implements Serializable {
	private static final long serialVersionUID = 1L;

    public String id;

    public String user_id;

    public String device_token;

    public String is_login;

    public String is_notice;

    public String custom_key;

    public String auto_login;

    public String create_time;

    public String update_time;

    public SettingSub setting = new SettingSub();

    public GetSettingPushInfo(JSONObject jsonObject) {
		// optString returns an empty string for a missing key, so an absent setting becomes empty;
		// a null jsonObject throws inside the try, is caught and printed, and all four settings
		// stay null.
		try {
			setting.allowCms = jsonObject.optString("allowCms");
			setting.allowMag = jsonObject.optString("allowMag");
			setting.autoDownload = jsonObject.optString("autoDownload");
			setting.isNotice = jsonObject.optString("isNotice");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public class SettingSub{
        public String allowCms;
        public String allowMag;
        public String autoDownload;
        public String isNotice;
    }
}
