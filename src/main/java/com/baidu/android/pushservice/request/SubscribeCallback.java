/*
 * Reports a subscribe reply as JSON with type subscribe_service, the error code and the api key,
 * plus either the header's error_msg or its details stored under "tag". When the reply succeeds
 * and mode is 2, it follows up by submitting a new PushNotification for the api key together with
 * the stored tag. A null header is tolerated, and the field then holds null.
 */
package com.baidu.android.pushservice.request;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONObject;

class SubscribeCallback  implements ResultCallback {
    SubscribeCallback(PushRequester requester, ResponseCallback subscribeCallback,
                      String apiKey, int mode, String tag) {
        this.requester = requester;
        this.callback = subscribeCallback;
        this.apiKey = apiKey;
        this.mode = mode;
        this.tag = tag;
    }
    final PushRequester requester;
    final ResponseCallback callback;
    final String apiKey;
    final int mode;
    final String tag;

    @Override
    public void onResult(int errorCode, HashMap<String, String> header) {
        if (callback != null) {
            String resultBody = null;
            try {
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("type", "subscribe_service");
                jsonBody.put("error", errorCode);
                jsonBody.put("api_key", apiKey);
                if (errorCode != 0) {
                    String errorMsg = null;
                    if (header != null) {
                        errorMsg = header.get("error_msg");
                    }
                    resultBody = errorMsg;
                    // org.json drops a key when put with null, so a missing error_msg leaves no
                    // error_msg key in the JSON.
                    jsonBody.put("error_msg", errorMsg);
                } else {
                    String details = null;
                    if (header != null) {
                        details = header.get("details");
                    }
                    resultBody = details;
                    // The success details go out under the key "tag", not "details".
                    jsonBody.put("tag", details);
                }
                resultBody = !(jsonBody instanceof JSONObject) ? jsonBody.toString() : JSONObjectInstrumentation.toString(jsonBody);
            } catch (Exception e) {
                callback.onSubscribe(errorCode, header.toString());
            }
            callback.onSubscribe(errorCode, resultBody);
        }
        // This follow-up runs whether or not a listener is set; the message has the api key as app
        // id and a null app key.
        if (errorCode == 0 && mode == 2) {
            PushNotification message = new PushNotification(apiKey, null);
            requester.submitMessage(message, null, tag, null);
        }
    }
}
