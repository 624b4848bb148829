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

import cn.prirator.magazine.R;
import cn.prirator.news.StandIn;

import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult.LoginAndRegisterResultInfo;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * What the tests of the user's, magazine, wallpaper, sneaker and trial screens do as the user: start the stand-in
 * server with a seed, sign in, open screens as the app opens them and wait for the server's answers.
 */
final class Screens {

    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server with this seed; nobody is signed in. */
    static StandInServer start(String seed) throws Exception {
        StandInServer server = StandIn.start(new JSONObject(seed));
        AccountsManager.logout(app());
        return server;
    }

    /** Signs the user in as the login SDK does when a login succeeds. */
    static void signIn(String uid) {
        LoginAndRegisterResultInfo info = new LoginAndRegisterResultInfo();
        info.setUid(uid);
        info.setProfile(uid);
        AccountsManager.saveUser(app(), info, null, null, null, null, null);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        int theme = 0;
        try {
            theme = app().getPackageManager().getActivityInfo(new ComponentName(app(), cls), 0).theme;
        } catch (PackageManager.NameNotFoundException e) {
            // 清单里还没有这个页面
        }
        if (theme == 0) {
            // 清单里还没有写主题时, 用它在清单里的主题
            controller.get().setTheme(R.style.NewsBaseTheme);
        }
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(app(), cls));
    }

    /** Opens the screen that the last one started; it must be of this class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    static void idle() {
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
