package cn.prirator.news.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.prirator.news.request.BaseRequest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilTest {

    private HttpServer server;
    private String base;

    /** 回显收到的 parameters 里的 cid */
    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/channel/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int n;
                while ((n = in.read(b)) != -1) {
                    body.write(b, 0, n);
                }
                String form = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
                String json;
                try {
                    JSONObject params = new JSONObject(form.substring(form.indexOf('=') + 1));
                    json = new JSONObject().put("code", 200).put("message", "")
                            .put("data", new JSONObject().put("cid", params.getString("cid"))).toString();
                } catch (JSONException e) {
                    json = "{\"code\":400,\"message\":\"bad parameters\"}";
                }
                byte[] out = json.getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(ex.getRequestMethod().equals("POST") ? 200 : 405, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static BaseRequest echo(final String cid) {
        return new BaseRequest() {
            @Override
            protected String initService() {
                return "channel/echo";
            }

            @Override
            protected Object initContent() throws JSONException {
                return new JSONObject().put("cid", cid);
            }
        };
    }

    @Test
    public void postSendsTheParametersToTheServiceAndFillsTheRequest() {
        BaseRequest request = echo("潮流 42");
        new NetWorkUtil().post(base, request);

        assertTrue(request.success());
        assertEquals("潮流 42", request.getData().optString("cid"));
    }
}
