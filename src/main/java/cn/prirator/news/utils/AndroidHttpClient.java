package cn.prirator.news.utils;

/**
 * 下载用的 HttpClient (带 User-Agent 和超时), 同 {@link cn.prirator.news.magazine.downloader.http.AndroidHttpClient}
 */
public class AndroidHttpClient extends cn.prirator.news.magazine.downloader.http.AndroidHttpClient {

	/**
	 * Private; instances come only from newInstance with the given User-Agent.
	 */
	private AndroidHttpClient(String userAgent) {
		super(userAgent);
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}
}
