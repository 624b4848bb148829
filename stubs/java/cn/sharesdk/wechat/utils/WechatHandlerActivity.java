/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity (Mob's ShareSDK, not served by any
 * registry): the base of the app's wxapi.WXEntryActivity, which WeChat opens. Its two hooks are for messages a
 * WeChat client brings; there is no WeChat client here, so this stand-in never calls them.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class WechatHandlerActivity extends Activity {

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message that came from the app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
