/*
 * Stand-in for the 2012 QQ SDK's com.tencent.tauth.bean.UserInfo (Tencent open API, not served by any registry):
 * a QQ user's profile.
 */
package com.tencent.tauth.bean;

public class UserInfo {

    private final String nickName;

    public UserInfo(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
