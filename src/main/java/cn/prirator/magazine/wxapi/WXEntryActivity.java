/*
 * Receives WeChat SDK callbacks for this app. On creation and on each new intent it hands the
 * intent to the shared WeChat API object held by AccountsManager, which then calls onReq or onResp
 * on this activity. onResp closes the screen on failure and, after a successful authorization,
 * passes the returned code to the login fragment. Messages sent from WeChat either relaunch the
 * app or forward an app-extension payload.
 */
package cn.prirator.magazine.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;
import cn.prirator.library.util.Logger;
import cn.prirator.magazine.R;
import cn.prirator.news.utils.FileUtil;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.prirator.yohologinsdk.sdk.loginandregist.ui.LoginFragment;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        Logger.e("zmc", "onGetMessageFromWXReq.....");
        // Uses the package's own launch intent, which opens the app's launcher screen.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        Logger.e("zmc", "onShowMessageFromWXReq.....");
        // Only app-extension payloads are forwarded; other media types and null messages are
        // ignored.
        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) wxMediaMessage.mediaObject;
            FileUtil.t(this, obj.extInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        // If the shared API object has not been created yet, the intent is not handled and no
        // callback arrives.
        if (AccountsManager.mWXApi != null) {
            AccountsManager.mWXApi.handleIntent(getIntent(), this);
        }
        Logger.setDebug(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this newest intent instead of the one the activity
        // was created with.
        setIntent(intent);
        if (AccountsManager.mWXApi != null) {
            AccountsManager.mWXApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK: {
                // Only authorization responses are acted on; other successful responses leave the
                // activity open.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp getResp = (SendAuth.Resp) resp;
                    Logger.e("zmc", "getResp.code received");
                    // The activity finishes before the login call, which is given the application
                    // context rather than this activity.
                    finish();
                    LoginFragment.getinstance().yohoWXLogin(getResp.code, getApplicationContext());
                }
                break;
            }
        }
    }
}
