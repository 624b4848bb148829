/*
 * Stand-in for Crosswalk's org.xwalk.core.XWalkInitializer (xwalk_core_library, not served by any registry):
 * readies the Crosswalk runtime in the background and reports to its listener on the main thread. The runtime
 * here is the platform's web view (see XWalkView), which is always there, so initialising always completes.
 */
package org.xwalk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XWalkInitializer {

    public interface XWalkInitListener {
        void onXWalkInitStarted();

        void onXWalkInitCancelled();

        void onXWalkInitFailed();

        void onXWalkInitCompleted();
    }

    private final XWalkInitListener listener;
    private final Context context;

    public XWalkInitializer(XWalkInitListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void initAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onXWalkInitStarted();
                // Always completes here; Crosswalk's initializer can instead report failure or
                // cancellation.
                listener.onXWalkInitCompleted();
            }
        });
    }
}
