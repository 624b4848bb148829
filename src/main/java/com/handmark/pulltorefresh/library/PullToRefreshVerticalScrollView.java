/*
 * Hosts a VerticalScrollView as the refreshable view of a vertical pull. The edge checks compare
 * the scroll offset with the range its single child leaves. The inner subclass reports how far a
 * fling runs past either edge, so the base class can react to it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可从顶部下拉、从底部上拉的 VerticalScrollView
 */
public class PullToRefreshVerticalScrollView extends PullToRefreshBase<VerticalScrollView> {

	public PullToRefreshVerticalScrollView(Context context) {
		super(context);
	}

	public PullToRefreshVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected VerticalScrollView createRefreshableView(Context context, AttributeSet attrs) {
		VerticalScrollView scrollView = new InternalVerticalScrollView(context, attrs);
		// the outer view keeps the id from the layout
		scrollView.setId(View.NO_ID);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return mRefreshableView.getScrollY() >= getScrollRange();
	}

	/**
	 * The range is the child's height less the space inside the padding: a 2000 px child in an 800
	 * px view with 20 px padding on each side gives 2000 - 760 = 1240. A shorter child, or none,
	 * gives 0, so both edges are ready at once.
	 */
	private int getScrollRange() {
		View child = mRefreshableView.getChildAt(0);
		if (child == null) {
			return 0;
		}
		return Math.max(0, child.getHeight() - (mRefreshableView.getHeight()
				- mRefreshableView.getPaddingTop() - mRefreshableView.getPaddingBottom()));
	}

	/**
	 * Tells the pull-to-refresh view when a fling runs past an edge.
	 */
	final class InternalVerticalScrollView extends VerticalScrollView {

		InternalVerticalScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			final boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			// Only non-touch scrolls such as flings are reported; drags pass through unchanged.
			// The overshoot is negative past the top and positive past the bottom: scrollY 1200
			// plus deltaY 60 with a range of 1240 reports 20.
			if (!isTouchEvent) {
				final int newScrollY = scrollY + deltaY;
				if (newScrollY < 0) {
					onRefreshableViewOverScrolled(newScrollY);
				} else if (newScrollY > scrollRangeY) {
					onRefreshableViewOverScrolled(newScrollY - scrollRangeY);
				}
			}
			return result;
		}
	}
}
