/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (libammsdk, not served by any registry):
 * the app's line to the WeChat client. Made by WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** @return whether the app id was registered with the WeChat client */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** @return whether the request was handed to WeChat */
    boolean sendReq(BaseReq req);

    /** Passes what WeChat put in the intent to the handler; @return whether the intent came from WeChat */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
