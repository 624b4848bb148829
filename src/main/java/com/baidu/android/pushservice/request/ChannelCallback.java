/*
 * Completes a channel request for one PushNotification. On error 0 the message is saved under the
 * manager's appId, the listener then gets a result built by makeResult, and the message is applied
 * last. A null header returns before any of this.
 */
package com.baidu.android.pushservice.request;

import java.util.HashMap;

class ChannelCallback implements ResultCallback {
    final PushNotification message;

    ChannelCallback(ChannelManager channelManager,
                    PushNotification message) {
        this.manager = channelManager;
        this.message = message;
    }

    final ChannelManager manager;

    @Override
    public void onResult(int errorCode, HashMap<String, String> header) {
        if (header == null) {
            return;
        }

        String channelId = header.get("channel_id");
        String userId = header.get("user_id");

        String errorMsg = null;
        if (errorCode == 0) {
            manager.requester.saveMessage(manager.appId, message);
        } else {
            errorMsg = header.get("error_msg");
        }

        // Persist only when both the message is enabled and the manager's flag is set.
        boolean persist = message.isEnabled();
        persist = persist && manager.persist;

        if (manager.callback != null) {
            int status = 0;
            // Bit 0x1 marks a non-persistent result: a disabled message gives status 1, while both
            // flags true give status 0.
            if (!persist) {
                status |= 0x1;
            }

            String result = manager.requester.makeResult(errorCode, channelId,
                    manager.channelId, manager.apiKey, userId, errorMsg, status);
            manager.callback.onChannelResult(errorCode, result);
        }

        if (errorCode == 0) {
            manager.requester.applyMessage(persist,
                    manager.appId, message);
        }
    }
}
