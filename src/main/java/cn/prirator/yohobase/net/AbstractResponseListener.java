/*
 * Gives every callback of IResponseListener an empty body, so a subclass overrides only what it
 * needs; a subclass that wants both success forms must override both.
 */
package cn.prirator.yohobase.net;

/**
 * IResponseListener 的空实现, 使用者只覆盖关心的回调
 */
public abstract class AbstractResponseListener<T> implements IResponseListener<T> {

    @Override
    public void onResponseStart() {
    }

    @Override
    public void onResponseSuccess(T response) {
    }

    @Override
    public void onResponseSuccess(T response, boolean isRefresh) {
    }

    @Override
    public void onResponseFailed(String reason) {
    }
}
