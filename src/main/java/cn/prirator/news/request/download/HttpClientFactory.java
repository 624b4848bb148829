/*
 * Hands out a new Apache-based HttpClient on each call and is never instantiated.
 */
package cn.prirator.news.request.download;

public class HttpClientFactory {

	private HttpClientFactory(){}
	public static HttpClient instance() {
		
		return new HttpApacheClientExecutor();
	}
}
