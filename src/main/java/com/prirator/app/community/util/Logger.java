package com.prirator.app.community.util;

import android.util.Log;

/**
 * 社区日志
 */
public final class Logger {

    /**
     * Added to every tag, so filtering logcat on "Community-" shows all community logs.
     */
    private static final String PREFIX = "Community-";

    private Logger() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
