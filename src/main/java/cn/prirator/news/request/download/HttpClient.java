/*
 * Contract for a transport: get, post and uploadFile take one request's parameters and report back
 * through an HttpResponse, save writes a fetched path to a file, and a settable HttpClientListener
 * receives headers, data chunks given by offset and length, errors and completion.
 */
package cn.prirator.news.request.download;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface HttpClient {
	
	public interface HttpClientListener{
		public void onHeaders(HttpClient client, final Map<String, List<String>> headerFields);
		public void onData(HttpClient client, byte[] data, final int pos , final int len);
		public void onError(HttpClient client, Throwable e);
		public void onComplete(HttpClient client);
	}
	
	public void get(final HttpParam param, HttpResponse response);
	public void post(final HttpParam param, HttpResponse response);
	public void post(final HttpParam param, HttpResponse response, boolean containFiles);
	public void uploadFile(final HttpParam param, HttpResponse response);
	public void save(final String path, final File file)  throws IOException;
	
	public HttpClientListener getListener();
	public void setListener(HttpClientListener listener);
}
