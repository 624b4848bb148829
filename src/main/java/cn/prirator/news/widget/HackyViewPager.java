/*
 * A ViewPager that, for one image type, closes its hosting activity on a rightward swipe.
 * Otherwise it defers to the stock interception, while swallowing two exception types. setType
 * must be given the type value first, and setContext must be given a FragmentActivity, because the
 * close path casts the context.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import cn.prirator.magazine.R;

public class HackyViewPager extends ViewPager {

    private final static String TAG = "HackyViewPager";

    private Context context;

    private int imageType;

    /**
     * Touch position from the last ACTION_DOWN or the last close, so a move's distance is measured
     * from the press point.
     */
    float oldX = 0;
    float oldY = 0;

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyViewPager(Context context) {
        super(context);
    }

    public void setContext(Context context) {
        this.context = context;
    }
    public void setType(int type) {
        this.imageType = type;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean result;

        float curX = event.getX();
        float curY = event.getY();
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    oldX = curX;
                    oldY = curY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // a rightward swipe on this image type closes the page
                    if (imageType == 105
                            && Math.abs(curX - oldX) >= Math.abs(curY - oldY) && oldX < curX) {
                        // Movement under 5 px since the press is ignored as jitter and does not
                        // close the page.
                        if (Math.abs(curX - oldX) < 5) {
                            break;
                        }
                        oldX = curX;
                        oldY = curY;
                        ((FragmentActivity) context).finish();
                        ((FragmentActivity) context).overridePendingTransition(
                                R.anim.slide_in_left, R.anim.slide_out_right);
                        // Returns without calling super, so the pager does not take the gesture
                        // while the activity finishes.
                        return false;
                    }
                    break;
                default:
                    break;
            }
            result = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "hacky viewpager error1");
            result = false;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, "hacky viewpager error2");
            result = false;
        }
        return result;
    }
}
