/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (libammsdk, not served by any registry;
 * Central's wechat-sdk-android uses the package com.tencent.mm.opensdk): a request the app sends to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
