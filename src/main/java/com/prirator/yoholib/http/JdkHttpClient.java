/*
 * Implements HttpClient on HttpURLConnection: each call opens its own connection with 15-second
 * connect and read timeouts, sends the request, reads the whole body as UTF-8 in readBody, and
 * disconnects in a finally block. Responses outside 2xx become IOException.
 */
package com.prirator.yoholib.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 基于 HttpURLConnection 的 HttpClient
 */
public class JdkHttpClient implements HttpClient {
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;
    private static final String CHARSET = "UTF-8";

    @Override
    public String get(String url) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod("GET");
            return readBody(conn);
        } finally {
            // Disconnect runs even when readBody throws.
            conn.disconnect();
        }
    }

    @Override
    public String post(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        // Pairs join with '&' in the map's iteration order; URLEncoder turns spaces into '+', so
        // {q:"a b"} posts q=a+b, and a null value posts as empty.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), CHARSET));
            }
        }
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            // The body must be written and closed before readBody, since asking for the response
            // code completes the request.
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.toString().getBytes(CHARSET));
            } finally {
                out.close();
            }
            return readBody(conn);
        } finally {
            conn.disconnect();
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }

    private String readBody(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // Only 200 to 299 pass; an unfollowed 3xx or a 404 throws with the code and URL in the
        // message.
        if (code < 200 || code >= 300) {
            throw new IOException("HTTP " + code + " for " + conn.getURL());
        }
        InputStream in = conn.getInputStream();
        try {
            // Bytes are gathered in 4 KB reads and decoded once at the end, so a multi-byte
            // character split across reads stays intact.
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return buf.toString(CHARSET);
        } finally {
            in.close();
        }
    }
}
