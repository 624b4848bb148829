package cn.prirator.news.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

/**
 * What the tests of the news reading jobs do as the reader: wait until the server's answer shows, find a text on
 * the screen and tap it.
 */
final class Reading {

    private Reading() {
    }

    /** Lets the requests come back and the lists lay out, until the text shows under the view. */
    static boolean shows(View root, String text) throws InterruptedException {
        // Up to 200 rounds of 30 ms sleep plus 100 ms of looper time, about 6 s of wall time.
        for (int i = 0; i < 200; i++) {
            if (find(root, text) != null) {
                return true;
            }
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    static boolean shows(Activity activity, String text) throws InterruptedException {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether a row of the list, bound as the list binds it, shows this text (rows off the screen too). */
    static boolean holds(android.support.v7.widget.RecyclerView list, String text) {
        return row(list, text) != null;
    }

    /** The row of the list that shows this text, bound as the list binds it (rows off the screen too), or null. */
    @SuppressWarnings("unchecked")
    static View row(android.support.v7.widget.RecyclerView list, String text) {
        // Each position gets a new holder, created and bound as the adapter would. This lets rows
        // off the screen count too. The holders are never attached, so findAny skips the isShown
        // check.
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> adapter =
                list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder holder =
                    adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (findAny(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Taps the text in a row of the list, or the nearest clickable view around it. */
    static void tapRow(android.support.v7.widget.RecyclerView list, String text) {
        View row = row(list, text);
        assertNotNull("no row shows " + text, row);
        View view = findAnyView(row, text);
        // The climb stops at the row, so a row with no click listener is clicked itself and the
        // click never reaches the list.
        while (!view.hasOnClickListeners() && view != row && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View findAnyView(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findAnyView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a row of the list holds the text. */
    static boolean listHolds(android.support.v7.widget.RecyclerView list, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (holds(list, text)) {
                return true;
            }
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    private static boolean findAny(View root, String text) {
        return findAnyView(root, text) != null;
    }

    /** The shown text view under root whose text holds this text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows this text, or the nearest clickable view around it. */
    static void tap(View root, String text) throws InterruptedException {
        // The result is ignored; a missing text is reported by assertNotNull below.
        shows(root, text);
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // With no click listener on the way, the climb can go up to the decor view and click that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The screen that the activity started last, waiting for it a little; fails if none. */
    static Intent started(Activity from) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // getNextStartedActivity takes the intent off the queue, so a second call returns the
            // next one or null.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(30);
            idle();
        }
        fail("no screen was started");
        // Never reached, because fail throws; it is there for the compiler.
        return null;
    }

    static void idle() {
        // Moves the main looper's clock 100 ms, so delayed posts due within that time run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds (the HTTP calls run on their own threads). */
    static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds, about 9 s of wall time plus 30 s of looper time.
        for (int i = 0; i < 300; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(30);
            idle();
        }
        fail("waited in vain for " + what);
    }
}
