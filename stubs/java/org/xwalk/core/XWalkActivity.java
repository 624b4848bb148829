/*
 * Stand-in for Crosswalk's org.xwalk.core.XWalkActivity (xwalk_core_library, not served by any registry): an
 * activity that readies the Crosswalk runtime and then calls onXWalkReady(), after which its XWalkViews may be
 * used. The runtime here is the platform's web view, always there, so onXWalkReady() comes on the first resume.
 */
package org.xwalk.core;

import android.app.Activity;

public abstract class XWalkActivity extends Activity {

    private boolean xwalkReady;

    /** The runtime is ready: XWalkViews can now load pages. */
    protected abstract void onXWalkReady();

    @Override
    protected void onResume() {
        super.onResume();
        if (!xwalkReady) {
            xwalkReady = true;
            onXWalkReady();
        }
    }
}
