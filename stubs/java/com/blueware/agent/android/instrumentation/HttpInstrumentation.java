// Stand-in for the OneAPM agent's HttpInstrumentation: hands each connection and request on unchanged.
package com.blueware.agent.android.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;
import java.net.URLConnection;

public class HttpInstrumentation {

    /** Returns the connection itself. */
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    /** Same as {@code client.execute(request)}. */
    public static HttpResponse execute(HttpClient client, HttpUriRequest request)
            throws IOException, ClientProtocolException {
        return client.execute(request);
    }
}
