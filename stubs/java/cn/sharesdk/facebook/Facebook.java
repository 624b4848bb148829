/*
 * Stand-in for ShareSDK's cn.sharesdk.facebook.Facebook (Mob's ShareSDK, not served by any registry): the Facebook platform.
 * Like every platform here it shares and follows nothing (see cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {

    public static final String NAME = "Facebook";

    public Facebook() {
        super(NAME);
    }
}
