/*
 * Records user actions in a private SharedPreferences file.
 */
package cn.prirator.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户操作的记录
 */
public class UserInfoOperateUtil {

	private static final String PREF_NAME = "user_info_operate";
	private static final String KEY_PLATFORM_FOLLOW = "platform_follow_";

	/**
	 * 记下用户已关注了 YOHO 在某平台 (如 "sina") 的官方账号
	 */
	public static void setPlatformFollowInfo(Context context, String platform) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// The key is the prefix plus the platform string, and only true is ever stored. apply()
		// writes asynchronously, and the context must be non-null.
		sp.edit().putBoolean(KEY_PLATFORM_FOLLOW + platform, true).apply();
	}
}
