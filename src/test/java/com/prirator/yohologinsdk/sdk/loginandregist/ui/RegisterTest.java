package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import static com.prirator.yohologinsdk.LoginScreens.app;
import static com.prirator.yohologinsdk.LoginScreens.click;
import static com.prirator.yohologinsdk.LoginScreens.codeSentTo;
import static com.prirator.yohologinsdk.LoginScreens.logIn;
import static com.prirator.yohologinsdk.LoginScreens.next;
import static com.prirator.yohologinsdk.LoginScreens.openLogin;
import static com.prirator.yohologinsdk.LoginScreens.seed;
import static com.prirator.yohologinsdk.LoginScreens.serverUser;
import static com.prirator.yohologinsdk.LoginScreens.type;
import static com.prirator.yohologinsdk.LoginScreens.waitFor;
import static com.prirator.yohologinsdk.LoginScreens.waitForScreen;
import static com.prirator.yohologinsdk.LoginScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.prirator.news.StandIn;

import com.prirator.yohologinsdk.LoginScreens;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * No user exists with this number, because setUp seeds the server with none.
     */
    private static final String PHONE = "13900000002";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(seed());
        LoginScreens.ready();
    }

    /** The register page: types the phone number and asks for the code; returns the code screen. */
    private CheckPhoneNumActivity askForCode() {
        LoginAndRegisterActivity login = openLogin();
        type(login, R.id.registerusername, PHONE);
        click(login, R.id.registerbtn);
        waitForScreen();
        CheckPhoneNumActivity check = next(CheckPhoneNumActivity.class);
        // The toasts are cleared after the code screen opens, so later toast checks see only what
        // the code and password steps raise.
        ShadowToast.reset();
        return check;
    }

    @Test
    public void registeringByPhoneNeedsTheSentCodeAndThenTheNewAccountLogsIn() throws Exception {
        CheckPhoneNumActivity check = askForCode();
        type(check, R.id.check_num_ed, codeSentTo(server, PHONE));
        click(check, R.id.check);
        waitForScreen();
        EnterPasswordActivity password = next(EnterPasswordActivity.class);
        type(password, R.id.setpsd_psd, "newpass1");
        click(password, R.id.setpsd_ok);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountsManager.isLogined(app());
            }
        });
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        String uid = serverUser(server, "mobile", PHONE).getString("uid");
        // The uid the server gave the new account must be the one recorded by the first sign-in,
        // not a locally made one.
        assertEquals(uid, LoginScreens.signedIn.get(0).getUid());

        // Signing out and logging in again with "newpass1" shows that the password set during
        // registration is what the server stores.
        AccountsManager.logout(app());
        logIn(PHONE, "newpass1");
        assertTrue(AccountsManager.isLogined(app()));
        assertEquals(uid, AccountsManager.getUser(app()).getUid());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        CheckPhoneNumActivity check = askForCode();
        String code = codeSentTo(server, PHONE);
        // The code typed always differs from the one sent. If the server sent "1234", "4321" is
        // typed; for any other code, such as "5678", "1234" is typed.
        type(check, R.id.check_num_ed, code.equals("1234") ? "4321" : "1234");
        click(check, R.id.check);

        assertEquals("验证码错误", waitForToast());
        // No screen was started after the refusal, so the password step never opens.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // A refused code leaves no account behind on the server.
        assertNull(serverUser(server, "mobile", PHONE));
    }
}
