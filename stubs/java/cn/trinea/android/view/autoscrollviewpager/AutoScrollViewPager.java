// Stand-in for trinea's AutoScrollViewPager (not served by any registry): a ViewPager that moves to its next page on a timer.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page (or the previous one, see {@link #setDirection(int)}) every
 * {@link #setInterval(long) interval} ms once {@link #startAutoScroll()} is called. The timer waits while a finger is
 * on the pager and stops when the pager leaves the window.
 */
public class AutoScrollViewPager extends ViewPager {

    /** Auto scroll towards the previous page. */
    public static final int LEFT = 0;
    /** Auto scroll towards the next page. */
    public static final int RIGHT = 1;

    /** At the first and last page a hand slide does what a plain ViewPager does (nothing special). */
    private static final int SLIDE_BORDER_MODE_NONE = 0;

    private static final long DEFAULT_INTERVAL = 1500;
    private static final int MSG_SCROLL = 0;

    private long mInterval = DEFAULT_INTERVAL;
    private int mDirection = RIGHT;
    private boolean mBorderAnimation = true;
    private boolean mAutoScroll = false;
    private boolean mPausedByTouch = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL && mAutoScroll) {
                scrollOnce();
                sendScrollMessage(mInterval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts turning pages, the first turn after one interval. */
    public void startAutoScroll() {
        mAutoScroll = true;
        mPausedByTouch = false;
        sendScrollMessage(mInterval);
    }

    /** Time between two page turns, in ms. */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    /** {@link #LEFT} or {@link #RIGHT}. */
    public void setDirection(int direction) {
        mDirection = direction;
    }

    /** Whether the jump from the last page back to the first (or the reverse) is animated. */
    public void setBorderAnimation(boolean borderAnimation) {
        mBorderAnimation = borderAnimation;
    }

    /**
     * What a hand slide does past the first or last page. Only 0 (none: the ViewPager's own behaviour) is
     * supported; it is the only mode the app uses.
     */
    public void setSlideBorderMode(int slideBorderMode) {
        // The library also accepts cycle (1) and to-parent (2) modes, while this stub throws for
        // them.
        if (slideBorderMode != SLIDE_BORDER_MODE_NONE) {
            throw new IllegalArgumentException("unsupported slide border mode " + slideBorderMode);
        }
    }

    private void sendScrollMessage(long delay) {
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, delay);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int current = getCurrentItem();
        int next = mDirection == LEFT ? current - 1 : current + 1;
        if (next < 0) {
            setCurrentItem(count - 1, mBorderAnimation);
        } else if (next >= count) {
            setCurrentItem(0, mBorderAnimation);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
            // a finger on the pager pauses the timer; lifting it starts a fresh interval
            mPausedByTouch = true;
            mHandler.removeMessages(MSG_SCROLL);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPausedByTouch) {
            mPausedByTouch = false;
            if (mAutoScroll) {
                sendScrollMessage(mInterval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            sendScrollMessage(mInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(MSG_SCROLL);
        super.onDetachedFromWindow();
    }
}
