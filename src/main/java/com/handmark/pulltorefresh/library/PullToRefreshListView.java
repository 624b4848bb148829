/*
 * Wraps a ListView so the base class can drive vertical pulls. It builds the inner list, then uses
 * the adapter and the visible children to decide whether the list rests at its top or bottom edge,
 * where a pull may begin.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 可从顶部下拉刷新、从底部上拉加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// the outer view keeps the id from the layout
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		final ListView listView = mRefreshableView;
		final Adapter adapter = listView.getAdapter();
		// With no adapter or no items there is nothing to scroll, so a pull may begin at once.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (listView.getFirstVisiblePosition() > 0) {
			return false;
		}
		View firstChild = listView.getChildAt(0);
		// Ready only when the first row is on screen and its top has not scrolled above the top
		// padding.
		return firstChild != null && firstChild.getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		final ListView listView = mRefreshableView;
		final Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		final int lastPosition = adapter.getCount() - 1;
		if (listView.getLastVisiblePosition() < lastPosition) {
			return false;
		}
		// Child indexes count from the first visible row. With 50 items and rows 42 to 49 on
		// screen, the last row is child 7, and its bottom must not pass the bottom padding.
		View lastChild = listView.getChildAt(lastPosition - listView.getFirstVisiblePosition());
		return lastChild != null && lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
