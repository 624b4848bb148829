/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.WXAppExtendObject (libammsdk, not served by any
 * registry): a message content carrying the app's own extra information.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
