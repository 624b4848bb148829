/*
 * Reads facts about the app and device: manifest meta-data, a device id made by hashing system
 * identifiers, the raw device id and the app's version. Each method catches failures and returns
 * null, an empty string or default values instead of throwing.
 */
package cn.prirator.analytics.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.prirator.analytics.model.VersionBaseInfo;

public class SystemUtil {

	private static final String TAG = "SystemUtil";

	/**
	 * 读取AndroidManifest中application下的meta-data
	 *
	 * @param isAnyType true时值可以是数字等任意类型（如纯数字的渠道号，aapt会存成整数），转成字符串返回；
	 *                  false时只读字符串值
	 * @return 没有该项时返回null
	 */
	public static String getMetadata(Context context, String name, boolean isAnyType) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData == null) {
				return null;
			}
			if (isAnyType) {
				Object value = metaData.get(name);
				// String.valueOf keeps non-string values as text, e.g. an integer 100 comes back
				// as "100".
				return value == null ? null : String.valueOf(value);
			}
			// getString gives null when the stored value is not a string.
			return metaData.getString(name);
		} catch (Throwable e) {
			Logger.e(TAG, "getMetadata error");
			return null;
		}
	}

	/**
	 * 设备唯一标识：IMEI、ANDROID_ID、MAC的32位MD5，同一设备上每次相同；
	 * 三者都取不到时用设备的Build信息
	 */
	public static String getUdid(Context context) {
		String deviceId = getDeviceId(context);
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Throwable e) {
			Logger.e(TAG, "get android id error");
		}
		String mac = NetWorkUtil.getMac(context);
		String seed;
		// Build fields are used only when all three ids are empty; otherwise an empty part stays
		// empty, e.g. only an ANDROID_ID of abc gives the seed "_abc_".
		if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(androidId) && TextUtils.isEmpty(mac)) {
			seed = Build.FINGERPRINT + "_" + Build.MODEL;
		} else {
			seed = (deviceId == null ? "" : deviceId) + "_" + (androidId == null ? "" : androidId) + "_" + mac;
		}
		// The same seed always hashes to the same 32-character id.
		return SafetyUtil.encryptStringToMd5(seed, "32");
	}

	/**
	 * 设备IMEI；没有电话模块、没有READ_PHONE_STATE权限或系统不再提供（Android 10起）时返回空串
	 */
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm == null ? null : tm.getDeviceId();
			// A null from the manager becomes an empty string, like the error path.
			return deviceId == null ? "" : deviceId;
		} catch (Throwable e) {
			Logger.e(TAG, "getDeviceId error");
			return "";
		}
	}

	/**
	 * 本应用的versionName和versionCode；读取失败时为""和0
	 */
	public static VersionBaseInfo getAppVerInfo(Context context) {
		VersionBaseInfo info = new VersionBaseInfo();
		// Set before the try so a failure still returns "" rather than null, while the code stays
		// 0.
		info.mVerName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (pi.versionName != null) {
				info.mVerName = pi.versionName;
			}
			info.mVerCode = pi.versionCode;
		} catch (Throwable e) {
			Logger.e(TAG, "getAppVerInfo error");
		}
		return info;
	}
}
