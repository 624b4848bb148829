// Stand-in for the Tencent live SDK's TXLog: writes to the Android log.
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
