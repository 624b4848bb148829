/*
 * Stand-in for Mob's com.mob.tools.FakeActivity (MobTools, shipped with ShareSDK, not served by any registry):
 * a page that runs inside a host activity and hands its result to another page. This stand-in starts no host
 * activity: a page shown for a result closes at once without one.
 */
package com.mob.tools;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class FakeActivity {

    /** Receives the result of a page this one showed; null when that page closed without one. */
    public void onResult(HashMap<String, Object> data) {
    }

    public void showForResult(Context context, Intent i, FakeActivity resultReceiver) {
        if (resultReceiver != null) {
            resultReceiver.onResult(null);
        }
    }
}
