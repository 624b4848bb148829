/*
 * Drives a PullToRefreshRecyclerView with synthetic touch events. It checks that a pull down
 * triggers a refresh only once the pull passes the header's height, and that onRefreshComplete
 * returns the view to rest. drag sends a down event, ten evenly spaced moves and an up event.
 * settle advances the main looper by one second so that scroll animations can finish. The height
 * of the header's inner view, measured after layout, sets the distance for both drags.
 */
package cn.daldavik.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.magazine.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshRecyclerViewTest {

    @Test
    public void pullDownPastTheHeaderRefreshesAndCompleteResets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshRecyclerView view = new PullToRefreshRecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        // BOTH enables pulling down and pulling up, and the listener records either direction in
        // calls.
        view.setMode(PullToRefreshBase.Mode.BOTH);
        final List<String> calls = new ArrayList<String>();
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                calls.add("up");
            }
        });
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Lets layout run, so the header has a measured height before it is read.
        settle();
        int headerContent = view.findViewById(R.id.fl_inner).getHeight();
        assertTrue(headerContent > 0);

        // the pull scrolls half the finger's way: a finger move of the header's size stays short of it
        drag(view, 20, 20 + headerContent);
        settle();
        assertTrue(calls.isEmpty());
        assertFalse(view.isRefreshing());

        // Three header heights of finger travel give about one and a half header heights of pull,
        // which is past the threshold, so exactly one "down" is recorded.
        drag(view, 20, 20 + 3 * headerContent);
        assertEquals("[down]", calls.toString());
        assertTrue(view.isRefreshing());

        view.onRefreshComplete();
        settle();
        assertFalse(view.isRefreshing());
        // After completion the view must be back at scroll offset zero, with the header hidden
        // again.
        assertEquals(0, view.getScrollY());
    }

    private static void settle() {
        // idleFor advances the looper's clock as well as running due messages, so delayed
        // animation steps also get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void drag(View view, float fromY, float toY) {
        long downTime = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // The moves are spaced linearly: with fromY 20 and toY 120 they go to 30, 40, and so
            // on up to 120.
            float y = fromY + (toY - fromY) * i / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event lands at toY, 10 ms after the last move, which was at downTime + 100.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 110, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
