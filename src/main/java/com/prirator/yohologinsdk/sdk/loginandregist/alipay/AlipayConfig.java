/*
 * Holds static settings for Alipay login requests: fixed service names, fallback partner, key and
 * return URLs, charset and sign type. request_id is a shared mutable static that AlipayService
 * overwrites with the current time on every authorization call.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.alipay;

public class AlipayConfig {

    public static final String SERVICE = "wap.user.common.login"; // （固定值）
    public static final String USERINFO_QUERY_SERVICE = "mobile.common.login.userInfo.query";// （固定值）
    public static final String LOGIN_SERVICE = "user_auth";// （固定值）

    /**
     * Used only when AccountsManager.mAppKeys, or its matching getter, gives null.
     */
    public static String partner = "YOUR_ALIPAY_PARTNER_ID";
    public static String key = "YOUR_ALIPAY_MD5_KEY"; // （签名密钥，开放平台安全校验码）
    public static String return_url = "http://www.shop.example/success";// (支付成功页面地址)
    public static String return_url_failed = "http://new.shop.example";
    // 签名结果
    public static String sign = "";
    // 字符编码格式
    public static String input_charset = "UTF-8";

    public static String request_id = "";

    // 签名方式
    public static String sign_type = "MD5";
}
