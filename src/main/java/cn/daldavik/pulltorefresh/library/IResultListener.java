/*
 * Callbacks for success, failure with a message, and a network error.
 */
package cn.daldavik.pulltorefresh.library;

public interface IResultListener {
    void onResultSuccess();
    void onResultFail(String msg);
    void onErrorNetWork();
}
