/*
 * Builds OkHttp-backed HttpClient objects that share the one API thread pool and the user agent
 * stored by create(). create() must run first, because getInstance() throws a RuntimeException
 * until it has. The okhttp() factories skip that check and pass along whatever agent is stored.
 * Each call returns a new client.
 */
package com.prirator.yoholib.http;

import android.content.Context;

import com.prirator.yoholib.core.YohoApiThreadPool;

/**
 * HttpClient 的管理工具, 使用前需先调用 create() 设置默认 User-Agent,
 * getInstance() 返回基于 OKHTTP 的 HttpClient
 */
public class HttpClientManager {
    // 缺省 HttpClient 使用的默认 User-Agent
    private static String defaultUserAgent;

    public synchronized static void create(String userAgent) {
        defaultUserAgent = userAgent;
    }

    private HttpClientManager() {
    }

    private HttpClient jdk() {
        return new JdkHttpClient();
    }

    private HttpClient volley() {
        return new JdkHttpClient();
    }

    public static HttpClient getInstance() {
        if (defaultUserAgent == null) {
            throw new RuntimeException("DefaultUserAgent not setting, Please user create() method init in Application or First Activity");
        }
        return okhttp();
    }

    /**
     * Same check as above; the Context goes to the OKHTTPClient constructor that takes one.
     */
    public static HttpClient getInstance(Context context) {
        if (defaultUserAgent == null) {
            throw new RuntimeException("DefaultUserAgent not setting, Please user create() method init in Application or First Activity");
        }
        return okhttp(context);
    }

    public static HttpClient okhttp() {
        return new OKHTTPClient(YohoApiThreadPool.instance(), defaultUserAgent);
    }

    public static HttpClient okhttp(Context c) {
        return new OKHTTPClient(c, YohoApiThreadPool.instance(), defaultUserAgent);
    }
}
