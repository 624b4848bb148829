/*
 * State callbacks a footer view receives as loading starts, finishes, fails, or pauses until the
 * user taps to retry.
 */
package cn.prirator.news.widget.LoadMore;

/**
 * 加载更多的底部视图：随加载状态改变显示。
 */
public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    /** 自动加载停止（上次加载出错）后，等待用户点击底部视图再加载 */
    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
