/*
 * Tests the analytics agent end to end against a local HTTP server from AnalyticsTestSupport.
 * setUp denies location permission, starts the server and clears the rows left by app start. It
 * drops the agent singleton by reflection and installs a recording default exception handler, then
 * calls app.onCreate so init runs fresh. Each test polls the local database and the server with
 * waitFor until uploads settle. Tests check when rows are marked sent, that errors still lacking
 * tec are left out of the JSON, and that an uncaught exception is stored, passed on and uploaded.
 * tearDown drains the analytics thread before restoring the original handler.
 */
package cn.prirator.analytics.core;

import static cn.prirator.analytics.AnalyticsTestSupport.contents;
import static cn.prirator.analytics.AnalyticsTestSupport.postStatus;
import static cn.prirator.analytics.AnalyticsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import cn.prirator.analytics.AnalyticsTestSupport;
import cn.prirator.analytics.core.db.DAOFactory;
import cn.prirator.analytics.trackers.Tracker;
import cn.prirator.news.utils.CommonUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class YohoAppAgentTest {

    /**
     * Records each request the agent sends and answers with the status set by setStatus.
     */
    private final AnalyticsTestSupport server = new AnalyticsTestSupport();
    private Application app;
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * The exception the app's crash handler passed on. It stays null unless that handler
     * delegates.
     */
    private Throwable passedOn;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // 应用启动时已调 init；没有定位权限时不等定位，立即执行上报策略
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        server.start();
        // 测试框架建应用时的统计记录 (第一个测试时单例还是新的, 会再写一条 status) 先清掉
        server.settleAppStart(app);
        // 新进程里的统计单例是新的：测试之间它留在同一个类加载器里，所以先丢掉，再像启动时那样建应用
        ReflectionHelpers.setStaticField(YohoAppAgent.class, "instance", null);
        // 应用注册崩溃处理器之前的默认处理器：记下交给它的异常
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Must be installed before onCreate: the app's crash handler captures whatever default
        // handler is in place when it registers. That makes this recorder the handler it delegates
        // to, which anUncaughtExceptionIsStoredAsAnErrorThatTheNextUploadSends relies on.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn = e;
            }
        });
        // Runs init again on the fresh singleton, which writes one device row and one status row.
        app.onCreate();
    }

    @After
    public void tearDown() throws Exception {
        // Lets queued analytics work finish before the handler is restored and the next test
        // starts.
        AnalyticsTestSupport.drainAnalyticsThread();
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    /**
     * 应用启动时 init 写 device、status；应用的埋点(CommonUtils)经 Tracker 记事件，Tracker 记错误；默认的实时策略每记一条就上报，
     * 服务器返回500时记录保持未上传，返回200后全部标为已上传
     */
    @Test
    public void theStartAndTrackerStoreRowsThatAreMarkedSentOnlyWhenTheServerTakesThem() throws Exception {
        // Set to 500 first, so every upload in the first half fails and its rows must stay unsent.
        server.setStatus(500);
        waitFor("device and status rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // postStatus gives one upload flag per row of the named table, so each table
                // holding exactly one row means init wrote each once.
                return postStatus(app, "device").size() == 1 && postStatus(app, "status").size() == 1;
            }
        });

        // The key/value array becomes the event's param object; the final assertions expect
        // {"k":"v"}.
        CommonUtils.MobclickAgentEvent(app, "EV_A", "1", new Object[]{"k", "v"});
        Tracker.onPocError(app, "http://api.example/x", "500", "POST", "a=1", "oops");
        waitFor("an upload of the event and one of the error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least one request each, since the real-time policy uploads after every record
                // and may retry.
                return server.count("/stats") >= 1 && server.count("/error") >= 1;
            }
        });
        // Drains first, so the flag checks see settled rows rather than an upload still in flight.
        AnalyticsTestSupport.drainAnalyticsThread();
        // "0" after a 500: the event row is kept and not marked sent.
        assertEquals(Arrays.asList("0"), postStatus(app, "events"));
        assertEquals(Arrays.asList("0"), postStatus(app, "errors"));
        JSONObject error = contents(app, "errors").get(0);
        assertEquals("PoC", error.getString("et"));
        assertEquals("http://api.example/x", error.getJSONObject("param").getString("ei"));

        // Once uploads succeed, a single new event uploads everything still pending. The wait then
        // expects both events and the earlier error flagged "1".
        server.setStatus(200);
        CommonUtils.MobclickAgentEvent(app, "EV_B", "1");
        waitFor("all records marked sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return postStatus(app, "events").equals(Arrays.asList("1", "1"))
                        && postStatus(app, "errors").equals(Arrays.asList("1"));
            }
        });
        // The last upload carries the device udid, the session id, both events in recording order
        // and the pending error.
        JSONObject param = server.last("/stats").param;
        assertEquals(YohoAppAgent.getUDID(), param.getJSONObject("device").getString("udid"));
        assertEquals(YohoAppAgent.getSessionId(), param.getJSONArray("status").getJSONObject(0).getString("sid"));
        JSONArray events = param.getJSONArray("events");
        assertEquals(2, events.length());
        assertEquals("EV_A", events.getJSONObject(0).getString("op"));
        assertEquals("v", events.getJSONObject(0).getJSONObject("param").getString("k"));
        assertEquals("EV_B", events.getJSONObject(1).getString("op"));
        assertEquals("PoC", param.getJSONArray("errors").getJSONObject(0).getString("et"));
        assertTrue(server.last("/stats").userAgent.contains("Udid/" + YohoAppAgent.getUDID()));
    }

    /** 网络错误在探测出tec之前不上报：会话里只有这样的错误时，上报的仍是完整的JSON，不带errors */
    @Test
    public void aNetworkErrorStillWithoutItsTecIsLeftOutOfAWellFormedUpload() throws Exception {
        // Waits for init's status row, so the agent has a session before an error row is inserted
        // directly.
        waitFor("device and status rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return postStatus(app, "status").size() == 1;
            }
        });
        // Drains the startup work so it has finished before the manual insert.
        AnalyticsTestSupport.drainAnalyticsThread();
        // Tracker 记下网络错误时 tec 还是空的 (同 Tracker.writeLog)
        new DAOFactory().getIYohoDAOInstance(app).addValue(YohoAppAgent.getUDID(), YohoAppAgent.getAppKey(),
                YohoAppAgent.getSessionId(), "errors", "{\"et\":\"NETWORK\",\"param\":{\"ec\":\"500\",\"tec\":\"\"}}", "1");

        // Recording an event triggers an upload that reads the pending error row as well.
        CommonUtils.MobclickAgentEvent(app, "EV_A", "1");
        waitFor("the event sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return postStatus(app, "events").equals(Arrays.asList("1"));
            }
        });
        JSONObject param = server.last("/stats").param;
        assertEquals("EV_A", param.getJSONArray("events").getJSONObject(0).getString("op"));
        // The errors key is absent entirely, not an empty array, when every pending error lacks
        // its tec.
        assertFalse(param.has("errors"));
    }

    /** 应用启动时注册的崩溃处理器把未捕获的异常记成CRASH错误，再交给原来的处理器；下次上报时报出 */
    @Test
    public void anUncaughtExceptionIsStoredAsAnErrorThatTheNextUploadSends() throws Exception {
        // Drains first, so the only error row counted below is the one for this crash.
        AnalyticsTestSupport.drainAnalyticsThread();
        IllegalStateException crash = new IllegalStateException("boom");
        // Calls the handler the app installed in onCreate, which wraps the recorder set in setUp.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // The app's handler hands on the same exception object, not a copy or wrapper.
        assertSame(crash, passedOn);
        // Read right after the call returns: the CRASH row is already written by then, before any
        // upload.
        List<JSONObject> errors = contents(app, "errors");
        assertEquals(1, errors.size());
        assertEquals("CRASH", errors.get(0).getString("et"));
        assertTrue(errors.get(0).getJSONObject("param").getString("st").contains("boom"));
        // The crash is then uploaded by the running policy and its row flagged "1".
        waitFor("the crash sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return postStatus(app, "errors").equals(Arrays.asList("1"));
            }
        });
        assertEquals("CRASH", server.last("/stats").param.getJSONArray("errors").getJSONObject(0).getString("et"));
    }
}
