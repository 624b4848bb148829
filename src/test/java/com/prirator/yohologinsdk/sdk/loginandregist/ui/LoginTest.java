package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import static com.prirator.yohologinsdk.LoginScreens.app;
import static com.prirator.yohologinsdk.LoginScreens.click;
import static com.prirator.yohologinsdk.LoginScreens.next;
import static com.prirator.yohologinsdk.LoginScreens.openLogin;
import static com.prirator.yohologinsdk.LoginScreens.type;
import static com.prirator.yohologinsdk.LoginScreens.user;
import static com.prirator.yohologinsdk.LoginScreens.waitFor;
import static com.prirator.yohologinsdk.LoginScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.prirator.news.StandIn;
import cn.prirator.news.ui.activity.AggregationActivity;

import com.prirator.yohologinsdk.LoginScreens;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The lookbook id "301" is the id the first test passes to
        // AggregationActivity.getStartUpIntent. The user can sign in by phone or by email with
        // "secret123" and has uid "10000001".
        server = StandIn.start(LoginScreens.seed(user("10000001", "13800000001", "lee@yoho.example", "secret123"))
                .put("lookbooks", new JSONArray().put(new JSONObject().put("id", "301").put("title", "Autumn")
                        .put("logo", "http://127.0.0.1/301.jpg"))));
        LoginScreens.ready();
    }

    /** Types the account and password on the login screen and taps the button, until the server answers. */
    private static void logInOn(LoginAndRegisterActivity login, String account, String password) {
        // Clearing the toasts first means the toast checked after each call belongs to this
        // attempt. Without it, a second attempt could read the previous attempt's "wrong password"
        // toast.
        ShadowToast.reset();
        type(login, R.id.loginusername, account);
        type(login, R.id.loginpassword, password);
        click(login, R.id.loginbtn);
        waitForToast();
    }

    @Test
    public void followingALookbookSignedOutOpensTheLoginWhereAWrongPasswordShowsTheServersMessage() throws Exception {
        // the news code's own screen and button: AggregationActivity's follow bar, as the app opens the lookbook
        AggregationActivity lookbook = Robolectric.buildActivity(AggregationActivity.class,
                AggregationActivity.getStartUpIntent(app(), "301")).setup().get();
        lookbook.findViewById(cn.prirator.magazine.R.id.bottom_focus_layout).performClick();
        // The login screen is the activity that the follow-bar click started.
        LoginAndRegisterActivity login = next(LoginAndRegisterActivity.class);

        logInOn(login, "13800000001", "wrong-pass");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountsManager.isLogined(app()));

        // The retry uses the email rather than the phone number, so one test covers both account
        // forms.
        logInOn(login, "lee@yoho.example", "secret123");
        assertTrue(AccountsManager.isLogined(app()));
        assertEquals("10000001", AccountsManager.getUser(app()).getUid());
        assertTrue(login.isFinishing());
        // the lookbook's listener follows it for the user who just signed in
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return server.list("focus").length() == 1;
            }
        });
        assertEquals("10000001", server.list("focus").getJSONObject(0).getString("uid"));
    }

    @Test
    public void anEmptyAccountIsRefusedBeforeAnyCall() {
        LoginAndRegisterActivity login = openLogin();
        type(login, R.id.loginpassword, "secret123");
        // the login button stays disabled; the keyboard's Done key still asks to log in
        ((EditText) login.findViewById(R.id.loginpassword).findViewById(R.id.edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Pending main-looper work is run so that any toast the action raises exists before the
        // assertions.
        LoginScreens.idle();

        assertFalse(login.findViewById(R.id.loginbtn).isEnabled());
        assertEquals("账号信息不能为空，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountsManager.isLogined(app()));
    }
}
