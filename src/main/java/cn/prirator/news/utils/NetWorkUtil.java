/*
 * Sends blocking HTTP requests for BaseRequest objects and writes the results back into them.
 * Every public entry ends in execute, which sends form-encoded parameters as the POST body or
 * appends them to the URL for GET, and returns the body only for status 200. For request-based
 * calls, deliver hands the text to setResponse. An IOException or a parse exception becomes
 * setTimeOut with a network or data error message. send adds an optional process-wide LRU cache of
 * successful responses, read only when the network call fails. dopost reports only whether the log
 * upload got a 200.
 */
package cn.prirator.news.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.request.BaseRequest;
import cn.prirator.news.request.ZineBaseRequest;
import cn.yohoutils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description: 同步的 http 请求. 把请求对象的参数(application/x-www-form-urlencoded, UTF-8)发给服务器,
 *               返回的内容交给请求对象 setResponse 解析; 网络不通、超时或服务器出错时调用 setTimeOut.
 *               须在子线程中调用.
 */
public class NetWorkUtil {

	private static final String TAG = "NetWorkUtil";

	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;
	private static final String CHARSET = "UTF-8";
	private static final String METHOD_GET = "GET";
	private static final String METHOD_POST = "POST";

	private static final String NET_ERROR = "网络错误!";
	private static final String DATA_ERROR = "数据错误!";

	/** 杂志日志上报的接口(杂志服务器 url_config, r=) */
	private static final String LOG_METHOD = "apiemag/log";

	/** 缓存的返回条数 */
	private static final int CACHE_SIZE = 32;
	/** 缓存: 请求地址和参数 -> 成功的返回, 最近使用的在后 */
	private static final LinkedHashMap<String, String> CACHE = new LinkedHashMap<String, String>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
			return size() > CACHE_SIZE;
		}
	};

	/**
	 * POST 到 url + 请求的服务路径
	 * @param url 服务器地址, 如 IRequestConst.BASE_URL
	 */
	public void post(String url, BaseRequest request) {
		post(url, request, false);
	}

	/**
	 * POST 到 url + 请求的服务路径
	 * @param isCache 是否缓存: 成功的返回存入缓存, 网络不通时用缓存的返回
	 */
	public void post(String url, BaseRequest request, boolean isCache) {
		send(METHOD_POST, buildUrl(url, request), request, isCache);
	}

	/**
	 * POST 到 url + 请求的服务路径
	 * @param isCache 是否缓存: 成功的返回存入缓存, 网络不通时用缓存的返回
	 * @param isShowError 失败时是否弹出提示
	 */
	public void post(final Context context, String url, final BaseRequest request, boolean isCache,
			boolean isShowError) {
		// The request has been filled in by the time this returns. The toast is posted to the main
		// looper because this method runs on a worker thread.
		post(url, request, isCache);
		if (isShowError && context != null && !request.success()) {
			// Falls back to the generic network error text when the request carries no message.
			final String msg = TextUtils.isEmpty(request.getMessage()) ? NET_ERROR : request.getMessage();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					FileUtil.t(context, msg);
				}
			});
		}
	}

	/**
	 * GET url + 请求的服务路径, 参数放在地址后
	 */
	public void get(String url, BaseRequest request) {
		send(METHOD_GET, buildUrl(url, request), request, false);
	}

	/**
	 * 杂志服务器: 把请求的参数 POST 到 url
	 */
	public void httpPost(ZineBaseRequest request, String url) {
		// The url is used as given, whereas post rewrites it through buildUrl.
		send(METHOD_POST, url, request, false);
	}

	/**
	 * 杂志服务器: GET 请求自己给出的完整地址
	 */
	public void httpGet(ZineBaseRequest request) {
		// No query is passed, so the parameters must already be in getUrl(). This path neither
		// reads nor fills the cache.
		String url = request.getUrl();
		try {
			deliver(request, execute(METHOD_GET, url, null, null));
		} catch (IOException e) {
			Logger.e(TAG, "get " + url + " : " + e);
			request.setTimeOut(NET_ERROR);
		}
	}

	/**
	 * 上报杂志的阅读日志
	 * @param userAgent
	 * @param body 日志内容(json)
	 * @return 服务器收下时为 true
	 */
	public static boolean dopost(String userAgent, String body) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("r", LOG_METHOD));
		params.add(new BasicNameValuePair("content", body));
		try {
			// The response body is ignored; any 200 counts as accepted.
			execute(METHOD_POST, IYohoBoyConst.IRequestConst.url_config, encodeParams(params), userAgent);
			return true;
		} catch (IOException e) {
			Logger.e(TAG, "dopost: " + e);
			return false;
		}
	}

	/**
	 * 请求的地址: 服务器地址 url 加上请求的服务路径.
	 * 请求的 getUrl() 为 BASE_URL + 服务路径; 请求自己给出别的服务器时用它给出的地址.
	 */
	private static String buildUrl(String url, BaseRequest request) {
		String requestUrl = request.getUrl();
		String base = IYohoBoyConst.IRequestConst.BASE_URL;
		// Example: with BASE_URL B and a request URL of B + "news/list", the result is url +
		// "news/list". A request URL on another server, or a null url, is used unchanged.
		if (url == null || requestUrl == null || !requestUrl.startsWith(base)) {
			return requestUrl;
		}
		return url + requestUrl.substring(base.length());
	}

	private static void send(String method, String url, BaseRequest request, boolean isCache) {
		String query = encodeParams(request.getParamsList());
		// The key holds the method, URL and encoded parameters, so each parameter set is cached
		// separately.
		String cacheKey = method + " " + url + "?" + query;
		String response;
		try {
			response = execute(method, url, query, null);
		} catch (IOException e) {
			Logger.e(TAG, method + " " + url + " : " + e);
			String cached = null;
			if (isCache) {
				synchronized (CACHE) {
					cached = CACHE.get(cacheKey);
				}
			}
			// A cached response is used only when the network call failed and caching was asked
			// for.
			if (cached != null) {
				deliver(request, cached);
			} else {
				request.setTimeOut(NET_ERROR);
			}
			return;
		}
		deliver(request, response);
		// Only responses the request judges successful are cached, so an error body never replaces
		// a good entry.
		if (isCache && request.success()) {
			synchronized (CACHE) {
				CACHE.put(cacheKey, response);
			}
		}
	}

	private static void deliver(BaseRequest request, String response) {
		try {
			request.setResponse(response);
		} catch (Exception e) {
			Logger.e(TAG, "bad response: " + e);
			request.setTimeOut(DATA_ERROR);
		}
	}

	/**
	 * 发出请求, 返回内容
	 * @param query 已编码的参数, GET 时接在地址后, POST 时作为请求体
	 * @throws IOException 网络不通、超时或服务器返回的不是 200
	 */
	private static String execute(String method, String url, String query, String userAgent) throws IOException {
		String target = url;
		if (METHOD_GET.equals(method) && !TextUtils.isEmpty(query)) {
			// Appends with '&' when the URL already has a query part.
			target = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod(method);
			conn.setRequestProperty("Accept-Charset", CHARSET);
			if (!TextUtils.isEmpty(userAgent)) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			if (METHOD_POST.equals(method)) {
				byte[] data = (query == null ? "" : query).getBytes(CHARSET);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
				// Fixed-length streaming sends a Content-Length header and keeps the connection
				// from buffering the whole body.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(data);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			// Non-200 statuses become IOException, so callers treat them like network failures and
			// the cache fallback applies.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("http status " + code);
			}
			return readString(conn.getInputStream(), charsetOf(conn.getContentType()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String encodeParams(List<NameValuePair> params) {
		if (params == null || params.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (NameValuePair pair : params) {
				// Null pairs and null names are skipped; a null value gives "name=".
				if (pair == null || pair.getName() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=');
				if (pair.getValue() != null) {
					sb.append(URLEncoder.encode(pair.getValue(), CHARSET));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// The Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase(Locale.ENGLISH).startsWith("charset=")) {
					// Example: "text/html; charset=\"GBK\"" gives GBK. With no charset parameter
					// the default is UTF-8.
					return part.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return CHARSET;
	}

	private static String readString(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// trim strips only characters up to U+0020, so a leading BOM (U+FEFF) survives it and
			// is removed just below.
			String text = new String(out.toByteArray(), charset).trim();
			// 去掉 BOM
			if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
				text = text.substring(1);
			}
			return text;
		} finally {
			in.close();
		}
	}
}
