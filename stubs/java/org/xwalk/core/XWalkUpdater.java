/*
 * Stand-in for Crosswalk's org.xwalk.core.XWalkUpdater (xwalk_core_library, not served by any registry):
 * downloads the Crosswalk runtime in the background and reports to its listener on the main thread. There is no
 * runtime to download here (the platform's web view is used instead, see XWalkView), so an update starts and fails.
 */
package org.xwalk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class XWalkUpdater {

    public interface XWalkBackgroundUpdateListener {
        void onXWalkUpdateStarted();

        void onXWalkUpdateProgress(int percentage);

        void onXWalkUpdateCancelled();

        void onXWalkUpdateFailed();

        void onXWalkUpdateCompleted();
    }

    private final XWalkBackgroundUpdateListener listener;
    private final Activity activity;

    public XWalkUpdater(XWalkBackgroundUpdateListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public void updateXWalkRuntime() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onXWalkUpdateStarted();
                listener.onXWalkUpdateFailed();
            }
        });
    }
}
