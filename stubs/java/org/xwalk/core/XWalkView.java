/*
 * Stand-in for Crosswalk's org.xwalk.core.XWalkView (xwalk_core_library, not served by any registry): a web view
 * with its own engine. This stand-in holds a plain android.webkit.WebView filling the view and hands everything
 * on to it, so pages load (and run JavaScript) in the platform's web view; links open inside the view.
 */
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class XWalkView extends FrameLayout {

    private final WebView webView;

    public XWalkView(Context context) {
        this(context, null);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param url     the page to load, or the base URL of {@code content}
     * @param content the page's HTML, or null to load {@code url}
     */
    public void load(String url, String content) {
        if (content == null) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        }
    }

    /**
     * Gives the platform's WebSettings, unlike Crosswalk's XWalkView, which gives its own
     * XWalkSettings.
     */
    public WebSettings getSettings() {
        return webView.getSettings();
    }

    /** Releases the page; the view can't be used after this. */
    public void onDestroy() {
        webView.destroy();
    }
}
