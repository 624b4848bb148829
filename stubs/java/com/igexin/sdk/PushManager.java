// Stand-in for Getui's PushManager: there is no Getui service, so it holds no client id and sends nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager sInstance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return sInstance;
    }

    /** Reports what the app did with a pushed message; without a Getui service nothing is sent, so false. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
