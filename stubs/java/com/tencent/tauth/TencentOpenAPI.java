/*
 * Stand-in for the 2012 QQ SDK's com.tencent.tauth.TencentOpenAPI (Tencent open API, not served by any registry):
 * asks QQ's server about an access token. This stand-in reaches no QQ server and knows no token, so every call
 * answers onFail, on a worker thread as the app's callers expect (they call Looper.prepare()).
 */
package com.tencent.tauth;

import com.tencent.tauth.http.Callback;

public class TencentOpenAPI {

    /** Code given to onFail: QQ's open API cannot be reached. */
    private static final int ERROR_UNAVAILABLE = -1;

    private TencentOpenAPI() {
    }

    /** Looks up the user id (a bean.OpenId) of the token. */
    public static void openid(String accessToken, Callback callback) {
        fail(callback, "QQ open API is not available: cannot look up the openid of the token");
    }

    /** Looks up the profile (a bean.UserInfo) of that user. */
    public static void userInfo(String accessToken, String appId, String openId, Callback callback) {
        fail(callback, "QQ open API is not available: cannot load the user info of " + openId);
    }

    private static void fail(final Callback callback, final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onFail(ERROR_UNAVAILABLE, message);
            }
        }, "TencentOpenAPI").start();
    }
}
