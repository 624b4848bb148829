/*
 * Load-more container for the RecyclerView that is its first child. retrieveRecyclerView picks up
 * and stores that list. addFooterView then installs a footer by wrapping the list's current
 * adapter in a HeaderAndFooterRecyclerViewAdapter, setting it back on the list and passing the
 * view to RecyclerViewUtils.
 */
package cn.prirator.news.widget.CustomFrameLayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class LoadMoreRecyclerViewContainer extends LoadMoreRecyclerViewBase {

    private RecyclerView mRecyclerView;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    public LoadMoreRecyclerViewContainer(Context context) {
        super(context);
    }

    public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View view) {
        // Needs mRecyclerView from retrieveRecyclerView. Each call wraps whatever adapter is
        // current and replaces the layout manager with a vertical LinearLayoutManager, discarding
        // any grid set earlier.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mRecyclerView.getAdapter());
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The footer is set only after the wrapping adapter is installed on the list.
        RecyclerViewUtils.setFooterView(mRecyclerView, view);

    }

    @Override
    protected void removeFooterView(View view) {
        RecyclerViewUtils.setFooterView(mRecyclerView, view);

    }

    @Override
    protected RecyclerView retrieveRecyclerView() {
        // Assumes the first child is a RecyclerView; any other view type throws ClassCastException
        // here.
        mRecyclerView = (RecyclerView) getChildAt(0);
        return mRecyclerView;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
    }
}
