/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ (Mob's ShareSDK, not served by any registry): the QQ platform.
 * Like every platform here it shares and follows nothing (see cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
