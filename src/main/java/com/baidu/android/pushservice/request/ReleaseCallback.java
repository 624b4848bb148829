/*
 * Handles the reply to a release request that is either an unsubscribe or an unbind, chosen by the
 * subscribe flag. On success it either drops the subscription from the requester and the database,
 * or clears the bind state for the channel. It then calls the matching onUnsubscribe or onUnbind.
 * A null header does not stop processing; it only leaves the error message null.
 */
package com.baidu.android.pushservice.request;

import com.baidu.android.pushservice.db.PushDatabase;

import java.util.HashMap;

class ReleaseCallback implements ResultCallback {
    final String apiKey;
    final ResponseCallback callback;
    final PushRequester requester;
    final String channelId;
    final boolean subscribe;

    ReleaseCallback(PushRequester requester, boolean subscribe, String apiKey, String channelId,
                    ResponseCallback callback) {
        this.requester = requester;
        this.subscribe = subscribe;
        this.apiKey = apiKey;
        this.channelId = channelId;
        this.callback = callback;
    }

    @Override
    public void onResult(int errorCode, HashMap<String, String> header) {
        String errorMsg = null;
        if (errorCode == 0) {
            if (subscribe) {
                requester.removeSubscription(apiKey, channelId);
                PushDatabase.getInstance().deleteSubscription(apiKey, channelId);
            } else {
                // A null api key with the channel id, the reverse of the argument order
                // BindCallback uses.
                requester.updateBindState(null, channelId, false);
            }
        } else if (header != null) {
            errorMsg = header.get("error_msg");
        }

        if (callback != null) {
            // No new channel or user id is passed, and status is -1 instead of the bit flags that
            // ChannelCallback uses.
            String result = requester.makeResult(errorCode, null, channelId, apiKey, null, errorMsg, -1);
            if (subscribe) {
                callback.onUnsubscribe(errorCode, result);
            } else {
                callback.onUnbind(errorCode, result);
            }
        }
    }
}
