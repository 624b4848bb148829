/*
 * Stand-in for Mob's com.mob.tools.utils.UIHandler (MobTools, shipped with ShareSDK, not served by any
 * registry): runs a Handler.Callback with a message on the main thread.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    /** Queues callback.handleMessage(msg) on the main thread; false if it could not be queued. */
    public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
        return new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(msg);
            }
        });
    }
}
