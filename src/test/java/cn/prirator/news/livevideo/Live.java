package cn.prirator.news.livevideo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prirator.news.StandIn;
import cn.prirator.news.model.HomeVideoInfo;
import cn.prirator.news.ui.activity.LiveVideoActivity;

import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult.LoginAndRegisterResultInfo;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.Socket;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.yohoutils.SafetyUtil;
import standin.LiveChatServer;
import standin.StandInServer;

/**
 * What the video and live tests do as the user and as the others in a live room: start the stand-in with a seed,
 * open the screens that the app's taps start, wait for the servers' answers, and talk to the chat stand-in over
 * its protocol as another viewer's app does.
 */
public final class Live {

    private Live() {
    }

    public static StandInServer start(JSONObject seed) throws Exception {
        StandInServer server = StandIn.start(seed);
        // Every test begins signed out. Sending a message then needs signIn.
        AccountsManager.logout(RuntimeEnvironment.getApplication());
        return server;
    }

    /** The chat stand-in that the server's barrage list names. */
    public static LiveChatServer chat(StandInServer server) throws Exception {
        // A static, non-public method, so it is reached by reflection with setAccessible.
        Method chat = Class.forName("standin.LiveApi").getDeclaredMethod("chat");
        chat.setAccessible(true);
        return (LiveChatServer) chat.invoke(null);
    }

    public static JSONObject content(String id, int type, long time, String title) throws Exception {
        // cid always equals id. The content field wraps the title in a paragraph.
        return new JSONObject().put("id", id).put("cid", id).put("app", 1).put("channelID", "101")
                .put("contentType", type).put("create_time", time).put("title", title).put("subtitle", "")
                .put("image", "").put("tag", new JSONArray()).put("content", "<p>" + title + "</p>")
                .put("images", new JSONArray());
    }

    /** Opens the live screen with the intent that a tap on a video-tab item builds for this content. */
    public static ActivityController<LiveVideoActivity> open(String id, int type) {
        // Only the fields that a tap on a video-tab item reads are set.
        HomeVideoInfo item = new HomeVideoInfo();
        item.id = id;
        item.cid = id;
        item.app = 1;
        item.contentType = type;
        Intent intent = LiveVideoActivity.getStartUpIntent(RuntimeEnvironment.getApplication(),
                HomeVideoInfo.convertNewsType(item));
        return Robolectric.buildActivity(LiveVideoActivity.class, intent).setup();
    }

    /** Signs the user in as the login SDK does when a login succeeds. */
    public static void signIn(String uid, String name) {
        LoginAndRegisterResultInfo info = new LoginAndRegisterResultInfo();
        info.setUid(uid);
        info.setProfile(name);
        info.setUsername(name);
        AccountsManager.saveUser(RuntimeEnvironment.getApplication(), info, null, null, null, null, null);
    }

    /** Opens the screen that the activity started last; it must be of this class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // Idle first so a start posted to the looper has been recorded. getNextStartedActivity
        // then consumes it.
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + cls.getSimpleName(), intent);
        // Compared by class name so the failure names both screens.
        if (!cls.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + cls.getName());
        }
        return Robolectric.buildActivity(cls, intent).setup();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (and the other threads work) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds. Each round lets 100 ms of looper time pass and, while the condition
        // fails, 25 ms of real time so socket and network threads can work: about 40 s of looper
        // time in all.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("waited in vain for " + what);
    }

    /** Whether a shown text view under the view holds the text. */
    public static boolean shows(View view, String text) {
        // Matches a substring of a shown TextView, not the whole text.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Another viewer's app in a live room: it speaks the chat protocol and keeps what the server sends it. */
    public static final class Peer {
        private final Socket socket;
        private final BufferedWriter out;
        /**
         * Every line the server sends, decoded as JSON, in arrival order.
         */
        public final LinkedBlockingQueue<JSONObject> heard = new LinkedBlockingQueue<JSONObject>();

        public Peer(int port) throws Exception {
            socket = new Socket("127.0.0.1", port);
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String line;
                        // readLine returns null at end of stream. An exception after close ends
                        // the thread quietly.
                        while ((line = in.readLine()) != null) {
                            heard.add(new JSONObject(line));
                        }
                    } catch (Exception e) {
                        // closed
                    }
                }
            });
            // A daemon thread, so an open peer never keeps the JVM alive.
            reader.setDaemon(true);
            reader.start();
        }

        /** Sends a command signed as the app signs its own. */
        public void send(JSONObject cmd) throws Exception {
            // The signature covers all fields except secret, sorted by key and joined as key=value
            // with &. For example {"room":4401,"cmd":1} gives "cmd=1&room=4401", and the fixed
            // suffix is added before hashing.
            Map<String, String> sorted = new TreeMap<String, String>();
            for (java.util.Iterator<String> keys = cmd.keys(); keys.hasNext(); ) {
                String key = keys.next();
                sorted.put(key, String.valueOf(cmd.get(key)));
            }
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            // secret is added only after the string is built, so it is not part of what it signs.
            cmd.put("secret", SafetyUtil.encryptStringToMd5(sb + "yohocms", "32"));
            // One JSON command per line, ended by CRLF.
            out.write(cmd + "\r\n");
            out.flush();
        }

        /** Waits for the next command with this code. */
        public JSONObject await(int code) throws Exception {
            // Waits 10 s of wall time. Commands with another code that arrive meanwhile are taken
            // from heard and lost.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                JSONObject cmd = heard.poll(50, TimeUnit.MILLISECONDS);
                if (cmd != null && cmd.optInt("cmd") == code) {
                    return cmd;
                }
            }
            fail("the peer heard no command " + code);
            // Never reached: fail throws.
            return null;
        }

        public void close() throws Exception {
            socket.close();
        }
    }
}
