/*
 * Stand-in for the 2012 QQ SDK's com.tencent.tauth.bean.OpenId (Tencent open API, not served by any registry):
 * the QQ user id that an access token belongs to.
 */
package com.tencent.tauth.bean;

public class OpenId {

    private final String openId;

    public OpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
