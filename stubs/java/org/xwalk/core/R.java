/*
 * Stand-in for Crosswalk's generated org.xwalk.core.R (xwalk_core_library, not served by any registry). The app
 * reads a few ids through it; they are the app's own generated ids of the same names.
 */
package org.xwalk.core;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int text = cn.prirator.magazine.R.id.text;
        public static final int title = cn.prirator.magazine.R.id.title;

        private id() {
        }
    }
}
