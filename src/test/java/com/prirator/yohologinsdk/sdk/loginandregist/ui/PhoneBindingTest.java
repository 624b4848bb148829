package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import static com.prirator.yohologinsdk.LoginScreens.app;
import static com.prirator.yohologinsdk.LoginScreens.click;
import static com.prirator.yohologinsdk.LoginScreens.codeSentTo;
import static com.prirator.yohologinsdk.LoginScreens.logIn;
import static com.prirator.yohologinsdk.LoginScreens.next;
import static com.prirator.yohologinsdk.LoginScreens.seed;
import static com.prirator.yohologinsdk.LoginScreens.serverUser;
import static com.prirator.yohologinsdk.LoginScreens.type;
import static com.prirator.yohologinsdk.LoginScreens.waitFor;
import static com.prirator.yohologinsdk.LoginScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.prirator.news.StandIn;

import com.prirator.yohologinsdk.LoginScreens;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {

    @Test
    public void anAccountWithoutPhoneIsAskedToBindOneAndThenSignedIn() throws Exception {
        StandInServer server = StandIn.start(seed(LoginScreens.user("10000005", null, "old@yoho.example", "secret123")));
        LoginScreens.ready();

        logIn("old@yoho.example", "secret123");
        // the server says the account has no phone: the binding screen opens instead of signing in
        assertFalse(AccountsManager.isLogined(app()));
        AssociatePhoneActivity associate = next(AssociatePhoneActivity.class);
        type(associate, R.id.associte_telnum, "13700000005");
        click(associate, R.id.associte_next);
        waitForScreen();
        CheckPhoneNumActivity check = next(CheckPhoneNumActivity.class);
        type(check, R.id.check_num_ed, codeSentTo(server, "13700000005"));
        click(check, R.id.check);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountsManager.isLogined(app());
            }
        });

        assertEquals("13700000005", serverUser(server, "uid", "10000005").getString("mobile"));
        assertEquals("10000005", AccountsManager.getUser(app()).getUid());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(associate.isFinishing());
        assertTrue(check.isFinishing());
    }
}
