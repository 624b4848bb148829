/*
 * Static helper that applies one fixed set of WebView settings: file access, built-in zoom,
 * JavaScript, normal layout, overview mode and no caching.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.model;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class WebSettingHelp {

	/**
	 * Set WebView
	 * 
	 * @param webView
	 */
	public static void WebViewSetting(WebView webView) {
		WebSettings webSetting = webView.getSettings();
		webSetting.setAllowFileAccess(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setLightTouchEnabled(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSetting.setLoadWithOverviewMode(true);
		// With LOAD_NO_CACHE, every load is fetched from the network and not from the cache.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
}
