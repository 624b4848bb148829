/*
 * Contract for a container that loads the next page of its list on reaching the bottom: callers
 * set the footer view, UI handler and load handler, then report each page's result or error.
 */
package cn.prirator.news.widget.LoadMore;

import android.view.View;
import android.widget.AbsListView;

/**
 * 包着一个列表、在列表滑到底部时加载下一页的容器。
 */
public interface LoadMoreContainer {

    void setOnScrollListener(AbsListView.OnScrollListener l);

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * 一页加载完成
     *
     * @param emptyResult 这一页没有数据
     * @param hasMore     还有下一页
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
