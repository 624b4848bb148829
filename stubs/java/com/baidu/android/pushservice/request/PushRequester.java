// Stand-in for Baidu push's PushRequester: there is no push server, so no request goes out and nothing is
// ever delivered; the request callbacks only run when a caller hands them a result. makeResult builds the
// JSON result string that the callbacks give to the app. The messages are PushNotification objects, typed
// Object here so that this stand-in compiles whether or not the first-commit PushNotification is in the build.
package com.baidu.android.pushservice.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRequester {
    final Context context;

    public PushRequester(Context context) {
        this.context = context;
    }

    /** Marks an app (by api key) or a channel as bound or unbound; the stand-in keeps no bind state. */
    void updateBindState(String apiKey, String channelId, boolean bound) {
    }

    /** Asks the push server for a token; there is none, so no answer comes. */
    void requestToken(String apiKey, String channelId, String userId, ResultCallback callback) {
    }

    /** Drops a channel's subscription; the stand-in keeps none. */
    void removeSubscription(String apiKey, String channelId) {
    }

    /** Keeps a message of an app; the stand-in shows no messages, so it keeps none. */
    void saveMessage(String appId, Object message) {
    }

    /** Puts a message of an app into effect; the stand-in shows no messages. */
    void applyMessage(boolean persist, String appId, Object message) {
    }

    /** Sends a message to the push server; there is none. */
    void submitMessage(Object message, String channelId, String tag, ResultCallback callback) {
    }

    /**
     * The JSON result of a request: error code, channel id (the new one if the server gave one), api key,
     * user id and error message where known, and status when it is not negative.
     */
    String makeResult(int errorCode, String newChannelId, String channelId, String apiKey, String userId,
                      String errorMsg, int status) {
        JSONObject result = new JSONObject();
        try {
            result.put("error", errorCode);
            result.put("channel_id", newChannelId != null ? newChannelId : channelId);
            result.put("api_key", apiKey);
            result.put("user_id", userId);
            result.put("error_msg", errorMsg);
            if (status >= 0) {
                result.put("status", status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
