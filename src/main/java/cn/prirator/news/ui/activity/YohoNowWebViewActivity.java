/*
 * Shows a web page inside the activity, with a logo or title in the toolbar and a share button.
 * onCreate reads the intent and appends a flag to the URL. It then loads the page and installs a
 * page client that switches the loading view between failed and success. Once a page finishes,
 * injected script sends its head HTML back through the "local_obj" bridge, which fills the share
 * title and description. Links with the custom "yohoefashion4in1:" scheme never load in the view:
 * checkIsLiveVideoUrl opens a native screen for them and closes this activity.
 */
package cn.prirator.news.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.LiveStatusInfo;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.PublicFunction;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.blueware.agent.android.util.OneapmWebViewClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.yoholib.ui.CommonLoadView;

import org.json.JSONException;
import org.json.JSONObject;

public class YohoNowWebViewActivity extends ToolbarBaseActivity {

    /**
     * Intent extra keys callers use to pass the page URL, the title code read by setTitle, and the
     * community flag that hides sharing.
     */
    public static final String WEB_URL = "url";
    public static final String WEB_TITLE = "WEB_TITLE";
    public static final String WEB_ISCOMMUNITY = "WEB_ISCOMMUNITY";
    private String url;
    private WebView wvWebview;
    private String urlData;
    private String imageUrl;
    private ImageView vLogo;
    private TextView vTitle;
    private String webTitle;
    private ImageView vShareImg;
    private CommonLoadView loadView;
    /**
     * Filled from the page head by the JavaScript bridge and sent with the share broadcast, so
     * they stay null until a page has finished loading.
     */
    private String mShareTitle;
    private String mShareContent;
    private boolean isCommunity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webTitle = getIntent().getStringExtra(WEB_TITLE);
        vTitle = (TextView) findViewById(R.id.title_txt);
        vLogo = (ImageView) findViewById(R.id.logo_img);
        wvWebview = (WebView) findViewById(R.id.wvWebview);
        vShareImg = (ImageView) findViewById(R.id.share_img);
        loadView = (CommonLoadView) findViewById(R.id.load_Loading);
        WebSettings webSettings = wvWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        url = getIntent().getStringExtra(WEB_URL);
        isCommunity = getIntent().getBooleanExtra(WEB_ISCOMMUNITY,false);
        // Community pages get no share button.
        if (isCommunity) {
            vShareImg.setVisibility(View.GONE);
        }
        // With no URL extra, the activity was opened from a link, so the intent data URI is used
        // instead, sharing is hidden and the default logo title code is forced.
        if (PublicFunction.isTextEmpty(url)) {
            Uri uri = getIntent().getData();
            url = uri != null ? uri.toString() : "";
            vShareImg.setVisibility(View.GONE);
            webTitle = "1-16";
        }
        // A custom-scheme URL starts another screen and finishes this one here, although the rest
        // of onCreate still runs.
        checkIsLiveVideoUrl(url);
        if (url.contains("?"))
            url += "&apphide=hidden";
        else
            url += "?apphide=hidden";
        wvWebview.loadUrl(url);
        imageUrl = getIntent().getStringExtra("imageurl");
        wvWebview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        // The WebView stays hidden behind the loading view until onPageFinished reports a page
        // that did not fail.
        wvWebview.setVisibility(View.INVISIBLE);
        WebSettings webSetting = wvWebview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        loadView.startLoading();
        wvWebview.setWebViewClient(new OneapmWebViewClient() {
            // Set by onReceivedError and cleared at each page start, because onPageFinished is
            // still called after an error and must not reveal the failed page.
            private boolean mLoadFailed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mLoadFailed = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from trying to load a custom-scheme link that
                // checkIsLiveVideoUrl has already handled.
                return checkIsLiveVideoUrl(url) ? true : super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mLoadFailed = true;
                loadView.loadFailed();
                wvWebview.setVisibility(View.GONE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mLoadFailed) {
                    return;
                }
                loadView.loadSuccess();
                wvWebview.setVisibility(View.VISIBLE);
                // Sends the page's head markup to InJavaScriptLocalObj.showSource, which reads the
                // share title and description from it.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('head')[0].innerHTML+'</head>');");
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        vShareImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent share_intent = new Intent();
                // An image is shared only when one was passed in; its file in the image loader's
                // disk cache is copied to the same path with ".jpg" added.
                if (!TextUtils.isEmpty(imageUrl)) {
                    String path = ImageLoader.getInstance().getDiskCache().get(imageUrl).getPath();
                    try {
                        // The extra is set before the copy, so a copy failure is only logged and
                        // the broadcast still carries this path.
                        share_intent.putExtra("imagePath",path + ".jpg");
                        FileUtil.copyAndNotReplaceFile(path,path + ".jpg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    share_intent.putExtra("imageUrl",imageUrl);
                }
                share_intent.putExtra("content", mShareContent);
                share_intent.putExtra("load_url", url);
                share_intent.putExtra("url", url);
                share_intent.putExtra("title", mShareTitle);
                share_intent.putExtra("sub_title", mShareTitle);
                share_intent.putExtra("shareType", 1);
                share_intent.putExtra("appType", 7);
                //传递当前信息到分享
                share_intent.putExtra("contentInfo", new ContentInfo());
                // The share request goes out as a broadcast with the action "share_dialog", so
                // some receiver registered for that action has to show the dialog.
                share_intent.setAction("share_dialog");
                sendBroadcast(share_intent);
            }
        });
        setTitle();
    }

    /**
     * Picks the toolbar header by exact match on the title code: the first four known codes set
     * fixed text or a fixed logo; "1-16" or an empty code shows the default logo; any other value
     * is shown as literal title text.
     */
    private void setTitle() {
        if ("7-21".equals(webTitle)) {
            vTitle.setVisibility(View.VISIBLE);
            vLogo.setVisibility(View.INVISIBLE);
            vTitle.setText(getResources().getString(R.string.video));
        } else if ("28-29".equals(webTitle)) {
            vTitle.setVisibility(View.VISIBLE);
            vLogo.setVisibility(View.INVISIBLE);
            vTitle.setText(getResources().getString(R.string.feature));
        } else if ("1".equals(webTitle)) {
            vTitle.setVisibility(View.INVISIBLE);
            vLogo.setVisibility(View.VISIBLE);
            vLogo.setImageResource(R.drawable.boy_logo);
        } else if ("16".equals(webTitle)) {
            vTitle.setVisibility(View.INVISIBLE);
            vLogo.setVisibility(View.VISIBLE);
            vLogo.setImageResource(R.drawable.girl_logo);
        } else if ("1-16".equals(webTitle) || PublicFunction.isTextEmpty(webTitle)) {
            vTitle.setVisibility(View.INVISIBLE);
            vLogo.setVisibility(View.VISIBLE);
            vLogo.setImageResource(R.drawable.yoho_logo);
        } else {
            vTitle.setVisibility(View.VISIBLE);
            vLogo.setVisibility(View.INVISIBLE);
            vTitle.setText(webTitle);
        }
    }

    /**
     * Returns true and finishes the activity for any URL with the custom scheme, choosing the
     * target by the first match in order: a wallpaper JSON suffix, then "lookbook",
     * "sneakerdoctor", "community", and otherwise the live video screen; any other URL returns
     * false.
     */
    private boolean checkIsLiveVideoUrl(String url) {
        if (null != url && url.startsWith("yohoefashion4in1:")) {
            if (url.endsWith("{\"type\":\"wallpaper\"}")) {
                startActivity(HomeActivity.getStartIntent(this, HomeActivity.class, 14));
            } else if (url.indexOf("lookbook") != -1) {//lookbook跳转
                // The lookbook and community targets take the id that CommonUtils.getTextRight
                // gives for the URL and "id=".
                startActivity(AggregationActivity.getStartUpIntent(this, CommonUtils.getTextRight(url, "id=")));
            } else if (url.indexOf("sneakerdoctor") != -1) {//球鞋医生
                Intent i = new Intent(this, SneakerDoctorQAActivity.class);
                startActivity(i);
            } else if (url.indexOf("community") != -1) {//社区
                Intent i = new Intent(this, PostsDetailActivity.class);
                i.putExtra("postId", CommonUtils.getTextRight(url, "id="));
                this.startActivity(i);
            } else {
                LiveStatusInfo liveStatusInfo = new LiveStatusInfo();
                Intent intent = new Intent(this, LiveVideoActivity.class);
                try {
                    // Everything after the last "live=" is parsed as a JSON object. If parsing
                    // fails or a key is missing, the exception is logged and LiveVideoActivity
                    // still starts, just without the "content" extra.
                    JSONObject custom_content = JSONObjectInstrumentation.init(url.substring(url.lastIndexOf("live=") + "live=".length()));
                    ContentInfoV2 v2 = new ContentInfoV2();
                    v2.setCid(custom_content.getString("p"));
                    String app = custom_content.getString("app");
                    // An empty "app" or "contentType" string becomes 0, so {"app":""} sets app 0
                    // and {"app":"3"} sets 3.
                    if (!"".equals(app) && app != null) {
                        v2.setApp(Integer.parseInt(app));
                    } else {
                        v2.setApp(0);
                    }
                    v2.setRid(custom_content.getString("mergeId"));
                    String contentType = custom_content.getString("contentType");
                    if (!"".equals(contentType) && contentType != null) {
                        v2.setContentType(Integer.parseInt(contentType));
                    } else {
                        v2.setContentType(0);
                    }
                    intent.putExtra("content", v2);
                    intent.putExtra("chanel_id", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the page, stops loading and detaches both clients before destroy() releases the
        // WebView.
        wvWebview.loadUrl("about:blank");
        wvWebview.stopLoading();
        wvWebview.setWebChromeClient(null);
        wvWebview.setWebViewClient(null);
        wvWebview.destroy();
        wvWebview.setVisibility(View.GONE);
        loadView.loadSuccess();
    }

    @Override
    public void finish() {
        // Each close, including those from checkIsLiveVideoUrl, reports result code 4096 to the
        // caller.
        setResult(4096);
        super.finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }

    /**
     * Exposed to page script as "local_obj"; WebView calls its methods off the main thread.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // The title is the text between the title tags; the description is the content
            // attribute that follows a "description" attribute.
            mShareTitle = CommonUtils.getBetweenText(html, "<title>", "</title>");
            mShareContent = CommonUtils.getBetweenText(html, "description\" content=\"", "\">");
            if (!PublicFunction.isTextEmpty(mShareTitle)) {
                // View changes must run on the main thread, so the header update is posted to the
                // main looper; it replaces the logo with the trimmed page title.
                new android.os.Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        vLogo.setVisibility(View.INVISIBLE);
                        vTitle.setVisibility(View.VISIBLE);
                        vTitle.setText(mShareTitle.trim());
                    }
                });
            }
        }
    }

    /**
     * Another JavaScript-callable object that appends a full HTML document built from the given
     * page markup to urlData.
     */
    class Handler {

        @JavascriptInterface
        public void show(String data) {
            // The substring starts at the "<title>" tag itself, so the stored title keeps that
            // opening tag.
            mShareTitle = data.substring(data.indexOf("<title>"), data.indexOf("</title>"));
            String value = "<!doctype html>"
                    + "<html>"
                    + "<head>"
                    + "<meta charset=\"UTF-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0 user-scalable=no\" />"
                    + "<meta content=\"yes\" name=\"apple-mobile-web-app-capable\" />"
                    + "<meta content=\"yes\" name=\"apple-touch-fullscreen\" />"
                    + "<meta content=\"telephone=no\" name=\"format-detection\" />"
                    + "<meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\" />"
                    + "<meta property=\"wb:webmaster\" content=\"WB_WEBMASTER_ID\" /> "
                    + "<meta property=\"qc:admins\" content=\"QC_ADMINS_ID\" />"
                    + "<link rel=\"stylesheet\" href=\"http://res.example/res/www/css/mobile.css?v=1.1.7\" />"
                    + "</head>"
                    + "<body>";
            urlData += value;
            // Replacing the M-topLogo class attribute with a hidden style keeps that element's
            // space but makes it invisible.
            urlData += data.replace("class=\"M-topLogo\"", "style=\"visibility:hidden;\"");
            urlData += "</body></html>";
        }
    }

}
