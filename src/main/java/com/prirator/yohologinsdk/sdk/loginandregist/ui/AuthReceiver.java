/*
 * Turns a broadcast carrying a QQ access token into a joint login. The token is first exchanged
 * for an openid, and that openid is then used to fetch the user's profile. The callbacks are
 * nested so the profile request starts only after the openid arrives. On success, the openid,
 * nickname and token go to the login fragment on the main thread. Meanwhile the login dialog
 * activity is opened straight away.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

public class AuthReceiver extends BroadcastReceiver
{
    public void onReceive(final Context context, Intent intent)
    {
        // The profile request needs the QQ app key from these keys, so without them the broadcast
        // is ignored.
        if (AccountsManager.mAppKeys == null) return;

        final String access_token = intent.getExtras().getString("access_token");
        if (null == access_token)
            return;

        // QQ's callbacks come on its own threads: what they show or start runs on the main thread
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Both failure callbacks post this one runnable, so a failure at either stage shows the
        // same toast.
        final Runnable loginFailed = new Runnable() {
            @Override
            public void run() {
                CustomToast.makeText(context, R.string.loginFailed, Toast.LENGTH_LONG).show();
            }
        };
        TencentOpenAPI.openid(access_token, new Callback()
        {
            @Override
            public void onSuccess(Object object)
            {
                OpenId openId = (OpenId)object;
                final String strOpenId = openId.getOpenId();
                TencentOpenAPI.userInfo(access_token, AccountsManager.mAppKeys.getQQAppKey(), strOpenId, new Callback()
                    {
                      @Override
                      public void onSuccess(Object object)
                      {
                          final UserInfo userInfo = (UserInfo)object;
                          mainHandler.post(new Runnable() {
                              @Override
                              public void run() {
                                  // The argument order is openid, nickname, platform tag "qq",
                                  // token, then shopping key.
                                  LoginFragment.getinstance().yohoJointLogin(new String[]{strOpenId,userInfo.getNickName(), "qq",access_token,LoginFragment.shoppingKey},context);
                              }
                          });
                      }

                      @Override
                      public void onFail(int ret, String msg)
                      {
                          mainHandler.post(loginFailed);
                      }
                    });
            }

            @Override
            public void onFail(int code, String message)
            {
                mainHandler.post(loginFailed);
            }
        });
        // The dialog starts before either callback returns. A receiver's context is not an
        // activity, so the new-task flag is required.
        Intent mIntent = new Intent(context, LoginDialogActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }
}
