// Stand-in for Baidu push's ResponseCallback: the app-facing results of push requests, each as a JSON string.
package com.baidu.android.pushservice.request;

public interface ResponseCallback {

    void onBind(int errorCode, String result);

    void onUnbind(int errorCode, String result);

    void onSubscribe(int errorCode, String result);

    void onUnsubscribe(int errorCode, String result);

    void onChannelResult(int errorCode, String result);
}
