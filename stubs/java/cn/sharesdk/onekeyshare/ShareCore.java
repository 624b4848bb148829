/*
 * Stand-in for ShareSDK onekeyshare's cn.sharesdk.onekeyshare.ShareCore (Mob's ShareSDK, not served by any
 * registry): hands a share data map to a platform. The platform then reports to its listener (see
 * cn.sharesdk.framework.Platform: nothing is delivered).
 */
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class ShareCore {

    /** @return false when there was nothing to share */
    public boolean share(Platform plat, HashMap<String, Object> data) {
        if (plat == null || data == null) {
            return false;
        }
        plat.share(new Platform.ShareParams(data));
        return true;
    }

    /**
     * Whether the platform of that name shares through its own client app, without the edit page.
     * No client app is reachable from this stand-in, so no platform does.
     */
    public static boolean isUseClientToShare(String platform) {
        return false;
    }
}
