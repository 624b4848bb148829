package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import static com.prirator.yohologinsdk.LoginScreens.app;
import static com.prirator.yohologinsdk.LoginScreens.click;
import static com.prirator.yohologinsdk.LoginScreens.codeSentTo;
import static com.prirator.yohologinsdk.LoginScreens.next;
import static com.prirator.yohologinsdk.LoginScreens.openLogin;
import static com.prirator.yohologinsdk.LoginScreens.seed;
import static com.prirator.yohologinsdk.LoginScreens.serverUser;
import static com.prirator.yohologinsdk.LoginScreens.type;
import static com.prirator.yohologinsdk.LoginScreens.waitFor;
import static com.prirator.yohologinsdk.LoginScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.prirator.news.StandIn;

import com.prirator.yohologinsdk.LoginScreens;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {

    @Test
    public void aNewSinaAccountIsAskedToBindAPhoneAndThenSignedIn() throws Exception {
        // The server starts empty, so the Weibo uid "5550001" belongs to no existing account.
        StandInServer server = StandIn.start(seed());
        LoginScreens.ready();
        LoginAndRegisterActivity login = openLogin();
        click(login, R.id.more_login);
        click(login, R.id.sinaLoginBtn);
        LoginWebviewActivity sina = next(LoginWebviewActivity.class);
        // the Weibo page comes back to the redirect address with a token (there is no Weibo here: the test is the page)
        shadowOf(sina.webView).getWebViewClient().shouldOverrideUrlLoading(sina.webView,
                AccountsManager.mAppKeys.getSiNaWeiBoRedirectUrl() + "#access_token=t0k3n&expires_in=3600&uid=5550001");
        // The activity that follows is only started after the server answers, so the test waits
        // for the next screen before reading it.
        waitForScreen();

        // the server made an account without a phone: the binding screen opens instead of signing in
        assertFalse(AccountsManager.isLogined(app()));
        AssociatePhoneActivity associate = next(AssociatePhoneActivity.class);
        type(associate, R.id.associte_telnum, "13700000005");
        click(associate, R.id.associte_next);
        waitForScreen();
        CheckPhoneNumActivity check = next(CheckPhoneNumActivity.class);
        // The code is read back from the server's record of what it sent to that number, so the
        // test does not depend on how the code is generated.
        type(check, R.id.check_num_ed, codeSentTo(server, "13700000005"));
        click(check, R.id.check);
        // Sign-in happens after the server confirms the code, so the test polls until it
        // completes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountsManager.isLogined(app());
            }
        });

        // The user is looked up by the bound mobile number. Its first "thirds" entry must be the
        // Sina link made by the redirect.
        JSONObject user = serverUser(server, "mobile", "13700000005");
        assertEquals("sina", user.getJSONArray("thirds").getJSONObject(0).getString("source_type"));
        assertEquals(user.getString("uid"), AccountsManager.getUser(app()).getUid());
        assertEquals("13700000005", AccountsManager.getUser(app()).getMobile());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(associate.isFinishing());
        assertTrue(check.isFinishing());
    }
}
