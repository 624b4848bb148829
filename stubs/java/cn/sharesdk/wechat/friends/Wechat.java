/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (Mob's ShareSDK, not served by any registry): the WeChat friends platform.
 * Like every platform here it shares and follows nothing (see cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
