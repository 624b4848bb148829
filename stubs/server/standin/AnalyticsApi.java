// Stand-in for the analytics agent's upload, error-report and activation servers: it keeps what it receives.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class AnalyticsApi {

    private AnalyticsApi() {
    }

    /**
     * /analytics/stats and /analytics/error take the form field param (the records' JSON), /analytics/activate the form
     * field imei (YohoAppAgent.sendIMEI); each is kept in the seed's list "analyticsUploads" as {path, status,
     * userAgent, param, imei}. The seed's "analyticsStatus" (default 200) is the answer's HTTP status, so a test can make
     * the server refuse.
     */
    static void register(final StandInServer server) {
        server.context("/analytics/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = StandInServer.params(exchange);
                int status = server.seed().optInt("analyticsStatus", 200);
                try {
                    String param = params.get("param");
                    JSONObject upload = new JSONObject()
                            .put("path", exchange.getRequestURI().getPath())
                            .put("status", status)
                            .put("userAgent", exchange.getRequestHeaders().getFirst("User-Agent"))
                            .put("param", param == null ? JSONObject.NULL : param)
                            .put("imei", params.get("imei"));
                    synchronized (server) {
                        server.list("analyticsUploads").put(upload);
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                StandInServer.send(exchange, status, status == 200 ? "ok" : "refused");
            }
        });
    }
}
