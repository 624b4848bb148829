/*
 * Paging view that can block leftward finger drags. While isCanRightScroll is false,
 * dispatchTouchEvent swallows each ACTION_MOVE left of the last accepted x and tells the
 * IInterceptTouch listener true. Events passed on to ViewPager report false, except ups and other
 * actions in blocked mode, which report nothing. Exceptions thrown by ViewPager during dispatch
 * are caught and leave the result false.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PictureControllerViewPager extends ViewPager {

    // 记录上一次手指事件在x轴位置
    private float beforeX;
    private float downX;
    private float moveX;
    final int RIGHT = 0;
    final int LEFT = 1;
    private IInterceptTouch mInterceptTouch;
    private boolean isLimitTouch = false;
    private boolean isCanRightScroll = true;

    public PictureControllerViewPager(Context context) {
        super(context);
    }

    public PictureControllerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchListener(IInterceptTouch l) {
        mInterceptTouch = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(ev);

        return intercepted;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean inteceptTouched = false;
        isLimitTouch = false;
        if (isCanRightScroll) {
            if (null != mInterceptTouch) {
                mInterceptTouch.onInterceptTouch(false);
            }
            try {
                inteceptTouched = super.dispatchTouchEvent(ev);
            } catch (Exception e) {
            }
        } else {
            try {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        beforeX = ev.getX();
                        if (null != mInterceptTouch) {
                            mInterceptTouch.onInterceptTouch(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // beforeX moves only on accepted events. A drag from 200 to 190 is
                        // blocked; a later move to 205 passes and becomes the new reference.
                        if (ev.getX() - beforeX < 0) {
                            isLimitTouch = true;
                            if (null != mInterceptTouch) {
                                mInterceptTouch.onInterceptTouch(true);
                            }
                            // Returning true without calling super hides this move from the pager,
                            // so it cannot scroll that way.
                            return true;
                        }
                        if (null != mInterceptTouch) {
                            mInterceptTouch.onInterceptTouch(false);
                        }
                        beforeX = ev.getX();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
            try {
                inteceptTouched = super.dispatchTouchEvent(ev);
            } catch (Exception e) {

            }
        }

        return inteceptTouched;
    }

    public boolean isScrollble() {
        return isCanRightScroll;
    }

    public void setRightScrollble(final boolean isCanScroll) {
        isCanRightScroll = isCanScroll;
    }

    /**
     * The listener is called per event with true when a leftward move was swallowed, and false
     * when the event went on to the pager.
     */
    public interface IInterceptTouch {
        void onInterceptTouch(boolean intercepted);
    }
}
