/*
 * Builds the signed query string for an Alipay login authorization. Fixed and app-specific
 * parameters are added to the caller's map, the map is filtered and signed, and it is joined into
 * a link string.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.alipay;

import com.prirator.yohologinsdk.sdk.manager.AccountsManager;
import com.prirator.yohologinsdk.sdk.utils.PublicUtils;

import java.util.Map;

public class AlipayService {
    public final static String ALIPAY_GATEWAY_HTTP = "https://mapi.alipay.com/gateway.do?";

    /**
     * 授权
     * 
     * @param sParaTemp 请求参数集合
     * @return 授权请求参数串
     */
    public static String alipay_auth_authorize(Map<String, String> sParaTemp) {

        // The time string is stored in the shared static AlipayConfig.request_id before being put
        // into the map, so the last call's value is what remains there.
        AlipayConfig.request_id = PublicUtils.getCurrentTimeStr();
        // Writes into the caller's map, replacing any entries with these keys, and the map stays
        // changed after return.
        sParaTemp.put("service", AlipayConfig.SERVICE);
        sParaTemp.put("login_service", AlipayConfig.LOGIN_SERVICE);
        // Each of partner, return_url and return_url_failed prefers the value from
        // AccountsManager.mAppKeys and falls back to AlipayConfig when mAppKeys or that getter is
        // null.
        sParaTemp.put("partner", AccountsManager.mAppKeys == null ? AlipayConfig.partner : (AccountsManager.mAppKeys.getAliPayPartner() == null ? AlipayConfig.partner : AccountsManager.mAppKeys.getAliPayPartner()));
        sParaTemp.put("return_url", AccountsManager.mAppKeys == null ? AlipayConfig.return_url : (AccountsManager.mAppKeys.getAliPayReturnUrl() == null ? AlipayConfig.return_url : AccountsManager.mAppKeys.getAliPayReturnUrl()));
        sParaTemp.put("return_url_failed", AccountsManager.mAppKeys == null ? AlipayConfig.return_url_failed : (AccountsManager.mAppKeys.getAliPayReturnUrlFail() == null ? AlipayConfig.return_url_failed : AccountsManager.mAppKeys.getAliPayReturnUrlFail()));
        sParaTemp.put("request_id", AlipayConfig.request_id);
        sParaTemp.put("input_charset", AlipayConfig.input_charset);

        Map<String, String> sPara = AlipayCore.paraFilter(sParaTemp);

        // 生成签名结果
        String sign = AlipayCore.buildMysign(sPara);

        // 签名结果与签名方式加入请求提交参数组中
        sPara.put("sign", sign);
        // The sign is computed from the filtered map before sign and sign_type are added, so
        // neither is part of what buildMysign sees.
        sPara.put("sign_type", AlipayConfig.sign_type);
        // The gateway prefix is not added here; ALIPAY_GATEWAY_HTTP already ends in '?' for a
        // query string to follow.
        return AlipayCore.createLinkString(sPara);
    }

}
