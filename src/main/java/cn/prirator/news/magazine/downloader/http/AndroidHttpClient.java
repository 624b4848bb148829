package cn.prirator.news.magazine.downloader.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载用的 HttpClient：带 User-Agent 和超时设置, 用完调用 {@link #close()} 释放连接
 */
public class AndroidHttpClient extends DefaultHttpClient {

	private static final int SOCKET_OPERATION_TIMEOUT = 60 * 1000;

	protected AndroidHttpClient(String userAgent) {
		HttpParams params = getParams();
		HttpConnectionParams.setConnectionTimeout(params, SOCKET_OPERATION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_OPERATION_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		if (userAgent != null) {
			params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		}
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	/** 关闭连接, 之后不能再用 */
	public void close() {
		getConnectionManager().shutdown();
	}
}
