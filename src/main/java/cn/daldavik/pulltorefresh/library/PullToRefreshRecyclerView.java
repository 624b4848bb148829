/*
 * Connects PullToRefreshBase to an AutoLoadRecyclerView, forwarding the layout manager and adapter
 * to it. The pull tests use canScrollVertically, and an empty adapter counts as being at both
 * edges.
 */
package cn.daldavik.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可下拉刷新 / 上拉加载的 AutoLoadRecyclerView
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<AutoLoadRecyclerView> {

	public PullToRefreshRecyclerView(Context context) {
		super(context);
	}

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected AutoLoadRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout's attributes reach the RecyclerView as well.
		AutoLoadRecyclerView recyclerView = new AutoLoadRecyclerView(context, attrs);
		// the outer view keeps the id from the layout
		recyclerView.setId(View.NO_ID);
		return recyclerView;
	}

	public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
		getRefreshableView().setLayoutManager(layoutManager);
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/**
	 * Back to the first item and refreshes as a pull down would.
	 */
	public void autoRefresh() {
		// Does nothing during a refresh or when the mode has no header, such as PULL_FROM_END or
		// DISABLED.
		if (isRefreshing() || !getMode().showHeaderLoadingLayout()) {
			return;
		}
		// Moves to the first item before the header shows, so the refresh is seen at the top of
		// the list.
		getRefreshableView().scrollToPosition(0);
		setRefreshing(true);
	}

	@Override
	public int getRefreshViewChildCount() {
		RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
		// Counts adapter items, not attached views, so a list whose adapter holds no items reads
		// as empty.
		return adapter == null ? 0 : adapter.getItemCount();
	}

	@Override
	protected boolean isReadyForPullStart() {
		// canScrollVertically(-1) is false when the list is at its top, which is exactly when a
		// pull down may begin.
		return isEmpty() || !getRefreshableView().canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isEmpty() || !getRefreshableView().canScrollVertically(1);
	}

	private boolean isEmpty() {
		return getRefreshViewChildCount() == 0;
	}
}
