/*
 * Wraps the first child ListView and installs its own scroll listener on it. That listener passes
 * every scroll event to an optional outer listener, then calls the base class's onReachBottom
 * whenever the last item is visible. Footer views the base class asks for are added to and removed
 * from that same ListView.
 */
package cn.prirator.news.widget.LoadMore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 包着一个 ListView（第一个子视图）的加载更多容器。
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    private ListView mListView;
    private AbsListView.OnScrollListener mOuterScrollListener;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must put a ListView first; any other first child throws ClassCastException
        // here.
        mListView = (ListView) getChildAt(0);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Example: 10 items, first visible 6, 4 visible gives 6 + 4 >= 10, so the bottom
                // is reached. The totalItemCount > 0 check stops an empty list (0 + 0 >= 0) from
                // triggering it.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onReachBottom();
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stores the listener rather than replacing the ListView's own, so the bottom detection
        // installed in onFinishInflate keeps working. The outer listener gets each scroll event
        // before the bottom check runs.
        mOuterScrollListener = l;
    }

    @Override
    protected void addFooterView(View view) {
        mListView.addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        mListView.removeFooterView(view);
    }
}
