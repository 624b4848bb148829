/*
 * Handles the server reply to a bind request by reading channel_id and user_id from the reply
 * header, deriving a push token from them, and reporting a JSON result to the listener. On success
 * it also marks the api key as bound, except for bind type 5, and then requests a token through a
 * TokenCallback that gets this callback and the derived token. A null header ends the method at
 * once, so neither the listener nor the bind state is touched.
 */
package com.baidu.android.pushservice.request;

import android.text.TextUtils;

import com.baidu.android.pushservice.util.PushTokenUtil;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class BindCallback  implements ResultCallback {

    BindCallback(PushRequester requester, ResponseCallback callback,
                 String apiKey, int bindType, String userId, boolean persist) {
        this.requester = requester;
        this.callback = callback;
        this.apiKey = apiKey;
        this.type = bindType;
        this.userId = userId;
        this.persist = persist;
    }
    final String userId;
    final PushRequester requester;
    final String apiKey;
    final int type;
    final ResponseCallback callback;
    final boolean persist;
    @Override
    public void onResult(int errorCode, HashMap<String, String> header) {
        if (header == null) {
            return;
        }
        String channelId = header.get("channel_id");
        String newUserId = header.get("user_id");
        // Stays null when there is no listener, so the later TokenCallback then gets a null token.
        String newPushToken = null;
        if (callback != null) {
            newPushToken = PushTokenUtil.getPushToken(requester.context, channelId, newUserId);
            JSONObject jsonBody = new JSONObject();
            // Success needs both error 0 and a non-empty token; error 0 with an empty token falls
            // to the else branch and is reported with error 0 plus the header's error_msg.
            if (errorCode == 0 && !TextUtils.isEmpty(newPushToken)) {
                try {
                    jsonBody.put("type", "bind_light");
                    jsonBody.put("error", errorCode);
                    jsonBody.put("pushToken", newPushToken);
                    jsonBody.put("api_key", apiKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onBind(errorCode, !(jsonBody instanceof JSONObject) ? jsonBody.toString() : JSONObjectInstrumentation.toString(jsonBody));
            } else {
                try {
                    jsonBody.put("error", errorCode);
                    jsonBody.put("api_key", apiKey);
                    jsonBody.put("error_msg", header.get("error_msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onBind(errorCode, !(jsonBody instanceof JSONObject) ? jsonBody.toString() : JSONObjectInstrumentation.toString(jsonBody));
            }
        }
        if (errorCode == 0) {
            // Type 5 skips marking the key as bound, but the token request below still runs.
            if (5 != type) {
                requester.updateBindState(apiKey, null, true);
            }

            requester.requestToken(apiKey, null, null, new TokenCallback(this, newPushToken));
        }
    }
}
