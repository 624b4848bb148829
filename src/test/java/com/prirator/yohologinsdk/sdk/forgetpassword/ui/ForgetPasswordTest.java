/*
 * Walks both forgotten-password routes of the login SDK against a server seeded with one user who
 * has a phone, an email and the password oldpass1. The phone route reads the code the server
 * recorded for the number, sets a new password, then checks that the server stored it and that a
 * login with it succeeds. The email route counts one mail per request, including a resend. Each
 * step's next screen starts only after the server answers, so every next call follows a
 * waitForScreen.
 */
package com.prirator.yohologinsdk.sdk.forgetpassword.ui;

import static com.prirator.yohologinsdk.LoginScreens.app;
import static com.prirator.yohologinsdk.LoginScreens.click;
import static com.prirator.yohologinsdk.LoginScreens.codeSentTo;
import static com.prirator.yohologinsdk.LoginScreens.logIn;
import static com.prirator.yohologinsdk.LoginScreens.next;
import static com.prirator.yohologinsdk.LoginScreens.openLogin;
import static com.prirator.yohologinsdk.LoginScreens.seed;
import static com.prirator.yohologinsdk.LoginScreens.serverUser;
import static com.prirator.yohologinsdk.LoginScreens.type;
import static com.prirator.yohologinsdk.LoginScreens.user;
import static com.prirator.yohologinsdk.LoginScreens.waitForScreen;
import static com.prirator.yohologinsdk.LoginScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.prirator.news.StandIn;

import com.prirator.yohologinsdk.LoginScreens;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.loginandregist.ui.LoginAndRegisterActivity;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server starts first; ready then inits the SDK, logs out and clears the reported
        // users, so each test starts signed out.
        server = StandIn.start(seed(user("10000006", "13600000006", "kim@yoho.example", "oldpass1")));
        LoginScreens.ready();
    }

    /** Opens the login screen's forgotten-password choice and picks one. */
    private static void forgotPassword(int choice) {
        // The forget link opens a dialog, and choice is the id of the view to click inside it.
        click(openLogin(), R.id.loginpassword_forget_psd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        LoginScreens.idle();
    }

    @Test
    public void byPhoneTheSentCodeLetsTheUserSetANewPassword() throws Exception {
        forgotPassword(R.id.get_from_phone);
        GetPsdFromPhoneActivity phone = next(GetPsdFromPhoneActivity.class);
        type(phone, R.id.getpsdfromphone_telnum, "13600000006");
        click(phone, R.id.next);
        waitForScreen();
        VerificationCodeActivity verify = next(VerificationCodeActivity.class);
        // codeSentTo walks the sms records from the newest, so a repeated request returns the
        // latest code for this number.
        type(verify, R.id.getpsdfromphone_verification_code_value, codeSentTo(server, "13600000006"));
        click(verify, R.id.next);
        waitForScreen();
        SetNewPasswordActivity newPassword = next(SetNewPasswordActivity.class);
        type(newPassword, R.id.setnewpsd_psd, "newpass6");
        click(newPassword, R.id.setnewpsd_ok);
        waitForScreen();

        // After the success toast the login screen is started again; next consumes it so it is not
        // left for later lookups.
        assertEquals("密码修改成功，请重新登录", waitForToast());
        next(LoginAndRegisterActivity.class);
        // The server's stored password must have changed from oldpass1 before the login below uses
        // it.
        assertEquals("newpass6", serverUser(server, "uid", "10000006").getString("password"));
        logIn("13600000006", "newpass6");
        assertTrue(AccountsManager.isLogined(app()));
    }

    @Test
    public void byEmailTheServerSendsTheMailAndTheSentScreenOpens() throws Exception {
        forgotPassword(R.id.get_from_email);
        GetPsdFromEmailActivity email = next(GetPsdFromEmailActivity.class);
        type(email, R.id.getpsdfromemail_email, "kim@yoho.example");
        click(email, R.id.setnewpsd_ok);
        waitForScreen();

        SendedEmailActivity sent = next(SendedEmailActivity.class);
        // The first request must yield exactly one mail, addressed to the seeded email.
        JSONObject mail = server.list("mails").getJSONObject(0);
        assertEquals("kim@yoho.example", mail.getString("to"));
        assertEquals(1, server.list("mails").length());

        // asking again from the sent screen sends another mail and shows the server's message
        click(sent, R.id.getpsd_resend);
        assertEquals("密码重置邮件已发送至 kim@yoho.example", waitForToast());
        // The resend adds a second mail rather than replacing the first.
        assertEquals(2, server.list("mails").length());
    }
}
