/*
 * Read-only model that getWxUnionId fills from the WeChat user-info json; callers read openid,
 * nickname and unionid from it.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.model;

/**
 * 微信用户信息（微信 sns/userinfo 接口的返回）
 */
public class WXUserInfo {
	private String openid;
	private String nickname;
	private String unionid;

	public String getOpenid() {
		return openid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUnionid() {
		return unionid;
	}
}
