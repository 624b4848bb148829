/*
 * Gates android.util.Log and System.out output behind one static debug flag; every log method
 * prefixes the given tag and message with fixed strings.
 */
package cn.prirator.analytics.utils;

import android.util.Log;

public class Logger {

	/**
	 * Starts false, so all methods print nothing until setIsDebug(true) is called.
	 */
	private static boolean IS_DEBUG = false;
	private static String PREFIX_TAG = "YOHO_ANALYTICS_";
	private static String PREFIX_MSG = "YOHO ANALYTICS: **********";

	public static void setIsDebug(boolean isDebug) {
		IS_DEBUG = isDebug;
	}

	public static void i(String tag, String msg) {
		if (IS_DEBUG) {
			Log.i(PREFIX_TAG + tag, PREFIX_MSG + msg);
		}
	}

	public static void v(String tag, String msg) {
		if (IS_DEBUG) {
			Log.v(PREFIX_TAG + tag, PREFIX_MSG + msg);
		}
	}

	public static void e(String tag, String msg) {
		if (IS_DEBUG) {
			Log.e(PREFIX_TAG + tag, PREFIX_MSG + msg);
		}
	}

	public static void d(String tag, String msg) {
		if (IS_DEBUG) {
			Log.d(PREFIX_TAG + tag, PREFIX_MSG + msg);
		}
	}

	public static void systemPrint(String str) {
		if (IS_DEBUG) {
			// Uses print rather than println, so no newline is added.
			System.out.print(str);
		}
	}

}
