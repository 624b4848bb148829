/*
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone (Mob's ShareSDK, not served by any registry):
 * the QQ Zone platform. Like every platform here it shares and follows nothing (see cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }

    /** The content of a QQ Zone share. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
