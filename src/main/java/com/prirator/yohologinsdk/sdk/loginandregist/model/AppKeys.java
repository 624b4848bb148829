/*
 * Plain mutable holder for third-party platform app keys and redirect or return URLs. Every field
 * has a matching getter and setter that stores and returns the value unchanged, with no
 * validation. Fields never set stay null, so callers must check before use.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.model;

/**
 * APP Keys 信息类
 */
public class AppKeys {
	private String WXAppSecretT;
	private String QQAppKey;
	/**
	 * 新浪
	 */
	private String SiNaWeiBoAppkey;
	/**
	 * 微信
	 */
	private String WXAppKey;
	/**
	 * 支付宝
	 */
	private String AliPayPartner;
	/**
	 * facebook
	 */
	private String FB_Appkey;
	/**
	 * fb重定向url
	 */
	private String FB_RedirectUrl;
	/**
	 * 支付宝
	 */
	private String AliPayReturnUrl;
	/**
	 * 微信重定向url
	 */
	private String WXRedirectUrl;
	/**
	 * 新浪微博重定向url
	 */
	private String SiNaWeiBoRedirectUrl;
	/**
	 * qq重定向url
	 */
	private String QQRedirectUrl;
	/**
	 * 支付宝重定向url
	 */
	private String AliPayReturnUrlFail;
	
	public String getQQRedirectUrl() {
		return QQRedirectUrl;
	}
	/**
	 * The parameter has exactly the field's name, so the explicit this is needed; without it the
	 * assignment would write the parameter to itself and leave the field null.
	 */
	public void setQQRedirectUrl(String QQRedirectUrl) {
		this.QQRedirectUrl = QQRedirectUrl;
	}
	public String getSiNaWeiBoRedirectUrl() {
		return SiNaWeiBoRedirectUrl;
	}
	public void setSiNaWeiBoRedirectUrl(String siNaWeiBoRedirectUrl) {
		SiNaWeiBoRedirectUrl = siNaWeiBoRedirectUrl;
	}
	public String getWXRedirectUrl() {
		return WXRedirectUrl;
	}
	public void setWXRedirectUrl(String wXRedirectUrl) {
		WXRedirectUrl = wXRedirectUrl;
	}
	public String getAliPayReturnUrl() {
		return AliPayReturnUrl;
	}
	/**
	 * The parameter name differs from the field, but the value is stored as the Alipay return URL
	 * read by getAliPayReturnUrl.
	 */
	public void setAliPayReturnUrl(String ALIPAY_RedirectUrl) {
		AliPayReturnUrl = ALIPAY_RedirectUrl;
	}
	public String getAliPayReturnUrlFail() {
		return AliPayReturnUrlFail;
	}
	/**
	 * This is the counterpart to the return URL above; the two URLs are stored separately and
	 * neither falls back to the other.
	 */
	public void setAliPayReturnUrlFail(String aliPayReturnUrlFail) {
		AliPayReturnUrlFail = aliPayReturnUrlFail;
	}
	public String getFB_RedirectUrl() {
		return FB_RedirectUrl;
	}
	public void setFB_RedirectUrl(String fB_RedirectUrl) {
		FB_RedirectUrl = fB_RedirectUrl;
	}
	public String getWXAppSecretT() {
		return WXAppSecretT;
	}
	public void setWXAppSecretT(String wXAppSecretT) {
		WXAppSecretT = wXAppSecretT;
	}
	public String getQQAppKey() {
		return QQAppKey;
	}
	public void setQQAppKey(String qQAppKey) {
		QQAppKey = qQAppKey;
	}
	public String getSiNaWeiBoAppkey() {
		return SiNaWeiBoAppkey;
	}
	public void setSiNaWeiBoAppkey(String siNaWeiBoAppkey) {
		SiNaWeiBoAppkey = siNaWeiBoAppkey;
	}
	public String getWXAppKey() {
		return WXAppKey;
	}
	public void setWXAppKey(String wXAppKey) {
		WXAppKey = wXAppKey;
	}
	public String getAliPayPartner() {
		return AliPayPartner;
	}
	/**
	 * The parameter name differs from the field, but the value is stored as the Alipay partner and
	 * read back through getAliPayPartner.
	 */
	public void setAliPayPartner(String aLIPAY_Appkey) {
		AliPayPartner = aLIPAY_Appkey;
	}
	public String getFB_Appkey() {
		return FB_Appkey;
	}
	public void setFB_Appkey(String fB_Appkey) {
		FB_Appkey = fB_Appkey;
	}
}
