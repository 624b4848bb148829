/*
 * A ViewPager that scales pages around the centred one and turns short taps into page selection.
 * dispatchTouchEvent tracks the gesture: when movement is mostly vertical it lets the parent
 * scroll, and on a near-stationary release it hit-tests the tap and moves to the page that was
 * hit. mCurrentClickPosition is the shared state. It is updated both by onPageSelected and by
 * taps, and the hit test uses it to choose between the current page and its neighbours.
 */
package com.prirator.app.community.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prirator.app.community.R;
import com.prirator.app.community.home.adapter.CommunityForumListAdapter;
import com.prirator.app.community.util.Logger;

public class CommunityClipViewpager extends ViewPager {
    private static final String TAG = "CommunityClipViewpager";

    /**
     * MAX_SCALE and MIN_SCALE drive the page transformer, and also set the margin used to tell a
     * tap on a neighbouring page from a tap in the gap.
     */
    public static final float MAX_SCALE = 1.0f;

    public static final float MIN_SCALE = 0.8f;

    /**
     * Adapter index of the centred page; it starts at 1 until a page is selected or tapped.
     */
    private int mCurrentClickPosition = 1;
    /**
     * Last hit-test result: -1 means the tap hit no page, and the selection is then left alone.
     */
    private int mTmpClickPosition;

    public int getCurrentClickPosition() {
        return mCurrentClickPosition;
    }

    public void setCurrentClickPosition(int mCurrentClickPosition) {
        this.mCurrentClickPosition = mCurrentClickPosition;
    }

    /**
     * Finger position at ACTION_DOWN. Later MOVE and UP events measure their travel from here.
     */
    private float mLastEventX;
    private float mLastEventY;

    public CommunityClipViewpager(Context context) {
        super(context);
        init();
    }

    public CommunityClipViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing true to setPageTransformer asks ViewPager to draw pages in reverse order.
        setPageTransformer(true, new ScalePageTransformer());

        addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Logger.d(TAG, "click forum onPageSelected position:" + position);

                // Keeps the tap hit test aligned with swipes, which change the page without going
                // through dispatchTouchEvent's tap path.
                mCurrentClickPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Events are always forwarded to super at the end, so normal swiping keeps working alongside
     * the tap handling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastEventX = ev.getX();
            mLastEventY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

            float endY = ev.getY();
            float distanceY = Math.abs(endY - mLastEventY);

            float endX = ev.getX();
            float distanceX = Math.abs(endX - mLastEventX);

            // If the finger moved more vertically than horizontally, the parent may intercept (for
            // example, to scroll vertically). Otherwise the pager keeps the horizontal drag.
            if (distanceY > distanceX) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(false);

            float endX = ev.getX();
            // Horizontal travel under 100 px counts as a tap. For example, a press at x=200
            // released at x=260 is a tap, while a release at x=320 is treated as a swipe.
            if (Math.abs(endX - mLastEventX) < 100) {
                mTmpClickPosition = viewOfClickOnScreen(ev);
                if (mTmpClickPosition >= 0) {
                    mCurrentClickPosition = mTmpClickPosition;
                    setCurrentItem(mCurrentClickPosition);
                }

            }
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getTmpClickPosition() {
        return mTmpClickPosition;
    }

    /**
     * Returns the tapped page index, or -1. A tap inside the current page's bounds returns the
     * current index. A tap beyond its left or right edge by more than the scale margin, and within
     * the vertical band shrunk by the same margin, returns the neighbour, clamped to the adapter's
     * range. With no children, it returns the current index.
     */
    private int viewOfClickOnScreen(MotionEvent ev) {
        int clickedPosition = -1;

        int childCount = getChildCount();
        int[] leftTopLocation = new int[2];

        if (childCount > 0) {
            // Requires the adapter to be a CommunityForumListAdapter, which supplies the view of
            // the centred page.
            CommunityForumListAdapter adapter = (CommunityForumListAdapter) getAdapter();
            View childRect = adapter.getCurrentView();

            childRect.getLocationOnScreen(leftTopLocation);
            int min_x = leftTopLocation[0];
            int min_y = 0;
            int max_x = leftTopLocation[0] + childRect.getWidth();
            int max_y = getHeight();

            // X is compared in screen coordinates (raw X against the child's on-screen left edge).
            // Y is local to the pager, matching the 0..getHeight range.
            float x = ev.getRawX();
            float y = ev.getY();

            Logger.d(TAG, "click forum currentPosition:"
                    + mCurrentClickPosition);
            Logger.d(TAG, "click forum x:" + x);
            Logger.d(TAG, "click forum y:" + y);
            Logger.d(TAG, "click forum min_x:" + min_x);
            Logger.d(TAG, "click forum max_x:" + max_x);
            Logger.d(TAG, "click forum min_y:" + min_y);
            Logger.d(TAG, "click forum max_y:" + max_y);

            if (x >= min_x && x <= max_x && y >= min_y && y <= max_y) {
                clickedPosition = mCurrentClickPosition;
            } else {
                int itemWidth = getResources().getDimensionPixelSize(
                        R.dimen.community_home_forum_item_width);
                // For an item width of 300 px: (300×1.0 − 300×0.8) / 2 = 30 px, which is how far a
                // scaled-down neighbour's edge sits inside its slot.
                float distanceOfItem = (itemWidth * MAX_SCALE - itemWidth
                        * MIN_SCALE) / 2;

                Logger.d(TAG, "click forum item width:" + itemWidth);
                Logger.d(TAG, "click forum distance item:" + distanceOfItem);

                if (x <= min_x - distanceOfItem && y >= min_y + distanceOfItem
                        && y <= max_y - distanceOfItem) {
                    // A left tap on index 0 stays on 0 instead of going to -1.
                    clickedPosition = mCurrentClickPosition - 1 >= 0 ? mCurrentClickPosition - 1
                            : mCurrentClickPosition;
                } else if (x >= max_x + distanceOfItem
                        && y >= min_y + distanceOfItem
                        && y <= max_y - distanceOfItem) {
                    // A right tap on the last index stays there; for example, with 5 pages a tap
                    // right of index 4 returns 4.
                    clickedPosition = mCurrentClickPosition + 1 < adapter.getCount() ? mCurrentClickPosition + 1
                            : mCurrentClickPosition;
                }
            }

        } else {
            clickedPosition = mCurrentClickPosition;
        }

        return clickedPosition;
    }

    public class ScalePageTransformer implements PageTransformer {

        // 移动过程中：居中页为MAX_SCALE，两侧页缩小到MIN_SCALE
        @Override
        public void transformPage(View page, float position) {
            // Pages more than one width away are treated like pages at exactly ±1, so they keep
            // the minimum scale.
            if (position < -1) { // [-Infinity,-1)
                position = -1;
            } else if (position > 1) { // (1,+Infinity]
                position = 1;
            }

            float buff = MIN_SCALE;
            float scale;

            if (position < 0) {
                // Both branches give 1 − 0.2×|position|. For example, position −0.5 gives 0.9, and
                // ±1 gives 0.8.
                scale = (MAX_SCALE - buff) * position + MAX_SCALE;
            } else {
                scale = (MAX_SCALE - buff) * (-position) + MAX_SCALE;
            }

            page.setScaleX(scale);
            page.setScaleY(scale);
        }

    }

}
