/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (Mob's ShareSDK, not served by any registry):
 * the entry point that hands out the platforms. The platforms it hands out never share, follow or authorise
 * (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.LinkedHashMap;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Context appContext;
    private static int connTimeout;
    private static int readTimeout;
    private static LinkedHashMap<String, Platform> platforms;

    public static synchronized void initSDK(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Here the value is stored and never read. In ShareSDK it sets the connect timeout for the
     * SDK's network requests.
     */
    public static void setConnTimeout(int timeout) {
        connTimeout = timeout;
    }

    public static void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    /** @return the platform of that name ({@code Wechat.NAME}...), the same object on every call; null if unknown */
    public static synchronized Platform getPlatform(String name) {
        return platforms().get(name);
    }

    public static synchronized Platform[] getPlatformList() {
        return platforms().values().toArray(new Platform[0]);
    }

    private static LinkedHashMap<String, Platform> platforms() {
        if (platforms == null) {
            platforms = new LinkedHashMap<String, Platform>();
            Platform[] all = {new Wechat(), new WechatMoments(), new SinaWeibo(), new QQ(), new QZone(),
                    new Facebook(), new Instagram()};
            for (Platform p : all) {
                platforms.put(p.getName(), p);
            }
        }
        return platforms;
    }
}
