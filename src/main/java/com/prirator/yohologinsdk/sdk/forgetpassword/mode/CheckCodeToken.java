/*
 * Response model read from server json: an RrtMsg whose data object holds only a token string.
 */
package com.prirator.yohologinsdk.sdk.forgetpassword.mode;

import com.cyretix.entry.RrtMsg;

/**
 * 找回密码时校验验证码的返回：校验通过后用于设置新密码的 token
 */
public class CheckCodeToken extends RrtMsg {

    private static final long serialVersionUID = 1L;

    private TokenInfo data;

    public TokenInfo getData() {
        return data;
    }

    public static class TokenInfo {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
