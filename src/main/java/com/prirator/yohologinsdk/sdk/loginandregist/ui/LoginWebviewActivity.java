/*
 * Runs a web-based third-party authorization in a WebView and turns its redirect into a login.
 * onCreate picks the start URL: the url extra, or an Alipay authorize URL it builds when the type
 * is alipay. It then shows a loading animation and loads the page, and AuthWebViewClient sends
 * each navigation to handleRedirect. When a redirect matches the configured callback, the user id
 * and token go to LoginFragment and the screen finishes. A missing field or the Alipay failure URL
 * shows a toast and finishes instead.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;
import com.prirator.yohologinsdk.sdk.loginandregist.alipay.AlipayConfig;
import com.prirator.yohologinsdk.sdk.loginandregist.alipay.AlipayService;
import com.prirator.yohologinsdk.sdk.loginandregist.model.WebSettingHelp;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.HashMap;

/**
 * 网页授权登录（新浪微博、支付宝）：打开授权页，授权页重定向回来时取出用户id和token，交给登录页登录
 * extras：type 为 "sina" 或 "alipay"；sina 时 url 为授权页地址
 */
public class LoginWebviewActivity extends Activity {

	FrameLayout frameLayout;
	WebView webView;
	/** 等待图片，用于确定等待动画的大小和位置 */
	Bitmap bitmap;
	ImageView loadingView;

	private String mType;
	private AnimationDrawable mLoadingAnim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		frameLayout = new FrameLayout(this);
		setContentView(frameLayout);

		Bundle b = getIntent().getExtras();
		mType = b == null ? null : b.getString("type");
		String url = b == null ? null : b.getString("url");
		if ("alipay".equals(mType)) {
			// For alipay the url extra is ignored; the start page is the gateway address followed
			// by alipay_auth_authorize's result for an empty map.
			url = AlipayService.ALIPAY_GATEWAY_HTTP + AlipayService.alipay_auth_authorize(new HashMap<String, String>());
		}
		// Finishing here happens before webView and mLoadingAnim exist, which is why onDestroy
		// checks webView for null.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}

		webView = new WebView(this);
		WebSettingHelp.WebViewSetting(webView);
		webView.setWebViewClient(new AuthWebViewClient());

		// The cast requires loginsdk_webview_loading to be an animation-list drawable; any other
		// drawable makes onCreate throw.
		mLoadingAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.loginsdk_webview_loading);
		int size = getResources().getDimensionPixelSize(R.dimen.loginsdk_webview_loading_size);
		bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Drawable firstFrame = mLoadingAnim.getFrame(0);
		firstFrame.setBounds(0, 0, size, size);
		firstFrame.draw(new Canvas(bitmap));
		loadingView = new ImageView(this);
		loadingView.setImageDrawable(mLoadingAnim);
		mLoadingAnim.start();

		// 窗口布局完成后再放入网页和等待动画
		new Handler().post(new LoginWebviewActivityShowLoading(this));
		// Loading starts at once, while the posted task that places the views runs later on the
		// main thread, after onCreate returns.
		webView.loadUrl(url);
	}

	private class AuthWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Callback URLs are consumed here and never loaded; other URLs fall through to the
			// default WebViewClient behaviour.
			return handleRedirect(url) || super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mLoadingAnim.stop();
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 授权页重定向到回调地址时取出授权结果
	 * @return 是否为回调地址
	 */
	boolean handleRedirect(String url) {
		// Without app keys no callback URL is known, so every URL loads normally.
		if (url == null || AccountsManager.mAppKeys == null) {
			return false;
		}
		if ("sina".equals(mType)) {
			String redirect = AccountsManager.mAppKeys.getSiNaWeiBoRedirectUrl();
			// Matching is by prefix, so any query or fragment after the configured redirect still
			// matches.
			if (redirect == null || !url.startsWith(redirect)) {
				return false;
			}
			// 微博授权结果在 # 之后：access_token、expires_in、uid
			Uri result = Uri.parse(url.replaceFirst("#", url.contains("?") ? "&" : "?"));
			String token = result.getQueryParameter("access_token");
			String uid = result.getQueryParameter("uid");
			if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
				loginFailed();
			} else {
				// 重定向中没有昵称，以微博uid作为昵称
				LoginFragment.getinstance().yohoJointLogin(
						new String[]{uid, uid, "sina", token, LoginFragment.shoppingKey}, loginContext());
				finish();
			}
			// Returning true even after a failure keeps the WebView from loading the callback
			// page.
			return true;
		}
		if ("alipay".equals(mType)) {
			// Return and failure URLs from the app keys take precedence; the AlipayConfig defaults
			// apply only when the app keys return null.
			String returnUrl = AccountsManager.mAppKeys.getAliPayReturnUrl() == null
					? AlipayConfig.return_url : AccountsManager.mAppKeys.getAliPayReturnUrl();
			String failUrl = AccountsManager.mAppKeys.getAliPayReturnUrlFail() == null
					? AlipayConfig.return_url_failed : AccountsManager.mAppKeys.getAliPayReturnUrlFail();
			if (url.startsWith(returnUrl)) {
				Uri result = Uri.parse(url);
				// user_id and token are read from the query string of the return URL.
				String userId = result.getQueryParameter("user_id");
				String token = result.getQueryParameter("token");
				if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
					loginFailed();
				} else {
					LoginFragment.getinstance().alipayLogin(userId, token, loginContext());
					finish();
				}
				return true;
			} else if (url.startsWith(failUrl)) {
				loginFailed();
				return true;
			}
		}
		return false;
	}

	/** 登录页还在时用登录页，登录成功后由它关闭登录页 */
	private Context loginContext() {
		return LoginAndRegisterActivity.loginInstance != null
				? LoginAndRegisterActivity.loginInstance : getApplicationContext();
	}

	private void loginFailed() {
		CustomToast.makeText(this, R.string.loginFailed, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}
}
