/*
 * WebViewClient for WebViewActivity. It keeps navigation inside the WebView, hands live links to
 * the activity, and switches between the load view and the page. mLoadFailed is reset in
 * onPageStarted, set in onReceivedError and checked in onPageFinished, so a failed page stays
 * hidden behind the failed state.
 */
package cn.prirator.news.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewActivity 的网页加载: 直播链接转到直播页, 加载完成后显示网页并取出标题和描述 (分享用)
 */
public class WebPageClient extends WebViewClient {

    private final WebViewActivity mActivity;

    /**
     * Set per page load, from start to finish.
     */
    private boolean mLoadFailed;

    public WebPageClient(WebViewActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When the activity handles the URL as a live link, true stops the WebView from loading
        // it.
        if (WebViewActivity.dispatchLiveScheme(mActivity, url)) {
            return true;
        }
        // Other URLs load in this same view; true is returned because loadUrl has already started
        // the load.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mLoadFailed = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mLoadFailed = true;
        WebViewActivity.getLoadView(mActivity).loadFailed();
        WebViewActivity.getWebView(mActivity).setVisibility(WebView.GONE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // onPageFinished can also follow an error, so without this check the failed page would be
        // shown again.
        if (mLoadFailed) {
            return;
        }
        // The page is revealed before the script below is run on it.
        WebViewActivity.getLoadView(mActivity).loadSuccess();
        WebViewActivity.getWebView(mActivity).setVisibility(WebView.VISIBLE);
        // 交给 SourceJsInterface 解析网页的 title 和 description
        view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
    }
}
