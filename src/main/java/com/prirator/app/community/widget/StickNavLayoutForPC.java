/*
 * Stacks a top view, a tab bar and a pager vertically, then scrolls the whole layout between 0 and
 * the top view's height, so the top view slides off while the tab bar stays pinned and the pager
 * fills the rest. onInterceptTouchEvent takes vertical drags that should move the layout, and
 * onTouchEvent turns them into scrollBy. The overridden scrollTo clamps each move to the height
 * recorded in onSizeChanged and reports it to the ScrollListener.
 */
package com.prirator.app.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.prirator.app.community.R;

/**
 * 个人中心的吸顶布局: 顶部视图(id_stickynavlayout_topview)随内容上滑而隐藏, 标签栏(id_stickynavlayout_indicator)
 * 停在顶部, 下面的 ViewPager(id_stickynavlayout_viewpager)占满其余高度。当前页的列表(id_stickynavlayout_innerscrollview)
 * 回到顶部后再下拉, 顶部视图重新出现。
 */
public class StickNavLayoutForPC extends LinearLayout {

    public interface ScrollListener {
        /**
         * @param dy 顶部视图已隐藏的高度
         */
        void onScroll(float dy);
    }

    private View mTop;
    private View mNav;
    private View mViewPager;
    private int mTopViewHeight;
    private float mLastY;
    private boolean mDragging;
    private final int mTouchSlop;
    private ScrollListener mScrollListener;

    public StickNavLayoutForPC(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once after inflation; any of them is null if the XML lacks that ID, and the
        // later uses check for null.
        mTop = findViewById(R.id.id_stickynavlayout_topview);
        mNav = findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewPager != null && mNav != null) {
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            // The first pass measures this layout and the tab bar; the pager then gets the
            // remainder and the children are measured again so it applies: 1800 px minus a 120 px
            // bar leaves 1680 px, exactly the space left once the top view is scrolled off.
            params.height = getMeasuredHeight() - mNav.getMeasuredHeight();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Upper bound for scrollTo, read from the top view's measured height whenever this
        // layout's size changes.
        mTopViewHeight = mTop != null ? mTop.getMeasuredHeight() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the start point is recorded; not intercepting the down lets children
                // receive the gesture unless a later move is taken over.
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                // Until the slop is passed, dy keeps counting from the down point.
                if (Math.abs(dy) > mTouchSlop) {
                    boolean topHidden = getScrollY() >= mTopViewHeight;
                    // Take the gesture when the finger moves up while part of the top view still
                    // shows, or moves down while the layout is scrolled and the page's list is
                    // already at its top; otherwise the child keeps scrolling itself.
                    if ((!topHidden && dy < 0) || (dy > 0 && getScrollY() > 0 && isInnerAtTop())) {
                        mDragging = true;
                        // Restarting from here keeps onTouchEvent's first scroll from jumping by
                        // the slop distance.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Claiming the down brings the rest of the gesture here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A finger moving up 30 px gives dy -30 and scrolls 30 px further, hiding more
                    // of the top view; the int cast drops fractions.
                    scrollBy(0, (int) -dy);
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no fling; releasing just ends the drag.
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy goes through here too, so every move is clamped: with a 400 px top view, a
        // target of 450 becomes 400 and -20 becomes 0.
        y = Math.max(0, Math.min(y, mTopViewHeight));
        // An unchanged position skips the listener, so dragging against either bound does not call
        // it again and again.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
            if (mScrollListener != null) {
                mScrollListener.onScroll(y);
            }
        }
    }

    /**
     * 当前页的列表是否在顶部
     */
    private boolean isInnerAtTop() {
        View inner = mViewPager != null ? findCurrentInner(mViewPager) : null;
        if (inner instanceof AbsListView) {
            AbsListView list = (AbsListView) inner;
            // An empty list, or one whose first item is position 0 with its top not above the
            // padding, counts as at the top.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // Other views use canScrollVertically(-1); when no inner view is found it counts as at the
        // top, so the top view can still be pulled back.
        return inner == null || !inner.canScrollVertically(-1);
    }

    private View findCurrentInner(View pager) {
        if (pager instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) pager;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View page = vp.getChildAt(i);
                // Left edge relative to the pager's scroll; the first child in child order whose
                // edge falls inside the visible width is taken as the current page.
                int left = page.getLeft() - vp.getScrollX();
                if (left >= 0 && left < vp.getWidth()) {
                    return page.findViewById(R.id.id_stickynavlayout_innerscrollview);
                }
            }
        }
        // Null when the pager is not a support ViewPager or no child qualifies.
        return null;
    }
}
