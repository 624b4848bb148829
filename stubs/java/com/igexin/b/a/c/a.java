// Stand-in for Getui's obfuscated log class (com.igexin.b.a.c.a) that the first-commit fragment g uses:
// b(msg) writes a log line.
package com.igexin.b.a.c;

import android.util.Log;

public class a {
    private static final String TAG = "Getui";

    public static void b(String msg) {
        Log.d(TAG, msg);
    }
}
