/*
 * Exercises two upload policies directly against the StandIn server. setUp clears the table and
 * the uploads, then inserts device, status and events rows for session s1 through the DAO, with
 * time strings rising from 1000. The listener counts successful and failed uploads.
 * LaunchPolicyExector is expected to send every session but the last one. IntervalPolicyExector is
 * expected to send once at once, then again each time the main looper is advanced by the interval,
 * sending only rows not yet marked as sent.
 */
package cn.prirator.analytics.policyexectors;

import static cn.prirator.analytics.AnalyticsTestSupport.postStatus;
import static cn.prirator.analytics.AnalyticsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.prirator.analytics.AnalyticsTestSupport;
import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.core.db.DAOFactory;
import cn.prirator.analytics.core.db.IYohoDAO;
import cn.prirator.analytics.requests.HttpUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PolicyExectorTest {

    private final AnalyticsTestSupport server = new AnalyticsTestSupport();
    /**
     * These are atomic counters because waitFor reads them on the test thread while the listener
     * may update them from another thread.
     */
    private final AtomicInteger successes = new AtomicInteger();
    private final AtomicInteger errors = new AtomicInteger();
    private final HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
        @Override
        public void onSuccess(String time) {
            successes.incrementAndGet();
        }

        @Override
        public void onError(String errorCode, String time) {
            errors.incrementAndGet();
        }
    };
    private Application app;
    /**
     * Each add uses the current value and then increments it, so rows get strictly rising times
     * 1000, 1001, 1002, and so on.
     */
    private long time = 1000;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        server.settleAppStart(app);
        add("s1", "device", "{\"udid\":\"u1\"}");
        add("s1", "status", "{\"sid\":\"s1\"}");
        add("s1", "events", "{\"op\":\"A\"}");
    }

    @After
    public void tearDown() throws Exception {
        AnalyticsTestSupport.drainAnalyticsThread();
    }

    private void add(String sid, String type, String content) {
        IYohoDAO dao = new DAOFactory().getIYohoDAOInstance(app);
        dao.addValue("u1", "ak", sid, type, content, String.valueOf(time++));
    }

    /** 启动策略报以前会话的记录，当前（最后一个）会话的留到下次 */
    @Test
    public void launchReportsEarlierSessionsAndLeavesTheCurrentOne() throws Exception {
        add("s2", "status", "{\"sid\":\"s2\"}");
        add("s2", "events", "{\"op\":\"B\"}");

        // The assertions follow with no wait, so the upload and the status update are expected to
        // finish inside execute.
        new LaunchPolicyExector().execute(app, null, listener, "UA-test", false);

        assertEquals(1, server.count("/stats"));
        AnalyticsTestSupport.Upload upload = server.last("/stats");
        assertEquals("UA-test", upload.userAgent);
        assertEquals("u1", upload.param.getJSONObject("device").getString("udid"));
        JSONArray status = upload.param.getJSONArray("status");
        // Only s1's status is sent; s2, the last session, is left for a later report.
        assertEquals(1, status.length());
        assertEquals("s1", status.getJSONObject(0).getString("sid"));
        assertEquals("A", upload.param.getJSONArray("events").getJSONObject(0).getString("op"));
        assertEquals(1, upload.param.getJSONArray("events").length());
        // In _id order, A is marked sent and B, which belongs to s2, stays "0".
        assertEquals(Arrays.asList("1", "0"), postStatus(app, "events"));
        assertEquals(1, successes.get());
    }

    /** 定时策略先报一次，之后按间隔只报新记录；服务器拒收时记录保持未上传 */
    @Test
    public void intervalReportsOnItsTimerAndKeepsRowsWhileTheServerRefuses() throws Exception {
        long savedInterval = YohoAppAgent.INTERVAL_REPORT_TIME;
        // Shortening the interval to 1000 ms lets one second of idleFor fire the timer; the
        // finally block restores it because the field is static.
        YohoAppAgent.INTERVAL_REPORT_TIME = 1000;
        try {
            new IntervalPolicyExector().execute(app, null, listener, "UA", false);
            assertEquals(1, server.count("/stats"));
            assertEquals(Arrays.asList("1"), postStatus(app, "events"));

            add("s1", "events", "{\"op\":\"B\"}");
            // Advancing the looper's clock by the interval lets the scheduled report run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            // The second upload may complete off the main thread, so the test polls the success
            // count instead of asserting at once.
            waitFor("the second upload", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return successes.get() == 2;
                }
            });
            JSONArray events = server.last("/stats").param.getJSONArray("events");
            // Only B is sent, because A was marked "1" after the first upload.
            assertEquals(1, events.length());
            assertEquals("B", events.getJSONObject(0).getString("op"));
            assertEquals(Arrays.asList("1", "1"), postStatus(app, "events"));

            server.setStatus(500);
            add("s1", "events", "{\"op\":\"C\"}");
            // Lets queued analytics work finish before the timer is advanced, so C is part of the
            // next attempt.
            AnalyticsTestSupport.drainAnalyticsThread();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            waitFor("the failed upload", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return errors.get() == 1;
                }
            });
            // C stays unsent after the refusal, and A and B keep their "1".
            assertEquals(Arrays.asList("1", "1", "0"), postStatus(app, "events"));
        } finally {
            YohoAppAgent.INTERVAL_REPORT_TIME = savedInterval;
        }
    }
}
