// Stand-in for Baidu push's PushTokenUtil: makes the push token of a bound channel and user from their ids.
package com.baidu.android.pushservice.util;

import android.content.Context;
import android.text.TextUtils;

public class PushTokenUtil {

    /** The token of a user on a channel, or null when either id is missing. */
    public static String getPushToken(Context context, String channelId, String userId) {
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(userId)) {
            return null;
        }
        return channelId + "_" + userId;
    }
}
