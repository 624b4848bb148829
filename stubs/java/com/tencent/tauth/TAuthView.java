/*
 * Stand-in for the 2012 QQ SDK's com.tencent.tauth.TAuthView (Tencent open API, not served by any registry):
 * the QQ sign-in page, started with the extras "client_id", "scope" and "target"; on success it would broadcast
 * "com.tencent.auth.BROWSER" with an "access_token" extra. There is no QQ sign-in here: the page closes at once
 * and broadcasts nothing, so nobody is signed in.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

public class TAuthView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
