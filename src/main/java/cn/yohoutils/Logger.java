/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null",
 * so Log always gets a string.
 */
package cn.yohoutils;

import android.util.Log;

/**
 * 日志输出，统一走 android.util.Log
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
