/*
 * Drives a PullToRefreshListView in Robolectric with made-up touch drags to check that an upward
 * drag starts the pull-up refresh only once the mode is BOTH. A listener records "down" or "up"
 * for each refresh callback. settle() lets layout, posted callbacks and scroll animations finish
 * between steps. drag() replays one gesture as a down, ten moves and an up. The view must be
 * attached and settled before its height is read.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    @Test
    public void pullUpRefreshesOnlyWhenTheModeAllowsTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(activity);
        final List<String> calls = new ArrayList<String>();
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        settle();
        // Starts 20 px above the bottom edge and ends at a third of that, so the drag moves
        // upward: a height of 1000 gives 980 to about 326.7, a pull of about 653 px.
        float bottom = view.getHeight() - 20;

        // the default mode pulls from the start only
        drag(view, bottom, bottom / 3);
        settle();
        // In the default mode the same upward drag triggers no listener call.
        assertTrue(calls.isEmpty());

        view.setMode(PullToRefreshBase.Mode.BOTH);
        settle();
        drag(view, bottom, bottom / 3);
        // Exactly one call, and it is the pull-up one, so the drag reached the end of the list and
        // not the start.
        assertEquals("[up]", calls.toString());
        // Checked before any settle, while the view is still refreshing.
        assertTrue(view.isRefreshing());

        view.onRefreshComplete();
        // Settling lets the view scroll back, so scrollY returns to 0 once refreshing ends.
        settle();
        assertFalse(view.isRefreshing());
        assertEquals(0, view.getScrollY());
    }

    private static void settle() {
        // Runs every main-looper task due within one second of the paused clock, which is long
        // enough for the view's scroll animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void drag(View view, float fromY, float toY) {
        long downTime = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Linear steps from fromY to toY: i = 5 gives the midpoint and i = 10 gives toY.
            float y = fromY + (toY - fromY) * i / 10f;
            // All events share downTime and are 10 ms apart, so the view treats them as a single
            // gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event comes at 110 ms, after the last move at 100 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 110, MotionEvent.ACTION_UP, x, toY, 0));
    }
}
