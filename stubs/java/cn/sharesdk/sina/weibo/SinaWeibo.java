/*
 * Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (Mob's ShareSDK, not served by any registry): the Sina Weibo platform.
 * Like every platform here it shares and follows nothing (see cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
