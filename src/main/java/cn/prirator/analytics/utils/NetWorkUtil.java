/*
 * Describes the device's connection from the active NetworkInfo: whether it is connected and which
 * generation it is, plus the Wi-Fi MAC and the SIM operator. getNetGeneration maps the active
 * network to the INetType constants, and getNetworkType turns those into the strings used in the
 * User-Agent. Failures from system services are logged and turned into null, empty or unknown
 * results rather than thrown.
 */
package cn.prirator.analytics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.prirator.analytics.core.IAppAnalyticsConst.INetType;
import cn.prirator.analytics.core.IAppAnalyticsConst.ISIMOperateName;

public class NetWorkUtil {

	private static final String TAG = "NetWorkUtil";

	/**
	 * 当前是否有可用（已连接）的网络
	 */
	public static boolean isValid(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A network that exists but is not connected, or a failed lookup, gives false.
		return info != null && info.isConnected();
	}

	/**
	 * WLAN网卡的MAC地址，取不到时返回空串
	 */
	public static String getMac(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			// A missing manager, connection info or address each give an empty string.
			return mac == null ? "" : mac;
		} catch (Throwable e) {
			Logger.e(TAG, "getMac error");
			return "";
		}
	}

	/**
	 * 网络代次，见 {@link INetType}：0 未知/无网络，1 WIFI，2 2G，3 3G，4 4G
	 */
	public static int getNetGeneration(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// No network or one still connecting counts as unknown, not as offline.
		if (info == null || !info.isConnected()) {
			return INetType.UNKNOW;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return INetType.WIFI;
		}
		// Any type other than Wi-Fi and mobile falls to unknown.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return INetType.UNKNOW;
		}
		// Mobile subtypes are grouped by TelephonyManager constants; e.g. HSPAP returns 3G, LTE
		// returns 4G, and any subtype not listed returns unknown.
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return INetType.SECOND_G;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return INetType.THIRD_G;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return INetType.FOURTH_G;
			default:
				return INetType.UNKNOW;
		}
	}

	/**
	 * User-Agent里的网络类型：WIFI、2G、3G、4G，其他为UNKNOWN
	 */
	public static String getNetworkType(Context context) {
		// Built on getNetGeneration, so a disconnected network reads UNKNOWN.
		switch (getNetGeneration(context)) {
			case INetType.WIFI:
				return "WIFI";
			case INetType.SECOND_G:
				return "2G";
			case INetType.THIRD_G:
				return "3G";
			case INetType.FOURTH_G:
				return "4G";
			default:
				return "UNKNOWN";
		}
	}

	/**
	 * SIM卡运营商，见 {@link ISIMOperateName}：0 未知，1 中国移动，2 中国电信，3 中国联通
	 */
	public static int getSimOperatorName(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getSimOperator gives the MCC plus MNC as digits; a missing manager or an empty
			// result leads to unknown.
			String operator = tm == null ? null : tm.getSimOperator();
			if (TextUtils.isEmpty(operator)) {
				return ISIMOperateName.UNKNOW;
			}
			// Exact string matches against fixed lists; a code in none of them falls through to
			// unknown below.
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
					|| operator.equals("46007") || operator.equals("46008")) {
				return ISIMOperateName.CHINA_MOBILE;
			}
			if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
				return ISIMOperateName.CHINA_TELECOM;
			}
			if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
				return ISIMOperateName.CHINA_UNICOM;
			}
		} catch (Throwable e) {
			Logger.e(TAG, "getSimOperatorName error");
		}
		// Reached when nothing matched and after a caught error.
		return ISIMOperateName.UNKNOW;
	}

	/**
	 * Shared by isValid and getNetGeneration; null means no active network or a failed lookup.
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Throwable e) {
			Logger.e(TAG, "getActiveNetworkInfo error");
			return null;
		}
	}
}
