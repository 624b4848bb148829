/*
 * Provides static helpers that read and write two values in the private "yohonews"
 * SharedPreferences file. One is a first-entry flag for favorites, and the other is a favorites
 * offline string. Writes use apply, so they reach disk in the background, while reads right after
 * already see the new value.
 */
package cn.prirator.news.db;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
	
	private final static String SHARE_PREFERENCE_NAME = "yohonews"; 
	private static final String SP_FIRST_ENTER_FAVORITE = "SP_FIRST_ENTER_FAVORITE";
	private static final String FAVORITE_OFFLINE = "FAVORITE_OFFLINE";
	
	/**
	 * 记录收藏是否第一次进入
	 */
	public static void saveFirstEnterFavorite(Context context, boolean firstenter) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREFERENCE_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(SP_FIRST_ENTER_FAVORITE, firstenter);
		editor.apply();
	}
	
	/**
	 * 获取收藏是否第一次进入
	 */
	public static boolean getFirstEnterFavorite(Context context) {
		SharedPreferences settingSP = context.getSharedPreferences(
				SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// The default is true, so this reports a first entry until saveFirstEnterFavorite stores
		// false.
		return settingSP.getBoolean(SP_FIRST_ENTER_FAVORITE, true);
	}
	
	/**
	 * 获取收藏离线别表
	 */
	public static String getFavoriteOffline(Context context) {
		SharedPreferences settingSP = context.getSharedPreferences(
				SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Returns an empty string when nothing has been saved yet.
		return settingSP.getString(FAVORITE_OFFLINE, "");
	}
	
	
	/**
	 * 记录收藏离线别表
	 */
	public static void saveFavoriteOffline(Context context, String rids) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_PREFERENCE_NAME,
				Context.MODE_PRIVATE).edit();
		// The whole list is kept as one string, in whatever format the caller passes in.
		editor.putString(FAVORITE_OFFLINE, rids);
		editor.apply();
	}
}
