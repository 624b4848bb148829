/*
 * Stand-in for ShareSDK's cn.sharesdk.instagram.Instagram (Mob's ShareSDK, not served by any registry): the Instagram platform.
 * Like every platform here it shares and follows nothing (see cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.instagram;

import cn.sharesdk.framework.Platform;

public class Instagram extends Platform {

    public static final String NAME = "Instagram";

    public Instagram() {
        super(NAME);
    }
}
