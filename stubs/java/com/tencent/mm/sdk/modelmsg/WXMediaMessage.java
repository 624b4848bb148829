/*
 * Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage (libammsdk, not served by any
 * registry): a message exchanged with WeChat, holding one media object.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public IMediaObject mediaObject;

    /** The content of a message (e.g. {@link WXAppExtendObject}). */
    public interface IMediaObject {
    }
}
