package com.prirator.app.community.util;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.IYohoCommunityConst;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 社区接口的网络请求: 同步执行(在 HttpTaskRequest 的后台线程中调用), 返回服务器的 json, 失败时返回空串。
 * 参数 method 指定具体接口(app.social.*); needUser 为 true 时附上当前登录用户的 uid。
 */
public final class NetHelper {

    private static final String TAG = "NetHelper";
    /**
     * Applied to both connect and read in open(), 15 seconds each.
     */
    private static final int TIMEOUT = 15 * 1000;
    /**
     * Same constant in the Content-Type header and every delimiter line; the body breaks if a
     * field value or the file contains it.
     */
    private static final String BOUNDARY = "----YohoCommunityBoundary7MA4YWxkTrZu0gW";
    /**
     * Multipart syntax requires CRLF line endings, not just "\n".
     */
    private static final String LINE_END = "\r\n";

    private NetHelper() {
    }

    public static String get(String desc, Map<String, String> params) {
        return get(desc, IYohoCommunityConst.IRequestConst.BASE_HOST, params, false);
    }

    public static String get(String desc, Map<String, String> params, boolean needUser) {
        return get(desc, IYohoCommunityConst.IRequestConst.BASE_HOST, params, needUser);
    }

    public static String get(String desc, String url, Map<String, String> params) {
        return get(desc, url, params, false);
    }

    public static String get(String desc, String url, Map<String, String> params, boolean needUser) {
        String query = encodeParams(withPublicParams(params, needUser));
        Logger.d(TAG, desc + " GET " + url + "?" + query);
        HttpURLConnection conn = null;
        try {
            // Appends with "&" when the url already has a query: "h/p?a=1" becomes
            // "h/p?a=1&client_type=android...".
            conn = open(url + (url.indexOf('?') < 0 ? "?" : "&") + query);
            conn.setRequestMethod("GET");
            // HTTP error statuses are not failures here: read() returns the error body. Only
            // IOException yields "", never null.
            return read(conn);
        } catch (IOException e) {
            Logger.e(TAG, desc + " failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                // Disconnect runs on both the success and failure paths.
                conn.disconnect();
            }
        }
    }

    public static String post(String desc, Map<String, String> params) {
        return post(desc, IYohoCommunityConst.IRequestConst.BASE_HOST, params, false);
    }

    public static String post(String desc, Map<String, String> params, boolean needUser) {
        return post(desc, IYohoCommunityConst.IRequestConst.BASE_HOST, params, needUser);
    }

    public static String post(String desc, String url, Map<String, String> params) {
        return post(desc, url, params, false);
    }

    public static String post(String desc, String url, Map<String, String> params, boolean needUser) {
        String form = encodeParams(withPublicParams(params, needUser));
        Logger.d(TAG, desc + " POST " + url + " " + form);
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The whole body is written and closed before read(), because asking for the response
            // code sends the request.
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            return read(conn);
        } catch (IOException e) {
            Logger.e(TAG, desc + " failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 上传图片到图片服务器, 返回 {"data":{"imagesList":[...]}}
     */
    public static String upload(String desc, UploadFileInfo fileInfo) {
        return multipart(desc, IYohoCommunityConst.IRequestConst.UPLOAD_HOST, fileInfo);
    }

    /**
     * 带图片文件调用社区接口(如 app.social.modifyHead)
     */
    public static String uploadPC(String desc, UploadFileInfo fileInfo) {
        return multipart(desc, IYohoCommunityConst.IRequestConst.BASE_HOST, fileInfo);
    }

    private static String multipart(String desc, String url, UploadFileInfo fileInfo) {
        Logger.d(TAG, desc + " UPLOAD " + url + " " + fileInfo.getParams());
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = conn.getOutputStream();
            // needUser is false here, so a uid is sent only if the caller put it in the params.
            for (Map.Entry<String, String> e : withPublicParams(fileInfo.getParams(), false).entrySet()) {
                // Each text part is delimiter, disposition, content type, blank line, value, CRLF.
                out.write(("--" + BOUNDARY + LINE_END
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE_END
                        + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                        + e.getValue() + LINE_END).getBytes("UTF-8"));
            }
            UploadFileBody file = fileInfo.getFileBody();
            // The file goes last, in a part named "fileData", after all text fields.
            out.write(("--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"fileData\"; filename=\"" + file.getFilename() + "\"" + LINE_END
                    + "Content-Type: " + file.getMimeType() + LINE_END + LINE_END).getBytes("UTF-8"));
            file.writeTo(out);
            // The CRLF ends the file data; "--" after the boundary marks the end of the body.
            out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
            out.close();
            return read(conn);
        } catch (IOException e) {
            Logger.e(TAG, desc + " failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setUseCaches(false);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        int status = conn.getResponseCode();
        // Status 400 and above reads the error stream so the server's error body is returned; that
        // stream can be null, giving "".
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        in.close();
        String result = body.toString("UTF-8");
        // Only the first 300 characters are logged, to keep large responses out of logcat.
        Logger.d(TAG, "<- " + (result.length() > 300 ? result.substring(0, 300) + "..." : result));
        return result;
    }

    /**
     * 公共参数: 客户端类型、平台、版本; 需要时附上当前用户
     */
    private static Map<String, String> withPublicParams(Map<String, String> params, boolean needUser) {
        // Insertion order puts public params first, then the caller's in their order; a caller key
        // equal to a public one replaces its value in place.
        Map<String, String> all = new LinkedHashMap<>();
        all.put("client_type", "android");
        all.put("platform", String.valueOf(IYohoCommunityConst.IConfig.CURRENT_PLATFORM));
        if (CommunityApplication.VERNAME_INFO != null && CommunityApplication.VERNAME_INFO.mVerName != null) {
            all.put("app_version", CommunityApplication.VERNAME_INFO.mVerName);
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are dropped, not sent as empty strings.
                if (e.getValue() != null) {
                    all.put(e.getKey(), e.getValue());
                }
            }
        }
        // uid is added only when logged in and the caller gave none, so a caller-supplied uid
        // always wins.
        if (needUser && ConfigManager.isLogined() && !all.containsKey("uid")) {
            all.put("uid", ConfigManager.getSsoid());
        }
        return all;
    }

    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    /**
     * Null becomes an empty value; URLEncoder writes spaces as "+". UTF-8 is always supported, so
     * the catch is not reached in practice.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
