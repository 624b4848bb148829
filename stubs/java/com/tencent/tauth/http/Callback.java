/*
 * Stand-in for the 2012 QQ SDK's com.tencent.tauth.http.Callback (Tencent open API, not served by any registry):
 * the answer of a TencentOpenAPI call, delivered on a worker thread.
 */
package com.tencent.tauth.http;

public interface Callback {

    /** @param object the call's result bean (e.g. bean.OpenId, bean.UserInfo) */
    void onSuccess(Object object);

    void onFail(int ret, String msg);
}
