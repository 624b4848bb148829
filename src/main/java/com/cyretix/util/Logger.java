/*
 * Log helpers for the task classes; a null message is logged as the text "null".
 */
package com.cyretix.util;

import android.util.Log;

/**
 * HTTP任务框架的日志输出
 */
public class Logger {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
