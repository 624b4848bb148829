/*
 * Gives analytics tests access to the uploads that the StandIn server recorded and to the rows of
 * the analytics SQLite table. It also provides ways to wait on the main looper and on the
 * analytics thread. An instance starts or reuses the server through StandIn and reads the server's
 * "analyticsUploads" list, filtered by a path under "/analytics". The static helpers each open
 * their own DBHelper connection and close it before returning. settleAppStart needs start to have
 * been called first, because it polls count and ends by calling start again.
 */
package cn.prirator.analytics;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import cn.prirator.analytics.core.db.DBHelper;
import cn.prirator.news.StandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInServer;

/**
 * 测试用：替身服务器收到的统计上报（/stats 统计，/error 错误），以及读库、等待后台线程的工具
 */
public class AnalyticsTestSupport {

    /** 收到的一次上报 */
    public static class Upload {
        public final String userAgent;
        public final JSONObject param;

        Upload(JSONObject upload) throws JSONException {
            // optString yields an empty string when the upload has no userAgent field.
            this.userAgent = upload.optString("userAgent");
            // The "param" field holds JSON text and is parsed a second time here; a JSON null
            // gives a null param.
            this.param = upload.isNull("param") ? null : new JSONObject(upload.getString("param"));
        }
    }

    private StandInServer server;

    /** 起替身服务器（统计、错误上报地址由构建的系统属性指向它），清空收到的上报 */
    public void start() throws Exception {
        // StandIn creates the server only once per run; later calls reload it with an empty seed,
        // which also empties its list of uploads.
        server = StandIn.start(new JSONObject());
    }

    /**
     * 让应用启动时的统计流程（写 device、status 并上报）做完，再清空库和收到的上报，测试从干净的状态开始
     */
    public void settleAppStart(Context context) throws Exception {
        // Polls for up to 50 rounds, each idling the looper, draining the analytics thread and
        // sleeping 20 ms, until a "/stats" upload arrives. If none comes, the loop simply ends and
        // settling goes on.
        for (int i = 0; i < 50 && count("/stats") == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            drainAnalyticsThread();
            Thread.sleep(20);
        }
        // A final drain lets any row writes queued during start-up finish before the table is
        // emptied.
        drainAnalyticsThread();
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        // Removes every row, whatever its type.
        db.delete("analytics", null, null);
        db.close();
        // Resets the server, so uploads made during app start are not counted by the test.
        start();
    }

    /** 服务器对上报返回的状态码 */
    public void setStatus(int status) throws JSONException {
        // Valid only after start has run; before that, server is null.
        server.seed().put("analyticsStatus", status);
    }

    private List<JSONObject> uploads(String path) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        synchronized (server) {
            try {
                JSONArray all = server.list("analyticsUploads");
                for (int i = 0; i < all.length(); i++) {
                    // Entries are matched exactly after prefixing "/analytics", so count("/stats")
                    // sees only entries whose path is "/analytics/stats".
                    if (all.getJSONObject(i).getString("path").equals("/analytics" + path)) {
                        list.add(all.getJSONObject(i));
                    }
                }
            } catch (JSONException e) {
                // Turns a malformed entry into an unchecked exception, so count needs no throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
        return list;
    }

    public int count(String path) {
        return uploads(path).size();
    }

    public Upload last(String path) throws JSONException {
        List<JSONObject> list = uploads(path);
        // Returns null when nothing has reached that path; otherwise it returns the entry that
        // comes last in the server's list.
        return list.isEmpty() ? null : new Upload(list.get(list.size() - 1));
    }

    /** 库中某类记录的 post_status，按 _id 排列 */
    public static List<String> postStatus(Context context, String type) {
        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        // Ordering by _id gives insertion order, which the tests compare against lists such as
        // ["1", "0"].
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
                // Every content cell must be valid JSON; otherwise a JSONException leaves this
                // method.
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
        // The deadline is 10 seconds of wall-clock time, and the condition is checked after each
        // idle of the looper, about every 20 ms.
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
        // The latch opens only when the marker task runs; if it hasn't run within 10 seconds, the
        // test fails instead of hanging.
        if (!latch.await(10, TimeUnit.SECONDS)) {
            fail("analytics thread is stuck");
        }
    }
}
