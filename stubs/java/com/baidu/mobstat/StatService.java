// Stand-in for Baidu mobstat's StatService: the statistics go nowhere, each call does nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    /** Counts a page as shown; the stand-in sends nothing. */
    public static void onResume(Context context) {
    }

    /** Counts a page as left; the stand-in sends nothing. */
    public static void onPause(Context context) {
    }

    /** Counts an event with its label; the stand-in sends nothing. */
    public static void onEvent(Context context, String eventId, String label) {
    }
}
