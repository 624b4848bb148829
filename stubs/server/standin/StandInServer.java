// Stand-in for the app's servers (the news API, the magazine API and, as their parts join, the others).
// It runs on 127.0.0.1, keeps its state in memory, loads a seed file of content and answers each call for real.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    /** One API call: its query and form parameters, and the answer that it writes. */
    public static class Call {
        public final Map<String, String> params;
        public final String path;

        Call(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        /** The news API's "parameters" JSON. */
        public JSONObject parameters() throws JSONException {
            String p = params.get("parameters");
            return p == null || p.isEmpty() ? new JSONObject() : new JSONObject(p);
        }
    }

    /** Answers the news API's service paths: the data of a code 200 answer, or an ApiError. */
    public interface Service {
        Object answer(StandInServer server, Call call) throws Exception;
    }

    /** A refused call: its code and message go back in the answer. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer mServer;
    private final Map<String, Service> mServices = new HashMap<String, Service>();
    private JSONObject mSeed = new JSONObject();

    public StandInServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answerNewsApi(exchange);
            }
        });
        NewsApi.register(this);
        AccountApi.register(this);
        MagazineApi.register(this);
        LiveApi.register(this);
        LoginApi.register(this);
        CommunityApi.register(this);
        AnalyticsApi.register(this);
    }

    /** Serves a path of its own (an API whose calls are not the news API's). */
    public void context(String path, HttpHandler handler) {
        mServer.createContext(path, handler);
    }

    /** Serves the pictures of the map, which is written under this server's lock, at path + their name. */
    void pictures(final String path, final Map<String, byte[]> pictures) {
        context(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] picture;
                synchronized (StandInServer.this) {
                    picture = pictures.get(exchange.getRequestURI().getPath().substring(path.length()));
                }
                send(exchange, "image/jpeg", picture);
            }
        });
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** The base that the app's setting yoho.server takes. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Replaces the whole state with a seed's content. */
    public synchronized void load(JSONObject seed) {
        mSeed = seed;
    }

    public void load(File seedFile) throws IOException, JSONException {
        load(new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), "UTF-8")));
    }

    public synchronized JSONObject seed() {
        return mSeed;
    }

    /** A list of the seed, made empty if the seed has none. */
    public synchronized JSONArray list(String name) throws JSONException {
        JSONArray list = mSeed.optJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            mSeed.put(name, list);
        }
        return list;
    }

    public void service(String path, Service service) {
        mServices.put(path, service);
    }

    private void answerNewsApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        JSONObject answer = new JSONObject();
        try {
            Service service = mServices.get(path);
            if (service == null) {
                answer.put("code", 404).put("message", "no service " + path);
            } else {
                try {
                    Object data = service.answer(this, new Call(path, params(exchange)));
                    answer.put("code", 200).put("message", "").put("data", data == null ? JSONObject.NULL : data);
                } catch (ApiError e) {
                    answer.put("code", e.code).put("message", e.getMessage());
                } catch (JSONException e) {
                    answer.put("code", 400).put("message", "bad parameters: " + e.getMessage());
                } catch (Exception e) {
                    answer.put("code", 500).put("message", String.valueOf(e));
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, answer.toString());
    }

    /** The query's and the form's parameters. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        parseForm(body.toString("UTF-8"), params);
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The bytes as a 200 answer of this type, or a 404 where there are none. */
    static void send(HttpExchange exchange, String contentType, byte[] data) throws IOException {
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /** Runs the server on its own: StandInServer <port> <seed file>. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]));
        server.load(new File(args[1]));
        server.start();
        System.out.println("stand-in server on " + server.url());
    }
}
