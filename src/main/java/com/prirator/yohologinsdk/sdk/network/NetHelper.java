/*
 * Sends the login SDK's HTTP requests through HttpClientManager and returns the reply body as a
 * string, or null when the client throws. Every post overload reaches one private post. That
 * method merges the public parameters into a copy of the caller's map, logs when debugging, and
 * posts to PASSPORT_URL unless a URL is given. get builds its query string by hand and adds no
 * public parameters. Callers block until the reply arrives.
 */
package com.prirator.yohologinsdk.sdk.network;

import android.util.Log;

import com.prirator.yoholib.http.HttpClientManager;
import com.prirator.yohologinsdk.sdk.base.GlobalValus;
import com.prirator.yohologinsdk.sdk.constant.IYohoBuyConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * loginsdk 的网络请求：同步执行（在 HttpTaskRequest 的后台线程中调用），返回服务器的 json，失败时返回 null
 */
public class NetHelper {

    private static final String TAG = "LoginSdkNet";

    private NetHelper() {
    }

    /**
     * 向登录注册接口提交请求
     *
     * @param desc   接口说明，用于日志
     * @param params 请求参数，method 指定具体接口
     */
    public static String post(String desc, Map<String, String> params) {
        return post(desc, IYohoBuyConst.PASSPORT_URL, params, false);
    }

    /**
     * 向登录注册接口提交请求
     *
     * @param isSecret 参数中含有密码等敏感信息：日志中不输出参数
     */
    public static String post(String desc, Map<String, String> params, boolean isSecret) {
        return post(desc, IYohoBuyConst.PASSPORT_URL, params, isSecret);
    }

    /**
     * 向指定地址提交请求
     */
    public static String post(String desc, String url, Map<String, String> params) {
        return post(desc, url, params, false);
    }

    private static String post(String desc, String url, Map<String, String> params, boolean isSecret) {
        // A new map is built, so the caller's map is never changed.
        Map<String, String> allParams = withPublicParams(params);
        // Passing null to log prints only the description and URL, keeping secret parameters out
        // of the log.
        log(desc, url, isSecret ? null : allParams);
        try {
            return HttpClientManager.getInstance().post(url, allParams);
        } catch (Exception e) {
            Log.w(TAG, desc + " failed: " + e);
            return null;
        }
    }

    /**
     * GET 请求（第三方平台的接口），不加公共参数
     */
    public static String get(String desc, String url, Map<String, String> params) {
        StringBuilder fullUrl = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // Uses & when the base URL already has a query, e.g. base a?x=1 with {k=v} gives
            // a?x=1&k=v.
            char separator = url.indexOf('?') < 0 ? '?' : '&';
            for (Map.Entry<String, String> e : params.entrySet()) {
                fullUrl.append(separator).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                separator = '&';
            }
        }
        // Only the base URL is logged, so tokens and codes in the query string never reach the
        // log.
        log(desc, url, null);
        try {
            return HttpClientManager.getInstance().get(fullUrl.toString());
        } catch (Exception e) {
            Log.w(TAG, desc + " failed: " + e);
            return null;
        }
    }

    /**
     * 公共参数：客户端类型、登录渠道和版本
     */
    private static Map<String, String> withPublicParams(Map<String, String> params) {
        // Public parameters go in first, so a caller's non-null client_type, login_type or
        // app_version overrides them.
        Map<String, String> all = new HashMap<String, String>();
        all.put("client_type", "android");
        if (GlobalValus.LOGIN_TYPE != null) {
            all.put("login_type", GlobalValus.LOGIN_TYPE);
        }
        if (GlobalValus.VERNAME_INFO != null && GlobalValus.VERNAME_INFO.mVerName != null) {
            all.put("app_version", GlobalValus.VERNAME_INFO.mVerName);
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are skipped, so a missing field is left out of the request rather
                // than sent empty.
                if (e.getValue() != null) {
                    all.put(e.getKey(), e.getValue());
                }
            }
        }
        return all;
    }

    private static String encode(String s) {
        try {
            // Null becomes an empty string, so a null query value is sent as key= with nothing
            // after it.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset, so this branch is not expected to run; if it did, it
            // would return s unencoded.
            return s;
        }
    }

    private static void log(String desc, String url, Map<String, String> params) {
        if (GlobalValus.ISDEBUG) {
            Log.d(TAG, desc + " " + url + (params == null ? "" : " " + params));
        }
    }
}
