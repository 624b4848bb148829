package cn.prirator.analytics;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import cn.prirator.analytics.core.db.DBHelper;
import cn.prirator.analytics.policyexectors.BasePolicyExector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 测试用：127.0.0.1上的统计服务器（/stats 统计，/error 错误），以及读库、等待后台线程的工具
 */
public class AnalyticsTestSupport {

    /** 收到的一次上报 */
    public static class Upload {
        public final String path;
        public final String userAgent;
        public final JSONObject param;

        Upload(String path, String userAgent, JSONObject param) {
            this.path = path;
            this.userAgent = userAgent;
            this.param = param;
        }
    }

    private HttpServer server;

    /** 服务器对上报返回的状态码 */
    public volatile int status = 200;

    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());

    /** 起服务器，并把统计、错误上报地址的系统属性指向它 */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    body.write(b, 0, n);
                }
                String form = body.toString("UTF-8");
                JSONObject param = null;
                try {
                    if (form.startsWith(BasePolicyExector.PARAM_NAME + "=")) {
                        param = new JSONObject(URLDecoder.decode(form.substring(form.indexOf('=') + 1), "UTF-8"));
                    }
                } catch (Exception e) {
                    param = null;
                }
                uploads.add(new Upload(ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("User-Agent"), param));
                ex.sendResponseHeaders(status, -1);
                ex.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(BasePolicyExector.PROPERTY_ANALYTICS_URL, base + "/stats");
        System.setProperty(BasePolicyExector.PROPERTY_ERROR_URL, base + "/error");
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public void stopAndClearUrls() {
        stop();
        System.clearProperty(BasePolicyExector.PROPERTY_ANALYTICS_URL);
        System.clearProperty(BasePolicyExector.PROPERTY_ERROR_URL);
    }

    public int count(String path) {
        int count = 0;
        synchronized (uploads) {
            for (Upload upload : uploads) {
                if (upload.path.equals(path)) {
                    count++;
                }
            }
        }
        return count;
    }

    public Upload last(String path) {
        synchronized (uploads) {
            for (int i = uploads.size() - 1; i >= 0; i--) {
                if (uploads.get(i).path.equals(path)) {
                    return uploads.get(i);
                }
            }
        }
        return null;
    }

    /** 库中某类记录的 post_status，按 _id 排列 */
    public static List<String> postStatus(Context context, String type) {
        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        Cursor c = db.query("analytics", new String[]{"post_status"}, "type=?", new String[]{type}, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
            db.close();
        }
        return list;
    }

    /** 库中某类记录的 content，按 _id 排列 */
    public static List<JSONObject> contents(Context context, String type) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        Cursor c = db.query("analytics", new String[]{"content"}, "type=?", new String[]{type}, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                list.add(new JSONObject(c.getString(0)));
            }
        } finally {
            c.close();
            db.close();
        }
        return list;
    }

    /** 边跑主线程消息边等，最多10秒 */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** 等统计线程做完已排队的工作 */
    public static void drainAnalyticsThread() throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        if (!latch.await(10, TimeUnit.SECONDS)) {
            fail("analytics thread is stuck");
        }
    }
}
