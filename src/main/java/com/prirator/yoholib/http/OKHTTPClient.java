/*
 * Implements HttpClient on an OkHttp client with 15-second connect, read and write timeouts. Each
 * request built by newRequest carries the given User-Agent, and execute runs it synchronously on
 * the calling thread, returns the body text and throws IOException for unsuccessful codes. The
 * Context constructor adds a disk cache on top of the same setup.
 */
package com.prirator.yoholib.http;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 基于 OkHttp 的 HttpClient：请求都带上指定的 User-Agent，
 * 异步调度使用传入的线程池，有 Context 时在缓存目录下启用响应缓存
 */
public class OKHTTPClient implements HttpClient {
    private static final int TIMEOUT_SECONDS = 15;
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private final OkHttpClient client = new OkHttpClient();
    private final String userAgent;

    public OKHTTPClient(ExecutorService executor, String userAgent) {
        this.userAgent = userAgent;
        client.setConnectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.setReadTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.setWriteTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // A null executor keeps OkHttp's own dispatcher; the dispatcher serves asynchronous calls,
        // not the synchronous ones made by get and post.
        if (executor != null) {
            client.setDispatcher(new Dispatcher(executor));
        }
    }

    public OKHTTPClient(Context context, ExecutorService executor, String userAgent) {
        this(executor, userAgent);
        if (context != null) {
            // Allows 10 * 1024 * 1024 = 10485760 bytes in an "okhttp" folder under the app cache
            // directory; a null context leaves caching off.
            client.setCache(new Cache(new File(context.getCacheDir(), "okhttp"), CACHE_SIZE));
        }
    }

    @Override
    public String get(String url) throws IOException {
        return execute(newRequest(url).get().build());
    }

    @Override
    public String post(String url, Map<String, String> params) throws IOException {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Fields follow the map's iteration order, and null values are sent as empty
                // strings.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return execute(newRequest(url).post(form.build()).build());
    }

    private Request.Builder newRequest(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        // header() replaces instead of appending, so one User-Agent is sent; when it is null,
        // OkHttp's default applies.
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        return builder;
    }

    private String execute(Request request) throws IOException {
        Response response = client.newCall(request).execute();
        try {
            // isSuccessful covers codes 200 to 299; anything else throws, and the finally still
            // closes the body.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.urlString());
            }
            return response.body().string();
        } finally {
            response.body().close();
        }
    }
}
