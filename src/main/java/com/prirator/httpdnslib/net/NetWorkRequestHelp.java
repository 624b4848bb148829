/*
 * Performs a blocking HTTP GET and returns the response body as one string, with an empty string
 * standing for failure.
 */
package com.prirator.httpdnslib.net;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkRequestHelp {
    /**
     * Both timeouts are in milliseconds: 5 s to connect and 20 s for each read.
     */
    private static final int connectTimeout = 5000;
    private static final int readTimeout = 20000;

    public static String rootGet(String url) {
        String getURL = url;
        try {
            URL getUrl = new URL(getURL);
            // The connection is passed through the instrumentation wrapper before the timeouts and
            // method are set.
            HttpURLConnection connection = (HttpURLConnection) HttpInstrumentation.openConnection(getUrl.openConnection());
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("GET");
            connection.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            if (reader == null) {
                return "";
            }
            String lines;
            String resultStr = "";
            // readLine drops line terminators, so a multi-line body comes back joined with no
            // separator, e.g. "a\nb" becomes "ab".
            while ((lines = reader.readLine()) != null) {
                resultStr += lines;
            }
            reader.close();
            connection.disconnect();
            return resultStr;
        } catch (IOException e) {
            // Errors are only printed, so callers get the same empty string as for an empty body.
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

}
