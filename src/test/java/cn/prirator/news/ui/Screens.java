package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.StandIn;

import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult.LoginAndRegisterResultInfo;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * What the tests of the user's, magazine, wallpaper, sneaker and trial screens do as the user: start the stand-in
 * server with a seed, sign in, open screens as the app opens them and wait for the server's answers.
 */
final class Screens {

    /**
     * Controllers are kept so leave can drive an opened screen's lifecycle. start clears them, so
     * no screen carries over between tests.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<Activity, ActivityController<?>>();

    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server with this seed; nobody is signed in. */
    static StandInServer start(String seed) throws Exception {
        CONTROLLERS.clear();
        StandInServer server = StandIn.start(new JSONObject(seed));
        // The logout comes after seeding, so every test starts signed out.
        AccountsManager.logout(app());
        return server;
    }

    /** Signs the user in as the login SDK does when a login succeeds. */
    static void signIn(String uid) {
        LoginAndRegisterResultInfo info = new LoginAndRegisterResultInfo();
        info.setUid(uid);
        // The uid must be one the seed holds for the server to answer with that user.
        info.setProfile(uid);
        AccountsManager.saveUser(app(), info, null, null, null, null, null);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        int theme = 0;
        try {
            // theme stays 0 when the manifest gives the activity no theme of its own or does not
            // list it.
            theme = app().getPackageManager().getActivityInfo(new ComponentName(app(), cls), 0).theme;
        } catch (PackageManager.NameNotFoundException e) {
            // 清单里还没有这个页面
        }
        // The theme is set on the activity before setup, because it must be in place before
        // onCreate inflates the layout.
        if (theme == 0) {
            // 清单里还没有写主题时, 用它在清单里的主题
            controller.get().setTheme(R.style.NewsBaseTheme);
        }
        T activity = controller.setup().get();
        CONTROLLERS.put(activity, controller);
        idle();
        return activity;
    }

    /** The user leaves the screen: it pauses and stops. */
    static void leave(Activity activity) {
        // Only screens opened through open are in the map; any other activity gives null here.
        CONTROLLERS.get(activity).pause().stop();
        idle();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(app(), cls));
    }

    /** Opens the screen that the last one started; it must be of this class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Runs the posted work first, so a start that was posted after the click has happened.
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Whether a shown text view under this view contains the text. */
    static boolean shows(View view, String text) {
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

    /** Waits until the screen shows the text. */
    static void waitForText(final Activity activity, final String text) throws Exception {
        // Each round idles before it checks; 300 rounds of 20 ms is about 6 s.
        for (int i = 0; i < 300; i++) {
            idle();
            if (shows(activity.getWindow().getDecorView(), text)) {
                return;
            }
            Thread.sleep(20);
        }
        // On failure the message lists every shown text, separated by " | ".
        StringBuilder texts = new StringBuilder();
        texts(activity.getWindow().getDecorView(), texts);
        fail("waited in vain for \"" + text + "\" on " + activity.getClass().getSimpleName() + "; it shows" + texts);
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits until the server's list has this many entries. */
    static void waitForList(final StandInServer server, final String name, final int length) throws Exception {
        waitFor(length + " in the server's " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // >=, so a list that already holds more entries also passes.
                return server.list(name).length() >= length;
            }
        });
    }

    /** The last toast's text. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        // Runs only what is due now. Unlike Reading.idle it does not move the clock, so delayed
        // posts keep waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (the HTTP calls run on their own threads). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("waited in vain for " + what);
    }
}
