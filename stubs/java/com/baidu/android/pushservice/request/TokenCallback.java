// Stand-in for Baidu push's TokenCallback: the answer to the token request made after a bind. The bind
// result already went to the app, and the stand-in has no push server, so an answer changes nothing.
// bindCallback is the BindCallback that asked (typed by its interface, so that this stand-in compiles
// whether or not the first-commit BindCallback is in the build).
package com.baidu.android.pushservice.request;

import java.util.HashMap;

class TokenCallback implements ResultCallback {
    final ResultCallback bindCallback;
    final String pushToken;

    TokenCallback(ResultCallback bindCallback, String pushToken) {
        this.bindCallback = bindCallback;
        this.pushToken = pushToken;
    }

    @Override
    public void onResult(int errorCode, HashMap<String, String> header) {
    }
}
