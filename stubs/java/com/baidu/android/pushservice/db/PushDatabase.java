// Stand-in for Baidu push's PushDatabase: the stand-in push service keeps no stored apps or subscriptions,
// so there is never anything to remove.
package com.baidu.android.pushservice.db;

public class PushDatabase {

    private static final PushDatabase sInstance = new PushDatabase();

    private PushDatabase() {
    }

    public static PushDatabase getInstance() {
        return sInstance;
    }

    /** Forgets an app bound to push; nothing is ever stored by the stand-in. */
    public void removeApp(String appId) {
    }

    /** Forgets a subscription of a channel; nothing is ever stored by the stand-in. */
    public void deleteSubscription(String apiKey, String channelId) {
    }
}
