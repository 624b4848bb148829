/*
 * Opens the app's two browsers on a fixed page and drives their web view clients by hand, since no
 * page is really run. Each yohoefashion4in1: link is handed to a freshly opened browser, and the
 * client must take it rather than load it. The intent that the browser then started is checked for
 * the right screen and extras. The links cover the wallpaper tab, a lookbook, the sneaker doctor,
 * a community post and a live video.
 */
package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.prirator.magazine.R;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.ui.activity.SneakerDoctorQAActivity;
import cn.prirator.news.ui.activity.WebViewActivity;
import cn.prirator.news.ui.activity.YohoNowWebViewActivity;

import com.prirator.app.community.posts.ui.PostsDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The web pages: a link card's page loads in the app's browser, and the page's yohoefashion4in1: links open the
 * app's own screens instead of loading.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Both browsers are given this page; the lookbook id 301 reappears in the lookbook link below.
     */
    private static final String PAGE = "http://127.0.0.1/lookbook/301";

    @Before
    public void seed() throws Exception {
        // An empty seed, because these tests need no server data.
        Screens.start(new JSONObject().toString());
    }

    /** Opens the browser as a home link card (NewsTopicADHolder, link type 3) does. */
    private static YohoNowWebViewActivity openLinkCard() {
        Intent intent = new Intent(Screens.app(), YohoNowWebViewActivity.class);
        intent.putExtra("imageurl", "http://127.0.0.1/ad.jpg");
        // The url extra is the page that the browser loads; the image extra is passed the same way
        // a link card passes it.
        intent.putExtra("url", PAGE);
        return Screens.open(YohoNowWebViewActivity.class, intent);
    }

    /** The page follows a link, as the web view asks its client. */
    private static Intent follow(android.app.Activity page, int webViewId, String link) {
        WebView web = (WebView) page.findViewById(webViewId);
        // The link is handed straight to the web view's client, just as the web view would hand it
        // over when the page follows it.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the client handled the link itself instead of letting the web view load it.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        // Reads the next intent this page started, so a fresh page for each link keeps every
        // intent tied to its own link.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aLinkCardsPageLoadsAndItsAppLinksOpenTheAppsScreens() {
        YohoNowWebViewActivity page = openLinkCard();
        // The loaded URL need only begin with the page, so anything the browser appends after it
        // is allowed.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wvWebview)).getLastLoadedUrl().startsWith(PAGE));

        // A JSON query naming the wallpaper type opens the home screen on its wallpaper tab.
        Intent wallpapers = follow(openLinkCard(), R.id.wvWebview, "yohoefashion4in1://go?{\"type\":\"wallpaper\"}");
        assertEquals(HomeActivity.class.getName(), wallpapers.getComponent().getClassName());
        assertEquals(HomeActivity.TAB_WALLPAPER, wallpapers.getIntExtra("pushType", -1));

        Intent lookbook = follow(openLinkCard(), R.id.wvWebview, "yohoefashion4in1://go?lookbook&id=301");
        assertEquals(AggregationActivity.class.getName(), lookbook.getComponent().getClassName());
        // The lookbook link must start the aggregation screen with the same extras its own
        // start-up intent builds for id 301; the bundles are compared by their text.
        assertEquals(AggregationActivity.getStartUpIntent(Screens.app(), "301").getExtras().toString(),
                lookbook.getExtras().toString());

        Intent doctor = follow(openLinkCard(), R.id.wvWebview, "yohoefashion4in1://go?sneakerdoctor");
        assertEquals(SneakerDoctorQAActivity.class.getName(), doctor.getComponent().getClassName());

        Intent post = follow(openLinkCard(), R.id.wvWebview, "yohoefashion4in1://go?community&id=77");
        // A community link opens the post detail with its id passed as the post id.
        assertEquals(PostsDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("77", post.getStringExtra("postId"));

        Intent live = follow(openLinkCard(), R.id.wvWebview,
                "yohoefashion4in1://go?live={\"p\":\"1006\",\"app\":\"1\",\"mergeId\":\"1006\",\"contentType\":\"5\"}");
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        // The live link's JSON carries 1006, and the live screen receives it in the content it is
        // given.
        assertEquals("1006", ((ContentInfoV2) live.getSerializableExtra("content")).getCid());
    }

    @Test
    public void theSimpleBrowserLoadsItsPageAndOpensALiveLink() {
        Intent intent = new Intent(Screens.app(), WebViewActivity.class);
        intent.putExtra("url", PAGE);
        intent.putExtra("WEB_TITLE", "1");
        WebViewActivity page = Screens.open(WebViewActivity.class, intent);
        WebView web = (WebView) page.findViewById(R.id.activity_webview_native_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(PAGE));

        // The page's finishing is signalled by hand; after it the web view must be visible.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(android.view.View.VISIBLE, web.getVisibility());

        Intent live = follow(page, R.id.activity_webview_native_web,
                "yohoefashion4in1://go?live={\"p\":\"1006\",\"app\":\"1\",\"mergeId\":\"1006\",\"contentType\":\"5\"}");
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        // The same live link followed in the simple browser; here the content's rid is the value
        // checked.
        assertEquals("1006", ((ContentInfoV2) live.getSerializableExtra("content")).getRid());
    }
}
