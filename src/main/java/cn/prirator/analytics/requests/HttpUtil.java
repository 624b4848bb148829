/*
 * Sends form-encoded POST requests through a fresh Apache DefaultHttpClient and GET requests
 * through HttpURLConnection, both with the same 10-second connect and read timeouts. Every outcome
 * goes to one registered listener through dealWithResponse. POSTs carry a session cookie kept in a
 * static field, which each POST may update from its response. The listener should be set before
 * calling post or get, because results that arrive with no listener are dropped silently. GET also
 * measures the elapsed milliseconds until the status code arrives.
 */
package cn.prirator.analytics.requests;

import android.text.TextUtils;

import cn.prirator.analytics.utils.Logger;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {

    private static final String TAG = "HttpUtil";

    /**
     * 10 * 1000 ms is 10 seconds. It is the connect and read timeout for both methods, and it is
     * also the time get reports when a timeout is caught.
     */
    private final static int TIME_OUT = 10 * 1000;
    private static final String COOKIE_KEY = "Cookie";
    private RequestListener mRequestListener;
    /**
     * Because this field is static, one session cookie is shared by every HttpUtil instance. It
     * stays null until a POST response sets PHPSESSID, and from then on each POST sends it as
     * "PHPSESSID=value".
     */
    private static String HTTP_COOKIE = null;

    /**
     * The time is a millisecond count as a string from get, while post always passes null. The
     * error code is an HTTP status, a JSON "code" value, "-1" for a get timeout, or "100" for any
     * other thrown error.
     */
    public interface RequestListener{
        void onSuccess(String time);

        void onError(String errorCode, String time);
    }

    /**
     * A null User-Agent means no User-Agent header is set.
     */
    public void post(String uriStr, List<NameValuePair> queryValueList) {
        this.post(uriStr, queryValueList, null);
    }

    public void post(String uriStr, List<NameValuePair> queryValueList, String user_agent) {
        HttpPost httpPost = new HttpPost(uriStr);
        DefaultHttpClient httpClient = new DefaultHttpClient(); 
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIME_OUT);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIME_OUT);
        try {
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            if (!TextUtils.isEmpty(user_agent)) {
                httpPost.setHeader("User-Agent", user_agent);
            }
            // This string is used only in the debug log line below, which shows the pairs after
            // "?".
            String queryStr = queryValueList.toString();
            // 设置POST数据  
            httpPost.setEntity(new UrlEncodedFormEntity(queryValueList, HTTP.UTF_8));  
            
            if (HTTP_COOKIE != null) {  
                httpPost.setHeader(COOKIE_KEY, HTTP_COOKIE); 
            }
            
            Logger.d("Http Post","Post to: " + uriStr + "?" + queryStr);
            // The call blocks until a response arrives; a timeout or I/O failure throws and is
            // handled by the catch block.
            HttpResponse response = HttpInstrumentation.execute(httpClient, httpPost);
            final int responseCode = response.getStatusLine().getStatusCode();
          
            // keep the first PHPSESSID cookie for later requests
            List<Cookie> cookies = httpClient.getCookieStore().getCookies();  
            // The client is new on each call, so its store holds only cookies from this exchange.
            // The first PHPSESSID found replaces the stored cookie, and if there is none the
            // earlier value is kept.
            for (int i = 0; i < cookies.size(); i++) {  
                if ("PHPSESSID".equals(cookies.get(i).getName())) {  
                    StringBuilder builder = new StringBuilder();  
                    builder.append(cookies.get(i).getName());  
                    builder.append("=");  
                    builder.append(cookies.get(i).getValue());  
                    HTTP_COOKIE = builder.toString();  
                    break;
                }
            } 
            
            if (responseCode == 200) {
                String responseContent = EntityUtils.toString(response.getEntity(), HTTP.UTF_8).trim();
                Logger.d(TAG, "response:" + responseContent);
                // For the error-report URL with a non-empty body, the JSON "code" decides the
                // result instead of the HTTP status. For example, {"code":"500"} gives
                // onError("500", null), and a missing field gives code "". A body that is not JSON
                // throws and ends in the catch block with "100".
                if(TextUtils.equals(uriStr,"http://error-report.example/android_report.do") && !TextUtils.isEmpty(responseContent)){
                    JSONObject jsonResponse = JSONObjectInstrumentation.init(responseContent);
                    String code = jsonResponse.optString("code");
                    if (TextUtils.equals(code, "200")) {
                        dealWithResponse(true, String.valueOf(responseCode),null );
                    } else {
                        dealWithResponse(false, code,null);
                    }
                }else{
                    dealWithResponse(true, String.valueOf(responseCode), null);
                }
            } else {
                dealWithResponse(false, String.valueOf(responseCode),null);
            }
            
        } catch (Throwable e) {
        	
        	// The stack trace is written into a string so it can go into one log entry with the
        	// message.
        	String msg = e.getLocalizedMessage();
            PrintWriter pw = null;
            StringWriter sw = null;
            try {
	            sw = new StringWriter();
	            pw = new PrintWriter(sw);
	            e.printStackTrace(pw);
	            pw.flush();
	            sw.flush();
            } finally {
            	if (sw != null)
					try {
						sw.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
            	if (pw != null) pw.close();
            }
            Logger.e(TAG, "post error msg:" + msg + "\n" + sw.toString());
            // Every exception is reported as "100", including parse errors and timeouts.
            dealWithResponse(false, "100", null);
            
        } finally {
            // The request is aborted on every path, including after success, to release the
            // connection.
            httpPost.abort();
        }
    }
    
    /**
     * Only the status code matters here, because the body is never read.
     */
    public void get(String url,String user_agent) {
    	HttpURLConnection connection = null;
    	BufferedReader buff_in = null;
    	long startTime = System.currentTimeMillis() ;
    	long endTime = 0 ;
    	String responseTime = null;
    	
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection)HttpInstrumentation.openConnection(urlObj.openConnection());
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);

            connection.setRequestProperty(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
            connection.addRequestProperty("User-Agent", user_agent);
            connection.setChunkedStreamingMode(0);

            connection.connect();
            Logger.d(TAG, "get url:" + url);

            int responseCode = connection.getResponseCode();
            endTime = System.currentTimeMillis() ;
            // The time runs from before the connection opens until the status code is read. For
            // example, a start at 1000 and a status at 1350 gives "350".
            responseTime = String.valueOf(endTime - startTime);
            if (responseCode == HttpURLConnection.HTTP_OK) {
            	dealWithResponse(true, String.valueOf(responseCode), responseTime);
            } else {
            	dealWithResponse(false, String.valueOf(responseCode), responseTime);
            }

        } catch (SocketTimeoutException e) {
            // A timeout reports "-1" with the configured 10000 ms instead of a measured time.
            dealWithResponse(false, "-1",String.valueOf(TIME_OUT));
        } catch (ConnectTimeoutException e0) {
        	 dealWithResponse(false, "-1",String.valueOf(TIME_OUT));
        } catch (Throwable e1) {
        	// responseTime is still null if the failure happened before the status code was read.
        	dealWithResponse(false, "100",responseTime);
        } finally {
        	
            try {
                if (buff_in != null) {
                    buff_in.close();
                }

            } catch (IOException e) {
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * On success the errorCode argument is ignored; only the time reaches onSuccess.
     */
    private void dealWithResponse(boolean isSuccess, String errorCode, String responseTime){
        if(isSuccess){
            if(mRequestListener != null){
                mRequestListener.onSuccess(responseTime);
            }
        } else {
            if(mRequestListener != null){
                mRequestListener.onError(errorCode, responseTime);
            }
        }
    }

    /**
     * Only one listener is held, and a new call replaces the previous one.
     */
    public void setRequestListener(RequestListener requestListener){
        mRequestListener = requestListener;
    }
}
