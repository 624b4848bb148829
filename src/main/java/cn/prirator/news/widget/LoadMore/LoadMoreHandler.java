/*
 * Callback a list container calls when the next page of items should be loaded.
 */
package cn.prirator.news.widget.LoadMore;

/**
 * 列表滑到底部、需要加载下一页时被调用。
 */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
