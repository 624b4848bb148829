/*
 * Handles an unbind reply for one app id. On success it marks the app unbound and, if clearAppId
 * was given to the constructor, removes the app from the database. It then reports through
 * onUnbind. A null header only leaves the error message null.
 */
package com.baidu.android.pushservice.request;

import com.baidu.android.pushservice.db.PushDatabase;

import java.util.HashMap;

class UnbindCallback  implements ResultCallback {

    UnbindCallback(PushRequester requester, String appId,
                   boolean clearAppId, ResponseCallback callback) {
        this.requester = requester;
        this.appId = appId;
        this.removeFromDb = clearAppId;
        this.callback = callback;
    }

    final boolean removeFromDb;

    final PushRequester requester;
    final String appId;
    final ResponseCallback callback;

    @Override
    public void onResult(int errorCode, HashMap<String, String> header) {
        String errorMsg = null;
        if (errorCode == 0) {
            // The app id goes in the first slot with a null channel, unlike ReleaseCallback, which
            // clears by channel.
            requester.updateBindState(appId, null, false);

            if (removeFromDb) {
                PushDatabase.getInstance().removeApp(appId);
            }
        } else {
            if (header != null) {
                errorMsg = header.get("error_msg");
            }
        }

        if (callback != null) {
            // The app id fills the same makeResult slot that ReleaseCallback fills with its api
            // key, and status is -1.
            String result = requester.makeResult(errorCode, null,
                    null, appId, null, errorMsg, -1);
            callback.onUnbind(errorCode, result);
        }
    }
}
