/*
 * Lays out the web view with a centered loading image in the activity's frame layout. The web view
 * is added first and then an AbsoluteLayout holding loadingView, so the image draws above it. The
 * frame's background is set last.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

class LoginWebviewActivityShowLoading implements Runnable {

	final LoginWebviewActivity activity;

	LoginWebviewActivityShowLoading(LoginWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		int width = wm.getDefaultDisplay().getWidth();
		int contentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		// 只加载webview
		activity.frameLayout.addView(activity.webView);
		// 创建绝对布局，将店小二等待图片加载进去
		AbsoluteLayout al = new AbsoluteLayout(activity.getApplicationContext());
		// 定义店小二的图片位置
		int s_w = width / 2 - activity.bitmap.getWidth() / 2;
		// Subtracting the content view's top offset keeps the image centered on the screen. For
		// example, a height of 1920, a 200-pixel image and a top of 75 give 960 - 100 - 75 = 785.
		int s_h = height / 2 - activity.bitmap.getHeight() / 2 - contentTop;
		AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(
				activity.bitmap.getWidth(), activity.bitmap.getHeight(), s_w, s_h);
		al.addView(activity.loadingView, alp);
		// 添加到frameLayout里面
		activity.frameLayout.addView(al);
		activity.frameLayout.setBackgroundColor(Color.argb(241, 241, 241,241));
	}
}
