package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import static com.prirator.yohologinsdk.LoginScreens.app;
import static com.prirator.yohologinsdk.LoginScreens.logIn;
import static com.prirator.yohologinsdk.LoginScreens.openLogin;
import static com.prirator.yohologinsdk.LoginScreens.seed;
import static com.prirator.yohologinsdk.LoginScreens.signedIn;
import static com.prirator.yohologinsdk.LoginScreens.type;
import static com.prirator.yohologinsdk.LoginScreens.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.prirator.news.StandIn;

import com.prirator.yohologinsdk.LoginScreens;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start(seed(user("10000001", "13800000001", "lee@yoho.example", "secret123")));
        LoginScreens.ready();
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheRightOneSignsIn() {
        logIn("13800000001", "wrong-pass");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountsManager.isLogined(app()));

        ShadowToast.reset();
        LoginAndRegisterActivity login = logIn("lee@yoho.example", "secret123");

        assertTrue(AccountsManager.isLogined(app()));
        assertEquals("10000001", AccountsManager.getUser(app()).getUid());
        assertEquals("10000001", signedIn.get(0).getUid());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void anEmptyAccountIsRefusedBeforeAnyCall() {
        LoginAndRegisterActivity login = openLogin();
        type(login, R.id.loginpassword, "secret123");
        // the login button stays disabled; the keyboard's Done key still asks to log in
        ((EditText) login.findViewById(R.id.loginpassword).findViewById(R.id.edit)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        LoginScreens.idle();

        assertFalse(login.findViewById(R.id.loginbtn).isEnabled());
        assertEquals("账号信息不能为空，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountsManager.isLogined(app()));
    }
}
