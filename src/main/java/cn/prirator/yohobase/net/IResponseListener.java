/*
 * Callbacks for one asynchronous request: start, success in two forms, and failure with a reason
 * text.
 */
package cn.prirator.yohobase.net;

/**
 * 异步请求的回调
 */
public interface IResponseListener<T> {

    void onResponseStart();

    void onResponseSuccess(T response);

    /**
     * @param isRefresh 是刷新(true)还是加载更多(false)
     */
    void onResponseSuccess(T response, boolean isRefresh);

    void onResponseFailed(String reason);
}
