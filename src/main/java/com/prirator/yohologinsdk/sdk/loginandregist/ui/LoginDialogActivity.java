package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import android.app.Activity;
import android.os.Bundle;

import com.prirator.yohologinsdk.R;

import de.greenrobot.event.EventBus;

/**
 * QQ 授权后等待登录结果的快速登录框，登录结束（"dismiss_login_dialog"）时关闭
 */
public class LoginDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginsdk_login_dialog);
		setFinishOnTouchOutside(true);
		// Registered here and unregistered in onDestroy, so the bus does not hold a destroyed
		// activity.
		EventBus.getDefault().register(this);
	}

	/**
	 * Called on the main thread for every String posted to the bus; only this action closes the
	 * activity.
	 */
	public void onEventMainThread(String action) {
		if ("dismiss_login_dialog".equals(action)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
