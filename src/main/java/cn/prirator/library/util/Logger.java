/*
 * Wraps android.util.Log behind a static switch that stays off until setDebug(true), so debug and
 * error messages are dropped by default.
 */
package cn.prirator.library.util;

import android.util.Log;

/**
 * 日志输出，只有打开调试开关后才输出
 */
public class Logger {

	private static boolean IS_DEBUG = false;

	public static void setDebug(boolean isDebug) {
		IS_DEBUG = isDebug;
	}

	public static void d(String tag, String msg) {
		if (IS_DEBUG) {
			// String.valueOf turns a null message into the text null.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (IS_DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
