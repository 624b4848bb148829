/*
 * Shows a web page in a WebView inside a toolbar activity, taking the address from the "url" extra
 * or, when that is empty, from the intent's data URI. onCreate appends an apphide=hidden parameter
 * and loads the page with JavaScript, DOM storage and zoom enabled. The view starts invisible
 * while a CommonLoadView shows loading, and SourceJsInterface is registered as "local_obj" so page
 * script can hand back HTML from which the title and meta description are kept. Links with the
 * yohoefashion4in1: scheme launch LiveVideoActivity instead, and the toolbar look comes from the
 * WEB_TITLE extra. Static accessors give code that holds an instance read access to private fields
 * and to the live-scheme handler.
 */
package cn.prirator.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.news.R;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.LiveStatusInfo;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.widget.CommonLoadView;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;


public class WebViewActivity extends ToolbarBaseActivity {
    private WebView webView;
    private String url;
    private ImageView titleOpen;
    private TextView titleover;
    private String titlestate;
    private String imageUrl;
    private String pageTitle;
    private String pageDescription;
    private CommonLoadView loadView;
    private ImageView icon;

    /**
     * Returns false for null or for any URL not starting with yohoefashion4in1:. Otherwise it
     * reads the text after the last "live=" as JSON and copies p, mergeId and the numeric app and
     * contentType into a ContentInfoV2. It then starts LiveVideoActivity with that object under
     * "content" and an empty "chanel_id", finishes this activity and returns true.
     */
    private boolean handleLiveScheme(String liveUrl) {
        if (liveUrl != null) {
            if (liveUrl.startsWith("yohoefashion4in1:")) {
                LiveStatusInfo contentInfo = new LiveStatusInfo();
                Intent intent = new Intent(this, LiveVideoActivity.class);
                try {
                    // lastIndexOf picks the final "live=", so parsing starts just after its five
                    // characters; a URL with no "live=" gives -1 + 5 = 4, so parsing starts at the
                    // fifth character.
                    JSONObject jsonObject = JSONObjectInstrumentation.init(liveUrl.substring(liveUrl.lastIndexOf("live=") + "live=".length()));
                    ContentInfoV2 localContentInfo = new ContentInfoV2();
                    localContentInfo.setCid(jsonObject.getString("p"));
                    String appStr = jsonObject.getString("app");
                    // An empty app string maps to 0; any other value goes through
                    // Integer.parseInt, whose NumberFormatException is not caught by the
                    // JSONException handler below.
                    if (appStr.equals("") || appStr == null) {
                        localContentInfo.setApp(0);
                    } else {
                        localContentInfo.setApp(Integer.parseInt(appStr));
                    }
                    localContentInfo.setRid(jsonObject.getString("mergeId"));
                    String contentTypeStr = jsonObject.getString("contentType");
                    if (contentTypeStr.equals("") || contentTypeStr == null) {
                        localContentInfo.setContentType(0);
                    } else {
                        localContentInfo.setContentType(Integer.parseInt(contentTypeStr));
                    }
                    intent.putExtra("content", localContentInfo);
                    intent.putExtra("chanel_id", "");
                } catch (JSONException e) {
                    // When the JSON cannot be read, the trace is printed and LiveVideoActivity is
                    // still started, without the content extras.
                    e.printStackTrace();
                }
                startActivity(intent);
                finish();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Page script calls showSource on the WebView's bridge thread rather than the UI thread; it
     * only stores strings and touches no views. Each field keeps its previous value when
     * CommonUtils.getBetweenText returns null.
     */
    final class SourceJsInterface {
        SourceJsInterface() {
        }

        @JavascriptInterface
        public void showSource(String html) {
            String title = CommonUtils.getBetweenText(html, "<title>", "</title>");
            if (title != null) {
                pageTitle = title;
            }
            // Matches the attribute text exactly as written: <meta name="description"
            // content="Spring looks"> yields Spring looks, while single quotes or extra attributes
            // before the closing "> are not matched the same way.
            String description = CommonUtils.getBetweenText(html, "description\" content=\"", "\">");
            if (description != null) {
                pageDescription = description;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titlestate = getIntent().getStringExtra("WEB_TITLE");
        titleover = (TextView) findViewById(R.id.action_title);
        icon = (ImageView) findViewById(R.id.iv_title_fashion_diary);
        webView = (WebView) findViewById(R.id.activity_webview_native_web);
        titleOpen = ((ImageView) findViewById(R.id.tilte_open));
        loadView = (CommonLoadView) findViewById(R.id.common_load_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        url = getIntent().getStringExtra("url");
        // No url extra means the activity was opened from a data URI. In that case a live-scheme
        // link is handed to handleLiveScheme, the open button is hidden, and the title state is
        // set to "1-16", which selects the fashion-diary icon.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getData().toString();

            handleLiveScheme(url);
            titleOpen.setVisibility(View.GONE);
            titlestate = "1-16";

        }
        // Example: page becomes page?apphide=hidden, and page?x=1 becomes page?x=1&apphide=hidden.
        if (url.contains("?")) {
            url += "&apphide=hidden";
        } else {
            url += "?apphide=hidden";
        }

        webView.loadUrl(url);
        imageUrl = getIntent().getStringExtra("imageurl");
        webView.addJavascriptInterface(new SourceJsInterface(), "local_obj");
        // Starts hidden while loadView shows loading; this method never makes the view visible
        // again.
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        loadView.startLoading();
        webView.setWebViewClient(new WebPageClient(this));

        titleOpen.setOnClickListener(new TitleOpenClickListener(this));
        updateTitleView();
    }

    /**
     * Chooses the toolbar look from titlestate. "7-21" and "28-29" show fixed text strings, and
     * "1", "16" and "1-16" each show their own icon with the text hidden. Any other value, null
     * included, is set as the text itself; calling equals on the literals keeps null from
     * throwing.
     */
    private void updateTitleView() {
        if ("7-21".equals(titlestate)) {
            titleover.setVisibility(View.VISIBLE);
            icon.setVisibility(View.INVISIBLE);
            titleover.setText(getResources().getString(R.string.pay_successfully));
        } else if ("28-29".equals(titlestate)) {
            titleover.setVisibility(View.VISIBLE);
            icon.setVisibility(View.INVISIBLE);
            titleover.setText(getResources().getString(R.string.manage_address));
        } else {
            if ("1".equals(titlestate)) {
                titleover.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.ic_title_article);
            } else if ("16".equals(titlestate)) {
                titleover.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.ic_title_goodthings);
            } else if ("1-16".equals(titlestate)) {
                titleover.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.ic_title_fashion_diary);
            } else {
                titleover.setVisibility(View.VISIBLE);
                icon.setVisibility(View.INVISIBLE);
                titleover.setText(titlestate);
            }
        }
    }

    /**
     * Static accessors like this one let code that holds an activity reach private members, as
     * dispatchLiveScheme does for handleLiveScheme.
     */
    public static CommonLoadView getLoadView(WebViewActivity webViewActivity) {
        return webViewActivity.loadView;
    }

    public static boolean dispatchLiveScheme(WebViewActivity webViewActivity, String liveUrl) {
        return webViewActivity.handleLiveScheme(liveUrl);
    }

    public static WebView getWebView(WebViewActivity webViewActivity) {
        return webViewActivity.webView;
    }

    public static String getImageUrl(WebViewActivity webViewActivity) {
        return webViewActivity.imageUrl;
    }

    public static String getPageDescription(WebViewActivity webViewActivity) {
        return webViewActivity.pageDescription;
    }

    public static String getUrl(WebViewActivity webViewActivity) {
        return webViewActivity.url;
    }

    public static String getPageTitle(WebViewActivity webViewActivity) {
        return webViewActivity.pageTitle;
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_simple_webview;
    }

    /**
     * Blanks the page, stops loading and detaches both clients before destroy, so no further page
     * callbacks reach this activity through them. The load view is marked successful before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        WebView pageView = this.webView;
        pageView.loadUrl("about:blank");
        this.webView.stopLoading();
        this.webView.setWebChromeClient(null);
        this.webView.setWebViewClient(null);
        this.webView.destroy();
        this.loadView.loadSuccess();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every finish, including the one after a live-scheme launch, reports result code 4096 to
        // a caller that used startActivityForResult.
        setResult(4096);
        super.finish();
    }
}
