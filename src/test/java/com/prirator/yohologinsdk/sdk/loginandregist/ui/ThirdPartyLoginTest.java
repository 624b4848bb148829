package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import static com.prirator.yohologinsdk.LoginScreens.app;
import static com.prirator.yohologinsdk.LoginScreens.click;
import static com.prirator.yohologinsdk.LoginScreens.next;
import static com.prirator.yohologinsdk.LoginScreens.openLogin;
import static com.prirator.yohologinsdk.LoginScreens.seed;
import static com.prirator.yohologinsdk.LoginScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import cn.prirator.magazine.wxapi.WXEntryActivity;
import cn.prirator.news.StandIn;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.prirator.yohologinsdk.LoginScreens;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.TAuthView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Clicks every third-party button on the login screen in one pass. None of them may sign anyone in
 * or create a user.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Test
    public void eachButtonGoesAsFarAsItsPlatformAllowsAndNobodyIsSignedInByAStandIn() throws Exception {
        StandInServer server = StandIn.start(seed());
        LoginScreens.ready();
        LoginAndRegisterActivity login = openLogin();
        click(login, R.id.more_login);
        // The QQ button must be visible once the "more" toggle is open.
        assertEquals(View.VISIBLE, login.findViewById(R.id.qqLoginBtn).getVisibility());

        // WeChat: no WeChat client on the device
        click(login, R.id.wechatLoginBtn);
        assertEquals("未检测到微信客户端,请安装", ShadowToast.getTextOfLatestToast());
        // a code that WeChat would hand to WXEntryActivity: WeChat's API (the stand-in) does not know it
        ShadowToast.reset();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-from-wechat";
        // Calls WXEntryActivity's callback directly with a successful response, as WeChat would
        // after authorising.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertEquals("授权失败", waitForToast());

        // QQ: its sign-in page (the stand-in closes without an answer)
        click(login, R.id.qqLoginBtn);
        // getNextStartedActivity consumes this intent, so later checks for started activities do
        // not see the QQ page again.
        Intent qq = shadowOf(app()).getNextStartedActivity();
        assertEquals(TAuthView.class.getName(), qq.getComponent().getClassName());
        assertEquals(AccountsManager.mAppKeys.getQQAppKey(), qq.getStringExtra("client_id"));
        // had QQ's page answered, its broadcast would reach AuthReceiver: QQ's API (the stand-in) knows no token
        ShadowToast.reset();
        new AuthReceiver().onReceive(app(), new Intent("com.tencent.auth.BROWSER").putExtra("access_token", "qq-token"));
        // The receiver opens LoginDialogActivity, and the failure toast follows it.
        next(LoginDialogActivity.class);
        assertEquals("登录失败", waitForToast());

        // Alipay: its signed authorisation page in the web view
        click(login, R.id.alipayLoginBtn);
        LoginWebviewActivity alipay = next(LoginWebviewActivity.class);
        // The Alipay URL is only inspected here; the page is never followed.
        String alipayUrl = shadowOf(alipay.webView).getLastLoadedUrl();
        assertTrue(alipayUrl, alipayUrl.startsWith("https://mapi.alipay.com/gateway.do?"));
        assertTrue(alipayUrl, alipayUrl.contains("service=wap.user.common.login") && alipayUrl.contains("sign="));

        // Facebook (the real SDK): its login screen opens (the manifest declares FacebookActivity). The device has no
        // Google Play services, and the SDK's own calls go to a domain that never resolves, not to Facebook.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName(app(), FacebookActivity.class));
        shadowOf(app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        FacebookSdk.setFacebookDomain("facebook.invalid");
        click(login, R.id.login_fb_button);
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // Sina: the Weibo sign-in page, for the app's key (what follows its answer: PhoneBindingTest)
        click(login, R.id.sinaLoginBtn);
        LoginWebviewActivity sina = next(LoginWebviewActivity.class);
        assertTrue(shadowOf(sina.webView).getLastLoadedUrl()
                .contains("client_id=" + AccountsManager.mAppKeys.getSiNaWeiBoAppkey()));
        assertFalse(AccountsManager.isLogined(app()));
        // No flow above may leave a user on the server.
        assertEquals(0, server.list("users").length());
    }
}
