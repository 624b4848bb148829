/*
 * The three flags drive the state: loading blocks repeat requests, hasMore gates any load, and the
 * error flag stops automatic loads until a tap on the footer.
 */
package cn.prirator.news.widget.LoadMore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 加载更多的状态：列表滑到底部（{@link #onReachBottom()}）时，只在还有下一页、且没有正在加载时
 * 调用 {@link LoadMoreHandler}；loadMoreFinish(empty, false) 之后不再加载；加载出错后停止自动加载，
 * 点击底部视图重试。子类负责取出列表、监听它的滚动、加上底部视图。
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    private View mFooterView;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;

    private boolean mIsLoading;
    /**
     * Starts false, so no load begins until loadMoreFinish reports that more pages exist.
     */
    private boolean mHasMore;
    private boolean mLoadError;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLoadMoreView(View view) {
        if (mFooterView != null && mFooterView != view) {
            // Replacing the footer removes the old one so the list holds only one.
            removeFooterView(mFooterView);
        }
        mFooterView = view;
        // Tapping the footer retries through the same checks as an automatic load.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
        addFooterView(view);
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // Success clears any earlier error, so scrolling to the bottom loads again.
        mLoadError = false;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        mLoadError = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    /** 子类在列表的最后一项露出来时调用 */
    protected void onReachBottom() {
        if (mLoadError) {
            // After an error, reaching the bottom only asks the UI to show the waiting state; the
            // load waits for a tap.
            if (mHasMore && !mIsLoading && mLoadMoreUIHandler != null) {
                mLoadMoreUIHandler.onWaitToLoadMore(this);
            }
            return;
        }
        tryToPerformLoadMore();
    }

    private void tryToPerformLoadMore() {
        if (mIsLoading || !mHasMore) {
            return;
        }
        // Marked loading before the handler is called, so bottom events that arrive during the
        // request are ignored.
        mIsLoading = true;
        mLoadError = false;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);
}
