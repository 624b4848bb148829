/*
 * Prepares Alipay request parameters. paraFilter drops empty values and the sign fields.
 * createLinkString turns what is left into a key-sorted query string. buildMysign appends
 * AlipayConfig.key to that string and MD5-hashes it. Filtering before building the signature keeps
 * sign, sign_type and empty values out of the signed string.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.alipay;

import com.prirator.yohologinsdk.sdk.utils.PublicUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付宝请求参数的处理：过滤、签名、拼接
 */
public class AlipayCore {

    /**
     * 去掉空值和签名参数（sign、sign_type）
     */
    public static Map<String, String> paraFilter(Map<String, String> sArray) {
        Map<String, String> result = new HashMap<String, String>();
        // Null or empty input yields a new empty map, never null.
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }
        for (Map.Entry<String, String> e : sArray.entrySet()) {
            String value = e.getValue();
            // The key checks ignore case, so SIGN or Sign_Type are dropped too; an empty string
            // value is dropped just like null.
            if (value == null || value.equals("") || e.getKey().equalsIgnoreCase("sign")
                    || e.getKey().equalsIgnoreCase("sign_type")) {
                continue;
            }
            result.put(e.getKey(), value);
        }
        return result;
    }

    /**
     * 生成签名：按参数名排序拼接后加上安全校验码做 MD5
     */
    public static String buildMysign(Map<String, String> sArray) {
        String prestr = createLinkString(sArray) + AlipayConfig.key;
        try {
            return PublicUtils.md5(prestr.getBytes(AlipayConfig.input_charset));
        } catch (UnsupportedEncodingException e) {
            // If input_charset is not a supported charset name, the platform default encoding is
            // used instead.
            return PublicUtils.md5(prestr.getBytes());
        }
    }

    /**
     * 按参数名排序，拼接成 key=value&key=value
     */
    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting by natural String order makes the result independent of map order, e.g. {b=2,
        // a=1} gives a=1&b=2; values are appended without URL encoding.
        Collections.sort(keys);
        StringBuilder prestr = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (i > 0) {
                prestr.append('&');
            }
            prestr.append(key).append('=').append(params.get(key));
        }
        return prestr.toString();
    }
}
