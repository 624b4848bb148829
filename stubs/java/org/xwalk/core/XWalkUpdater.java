/*
 * Stand-in for Crosswalk's org.xwalk.core.XWalkUpdater (xwalk_core_library, not served by any registry):
 * downloads the Crosswalk runtime in the background and reports to its listener on the main thread. There is no
 * runtime to download here (the platform's web view is used instead, see XWalkView), so an update starts and fails.
 */
package org.xwalk.core;

import android.content.Context;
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
    private final Context context;

    public XWalkUpdater(XWalkBackgroundUpdateListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void updateXWalkRuntime() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onXWalkUpdateStarted();
                // Fails at once with no progress reported, unlike Crosswalk's updater, which
                // downloads the runtime.
                listener.onXWalkUpdateFailed();
            }
        });
    }
}
