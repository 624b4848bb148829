/*
 * Exercises the home tab under Robolectric against data passed to StandIn.start. start seeds five
 * articles, a bulletin and a banner and then launches the app, and homeTab finds the home
 * fragment's view. One test pages the recycler list by scrolling to its end until the no-more
 * footer shows. The others tap rows and check the intent each card starts: articles, videos,
 * topics, community posts, post pictures and ads, plus a pull to refresh that raises a live alert
 * dialog. news is static and package-visible, so FindTabTest builds its articles the same way.
 */
package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.AppStarter;
import cn.prirator.news.StandIn;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.ImagePagerActivity;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.ui.activity.YohoNowWebViewActivity;

import com.prirator.app.community.posts.ui.PostsDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The home tab, as the app opens on it: the server's recommend list with its banner and bulletin, the next page
 * at the end of the list until there is none, and the cards that open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Builds one article whose id and cid are the same, with app 1, channel 101 and content type
     * 0. Callers change contentType or tag with a later put, since JSONObject.put replaces the
     * value of an existing key.
     */
    static JSONObject news(String id, long time, String title) throws Exception {
        return new JSONObject().put("id", id).put("cid", id).put("app", 1).put("channelID", "101")
                .put("contentType", 0).put("create_time", time).put("title", title).put("subtitle", "")
                .put("image", "http://127.0.0.1/" + id + ".jpg").put("tag", new JSONArray());
    }

    private static HomeActivity start() throws Exception {
        JSONArray contents = new JSONArray();
        // Ids run from 401 to 405 and times fall by 1000 per step: article 1 is at 1488339000 and
        // article 5 at 1488335000, so the newest comes first.
        for (int i = 1; i <= 5; i++) {
            contents.put(news("40" + i, 1488340000L - i * 1000, "第" + i + "篇文章"));
        }
        // The bulletin and the banner both point at content 401, the first article.
        StandIn.start(new JSONObject().put("contents", contents)
                .put("bulletin", new JSONObject().put("isBulletin", true).put("label", "发售快讯")
                        .put("title", "球鞋发售提醒").put("linkType", "1").put("id", "401").put("cid", "401")
                        .put("app", 1).put("contentType", 0))
                .put("banners", new JSONArray().put(new JSONObject().put("channelId", "home")
                        .put("image", "http://127.0.0.1/b.jpg").put("title", "首页横幅").put("linkType", 0)
                        .put("cid", "401").put("rid", "401").put("app", 1).put("contentType", 0))));
        return (HomeActivity) AppStarter.launch();
    }

    private static View homeTab(HomeActivity home) {
        // Fragments are found by the string form of their tab constant, here
        // HomeActivity.TAB_HOME.
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_HOME));
        return fragment.getView();
    }

    @Test
    public void theFeedShowsItsFirstPageThenTheNextAtTheEndAndStopsAfterTheLast() throws Exception {
        View tab = homeTab(start());
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.home_recycler);

        // These checks require article 5 to be absent from the first page, so it can only arrive
        // with a later one.
        assertTrue(Reading.listHolds(list, "第4篇文章"));
        assertTrue("the bulletin", Reading.listHolds(list, "发售快讯"));
        int firstPage = list.getAdapter().getItemCount();
        assertFalse(Reading.holds(list, "第5篇文章"));

        // Two scrolls of 100000 pixels drive the list to its end. That must bring in the next
        // page, which holds article 5, and raise the item count.
        list.scrollBy(0, 100000);
        list.scrollBy(0, 100000);
        assertTrue(Reading.listHolds(list, "第5篇文章"));
        int secondPage = list.getAdapter().getItemCount();
        assertTrue(secondPage > firstPage);

        // Scrolling up 300 pixels and down again reaches the end a second time. With nothing left,
        // the footer must show the no-more text and the item count must stay at the second page's
        // value.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        assertTrue(Reading.shows(tab, tab.getContext().getString(R.string.cube_views_load_more_loaded_no_more)));
        assertEquals(secondPage, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewsCardOpensItsArticle() throws Exception {
        HomeActivity home = start();

        // Tapping the second article must start ContentDetailActivity with a ContentInfoV2 whose
        // rid is 402, the id that news gave it.
        Reading.tap(homeTab(home), "第2篇文章");

        Intent next = Reading.started(home);
        assertEquals(ContentDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("402", ((ContentInfoV2) next.getSerializableExtra("content")).getRid());
    }

    @Test
    public void theVideoTopicForumAndAdCardsOpenTheirScreens() throws Exception {
        // Two plain contents, one of them turned into a video by contentType 1, plus three
        // homeCards of types 2, 5 and 6. Their params describe a topic, a community post with two
        // pictures, and an ad that links to a local URL.
        StandIn.start(new JSONObject().put("contents", new JSONArray()
                .put(news("401", 1488340000L, "第1篇文章"))
                .put(news("450", 1488339000L, "街头视频").put("contentType", 1)))
                .put("homeCards", new JSONArray()
                        .put(new JSONObject().put("type", 2).put("params", new JSONObject().put("id", "460")
                                .put("cid", "460").put("app", 1).put("contentType", 0).put("title", "冬季专题")
                                .put("create_time", 1488338000L).put("tag", new JSONArray())))
                        .put(new JSONObject().put("type", 5).put("params", new JSONObject().put("tid", "880")
                                .put("title", "球鞋社区帖").put("tag", "球鞋区").put("tag_id", 12).put("uid", 9001)
                                .put("nickName", "小潮").put("create_time", 1488337500L).put("images", new JSONArray()
                                        .put(new JSONObject().put("img", "http://127.0.0.1/p1.jpg").put("size", "400x300"))
                                        .put(new JSONObject().put("img", "http://127.0.0.1/p2.jpg").put("size", "400x300")))))
                        .put(new JSONObject().put("type", 6).put("params", new JSONObject().put("id", "470")
                                .put("title", "品牌广告").put("linkType", 3).put("link", "http://127.0.0.1/ad")
                                .put("image", "").put("create_time", 1488337000L).put("show_title", true)))));
        HomeActivity home = (HomeActivity) AppStarter.launch();
        RecyclerView list = (RecyclerView) homeTab(home).findViewById(R.id.home_recycler);
        assertTrue(Reading.listHolds(list, "冬季专题"));

        // The video row opens the same detail screen as an article, and only the isVideo extra
        // tells them apart.
        Reading.tapRow(list, "街头视频");
        Intent video = Reading.started(home);
        assertEquals(ContentDetailActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("isVideo", false));

        // The topic card must open with cid 460 and a from extra of 2.
        Reading.tapRow(list, "冬季专题");
        Intent topic = Reading.started(home);
        assertEquals("460", ((ContentInfoV2) topic.getSerializableExtra("content")).getCid());
        assertEquals(2, topic.getIntExtra("from", 0));

        // The post and ad cards sit further down the list, so the list is scrolled to its end
        // before they are looked for.
        list.scrollBy(0, 100000);
        list.scrollBy(0, 100000);
        assertTrue(Reading.listHolds(list, "品牌广告"));
        assertTrue(Reading.holds(list, "球鞋社区帖"));
        // Tapping the second picture of the post must open the pager at index 1, the zero-based
        // position of that picture.
        Reading.row(list, "球鞋社区帖").findViewById(R.id.postslist_item_content_pic_two).performClick();
        Intent pictures = Reading.started(home);
        assertEquals(ImagePagerActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(1, pictures.getIntExtra("image_index", 0));
        // Tapping the row itself rather than a picture must open the post, with its tid 880 passed
        // as postId.
        Reading.tapRow(list, "球鞋社区帖");
        Intent post = Reading.started(home);
        assertEquals(PostsDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("880", post.getStringExtra("postId"));
        // The ad card must open the web view with its link as the url extra.
        Reading.tapRow(list, "品牌广告");
        Intent ad = Reading.started(home);
        assertEquals(YohoNowWebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ad", ad.getStringExtra("url"));
    }

    @Test
    public void aPullToRefreshShowsTheLiveThatIsOnAndItsAlertOpensTheLive() throws Exception {
        // The second content has contentType 5. After a refresh it must show up as a live alert
        // dialog whose tip text is its title.
        StandIn.start(new JSONObject().put("contents", new JSONArray()
                .put(news("401", 1488340000L, "第1篇文章"))
                .put(news("480", 1488339000L, "马拉松直播").put("contentType", 5))));
        HomeActivity home = (HomeActivity) AppStarter.launch();
        final View tab = homeTab(home);
        assertTrue(Reading.listHolds((RecyclerView) tab.findViewById(R.id.home_recycler), "第1篇文章"));

        ((PtrFrameLayout) tab.findViewById(R.id.home_ptr_frame)).autoRefresh();
        // The alert is not checked at once after autoRefresh. waitFor polls until ShadowDialog's
        // latest dialog exists and is showing.
        Reading.waitFor("the live alert", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });

        TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popTip);
        assertEquals("马拉松直播", tip.getText().toString());
        // Clicking the tip must start LiveVideoActivity.
        tip.performClick();
        assertEquals(LiveVideoActivity.class.getName(), Reading.started(home).getComponent().getClassName());
    }
}
