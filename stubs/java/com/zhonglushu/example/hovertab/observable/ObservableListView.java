// Stand-in for zhonglushu hovertab's ObservableListView (the HoverTab sample is not served by any registry): a
// ListView that reserves space at its top for the hovering header and tab, and reports its vertical scroll position.
package com.zhonglushu.example.hovertab.observable;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

public class ObservableListView extends ListView implements Scrollable {

    /** Told whenever the list's vertical scroll position changes. */
    public interface OnScrollYChangedListener {
        void onScrollYChanged(ObservableListView view, int scrollY);
    }

    private final View mHeaderSpace;
    private int mHeaderSpaceHeight;
    private int mCollapseScrollY;
    private int mScrollY = -1;
    private final SparseIntArray mItemHeights = new SparseIntArray();
    private OnScrollYChangedListener mScrollYListener;
    private OnScrollListener mOuterScrollListener;

    public ObservableListView(Context context) {
        this(context, null);
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderSpace = new View(context);
        mHeaderSpace.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderSpace, null, false);
        setHeaderDividersEnabled(false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateScrollY(firstVisibleItem);
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOuterScrollListener = l;
    }

    public void setOnScrollYChangedListener(OnScrollYChangedListener listener) {
        mScrollYListener = listener;
    }

    /**
     * @param height         the space kept empty at the top, under the hovering header and tab
     * @param collapseScrollY the scroll position from which the header is out of sight and the tab stays pinned
     */
    public void setHeaderSpace(final int height, int collapseScrollY) {
        mCollapseScrollY = collapseScrollY;
        if (height == mHeaderSpaceHeight) {
            return;
        }
        mHeaderSpaceHeight = height;
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = mHeaderSpace.getLayoutParams();
                lp.height = height;
                mHeaderSpace.setLayoutParams(lp);
            }
        };
        if (isInLayout()) {
            post(apply);
        } else {
            apply.run();
        }
    }

    public int getCollapseScrollY() {
        return mCollapseScrollY;
    }

    /** @return how far the content is scrolled up, in px (0 at the top) */
    public int getCurrentScrollY() {
        return mScrollY < 0 ? 0 : mScrollY;
    }

    /** Scrolls so that the content is moved up by {@code scrollY} px (as far as the content allows). */
    public void scrollVerticallyTo(int scrollY) {
        if (getAdapter() == null) {
            return;
        }
        setSelectionFromTop(0, -scrollY);
    }

    @Override
    public boolean isReadyForPullStart() {
        if (getChildCount() == 0) {
            return true;
        }
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    private void updateScrollY(int firstVisibleItem) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            mItemHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
        }
        View first = getChildAt(0);
        int scrollY = getPaddingTop() - first.getTop();
        for (int p = 0; p < firstVisibleItem; p++) {
            // rows never laid out yet are taken as tall as the first row on screen
            scrollY += mItemHeights.get(p, first.getHeight()) + getDividerHeight();
        }
        if (scrollY != mScrollY) {
            mScrollY = scrollY;
            if (mScrollYListener != null) {
                mScrollYListener.onScrollYChanged(this, scrollY);
            }
        }
    }
}
