/*
 * Shows one web page in a WebView under a title bar, taking the title and URL from the launching
 * intent's "title" and "url" extras. findViews binds the views, then init reads the intent and
 * configures the WebView. A view client and a chrome client keep a progress bar in step with page
 * loads, and every link followed stays inside this WebView.
 */
package com.prirator.app.community.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseActivity;
import com.prirator.app.community.widget.CommunityActionBar;

public class H5Activity extends BaseActivity {

    private WebSettings mWebSettings;
    private ProgressBar vProgressbar;
    private WebView vWeb;
    private CommunityActionBar vTitleBar;

    private String mTitle;
    private String mUrl;

    public H5Activity() {
        super(R.layout.activity_h5);
    }

    @Override
    protected void findViews() {
        vTitleBar = (CommunityActionBar)findView(R.id.title_bar);
        vWeb = (WebView) findView(R.id.webview_content);
        vProgressbar = (ProgressBar) findView(R.id.baseweb_progressbar);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void init() {

        initIntent();

        initWebSetting();
    }

    private void initIntent(){
        Intent i = getIntent();
        // Without an intent, neither the title nor the URL is set and nothing is loaded.
        if(null != i){
            mTitle = i.getStringExtra("title");
            mUrl = i.getStringExtra("url");

            vTitleBar.setTitle(mTitle);

            vWeb.loadUrl(mUrl);

        }
    }

    private void initWebSetting(){
        mWebSettings = vWeb.getSettings();
        // JavaScript is on and zooming is off. Wide viewport with overview mode lays pages out to
        // fit the screen width.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        vWeb.setWebChromeClient(chromeClient);
        vWeb.setWebViewClient(webClient);

    }

    WebViewClient webClient = new OneapmWebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            vProgressbar.setVisibility(View.GONE);
            vProgressbar.setProgress(100);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            vWeb.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            vProgressbar.setVisibility(View.VISIBLE);
            vProgressbar.setProgress(0);
        }

    };

    WebChromeClient chromeClient = new WebChromeClient(){

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            vProgressbar.setProgress(newProgress);
        }
    };
}
