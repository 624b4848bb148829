package com.prirator.yohologinsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.prirator.yohologinsdk.sdk.customview.YohoBuyEditText;
import com.prirator.yohologinsdk.sdk.loginandregist.listener.ILoginOrRegisterListener;
import com.prirator.yohologinsdk.sdk.loginandregist.model.AppKeys;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult.LoginAndRegisterResultInfo;
import com.prirator.yohologinsdk.sdk.loginandregist.ui.LoginAndRegisterActivity;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * What the login SDK's tests do as the user: open the login screen as the app does, type, tap, wait for the server.
 */
public final class LoginScreens {

    /** The users that the login and register listener was told about. */
    public static final List<LoginAndRegisterResultInfo> signedIn = new ArrayList<LoginAndRegisterResultInfo>();

    /**
     * Static helpers only.
     */
    private LoginScreens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Makes the SDK ready as the Application does at the start (AccountsManager.init with the magazine login type),
     * with the platforms' app keys that these tests read; then nobody is signed in.
     */
    public static void ready() {
        // The keys have to be set before init, which takes them as an argument.
        AppKeys keys = new AppKeys();
        keys.setQQAppKey("qq-app-key");
        keys.setWXAppKey("wx-app-key");
        keys.setWXAppSecretT("wx-app-secret");
        keys.setSiNaWeiBoAppkey("weibo-app-key");
        keys.setSiNaWeiBoRedirectUrl("http://127.0.0.1/weibo/callback");
        AccountsManager.init(app(), "cn.prirator.magazine", keys);
        // Logs out after init, so each test starts signed out whatever an earlier test left.
        AccountsManager.logout(app());
        // signedIn is static and outlives a test, so it is cleared here.
        signedIn.clear();
    }

    /** A user of the stand-in server's seed. */
    public static JSONObject user(String uid, String mobile, String email, String password) throws Exception {
        // The login profile is the mobile if there is one, otherwise the email. With both null,
        // put removes the key, so the user has no profile.
        JSONObject user = new JSONObject().put("uid", uid).put("password", password);
        if (mobile != null) {
            user.put("profile", mobile).put("mobile", mobile);
        } else {
            user.put("profile", email);
        }
        if (email != null) {
            user.put("email", email);
        }
        return user;
    }

    public static JSONObject seed(JSONObject... users) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject u : users) {
            list.put(u);
        }
        // With no users the seed still has an empty "users" list.
        return new JSONObject().put("users", list);
    }

    /** Opens the login screen as AggregationActivity does: AccountsManager.startLoginModel from a screen. */
    public static LoginAndRegisterActivity openLogin() {
        // A plain activity stands as the caller, because startLoginModel needs a screen to start
        // from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountsManager.startLoginModel(host, null, new ILoginOrRegisterListener() {
            @Override
            public void loginSucess(LoginAndRegisterResultInfo info) {
                signedIn.add(info);
            }

            @Override
            public void registSucess(LoginAndRegisterResultInfo info) {
                signedIn.add(info);
            }
        });
        // The listener records both logins and registrations in signedIn.
        return next(LoginAndRegisterActivity.class);
    }

    /** Logs in through the login screen with an account and password, until it is answered; returns the screen. */
    public static LoginAndRegisterActivity logIn(String account, String password) {
        LoginAndRegisterActivity login = openLogin();
        // Clears earlier toasts, so only a toast from this login ends the wait.
        ShadowToast.reset();
        type(login, R.id.loginusername, account);
        type(login, R.id.loginpassword, password);
        click(login, R.id.loginbtn);
        // The wait ends on a success, an error toast, or a further screen (such as a binding
        // step), so failing logins return too.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountsManager.isLogined(app()) || ShadowToast.getTextOfLatestToast() != null
                        || shadowOf(app()).peekNextStartedActivity() != null;
            }
        });
        return login;
    }

    /** Builds the screen that was started last; it must be of this class. */
    public static <T extends Activity> T next(Class<T> cls) {
        // Runs pending main-looper work first, so a start posted there is recorded.
        idle();
        // getNextStartedActivity consumes the intent, so each call checks the next start. The peek
        // calls in the waits leave it in place.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, like a real launch.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Types into a YohoBuyEditText or an EditText. */
    public static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        if (view instanceof YohoBuyEditText) {
            ((YohoBuyEditText) view).setText(text);
        } else {
            ((EditText) view).setText(text);
        }
        idle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Lets the main looper run until the condition holds (the AsyncTasks' HTTP calls run on their own threads). */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // 400 tries with a 25 ms sleep give the 10 s in the message. Time spent in idle and in
            // the condition comes on top.
            for (int i = 0; i < 400; i++) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            // Any exception from the condition fails the test as an assertion.
            throw new AssertionError(e);
        }
        fail("waited 10 s in vain; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Waits until a toast shows and returns its text. */
    public static String waitForToast() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a screen is started. */
    public static void waitForScreen() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app()).peekNextStartedActivity() != null;
            }
        });
    }

    /** The code that the stand-in server "sent" to this phone. */
    public static String codeSentTo(StandInServer server, String mobile) throws Exception {
        JSONArray sms = server.list("sms");
        // Searches from the end, so the newest code sent to that phone is returned.
        for (int i = sms.length() - 1; i >= 0; i--) {
            if (mobile.equals(sms.getJSONObject(i).getString("mobile"))) {
                return sms.getJSONObject(i).getString("code");
            }
        }
        throw new AssertionError("no code was sent to " + mobile);
    }

    /**
     * The first user whose field equals the value, or null if none does.
     */
    public static JSONObject serverUser(StandInServer server, String field, String value) throws Exception {
        JSONArray users = server.list("users");
        for (int i = 0; i < users.length(); i++) {
            if (value.equals(users.getJSONObject(i).optString(field))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    public static void idle() {
        // Runs only the main-looper tasks that are due now; work on other threads carries on
        // separately.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
