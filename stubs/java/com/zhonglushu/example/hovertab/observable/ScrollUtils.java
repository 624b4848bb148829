// Stand-in for zhonglushu hovertab's ScrollUtils (the HoverTab sample is not served by any registry): runs a task once
// the view has been laid out.
package com.zhonglushu.example.hovertab.observable;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ScrollUtils {

    private ScrollUtils() {
    }

    /** Runs {@code runnable} once, after the next layout pass of {@code view}'s tree. */
    public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
