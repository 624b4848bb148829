/*
 * Exercises the content detail screen reached from the home list, against a seed of three
 * articles, one user 42 and one comment on 601. article builds an item with an HTML body, one tag
 * and two images, and seed starts the server with them. openFromHome launches the app, taps the
 * home card with a given title and opens the detail from the started intent. waitForArticle polls
 * until the title text is filled. The tests cover the article view, picture stories, the image
 * pager, likes, sharing and the error view.
 */
package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.AppStarter;
import cn.prirator.news.db.ContentDetailDAO;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.ImagePagerActivity;
import cn.prirator.news.ui.fragment.MultiPictureFragment;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The content detail as a home card opens it: the article with its related posts, a picture story's pages, the
 * like that the server and the device keep, and the error view when the content can't be had.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailTest {

    static JSONObject article(String id, long time, String title, String tagId) throws Exception {
        return HomeFeedTest.news(id, time, title).put("content", "<p>" + title + "的正文。</p>")
                .put("tag", new JSONArray().put(new JSONObject().put("tag_id", tagId).put("tag_name", "sneakers")
                        .put("type", "2")))
                .put("images", new JSONArray()
                        .put(new JSONObject().put("url", "http://127.0.0.1/" + id + "-1.jpg").put("type", 0))
                        .put(new JSONObject().put("url", "http://127.0.0.1/" + id + "-2.jpg").put("type", 0)));
    }

    /**
     * 601 and 602 share tag 11, so each can appear as the other's related post. 603 has its own
     * tag and contentType 4, and is the item the picture test opens. The one comment is on 601 by
     * user 42.
     */
    static StandInServer seed() throws Exception {
        return Screens.start(new JSONObject().put("contents", new JSONArray()
                .put(article("601", 1488340000L, "秋季球鞋清单", "11"))
                .put(article("602", 1488330000L, "复古跑鞋回归", "11"))
                .put(article("603", 1488320000L, "东京街拍", "12").put("contentType", 4)))
                .put("users", new JSONArray().put(new JSONObject().put("uid", "42").put("nickName", "Lin")))
                .put("comments", new JSONArray().put(new JSONObject().put("id", "1").put("cid", "601")
                        .put("uid", "42").put("nickName", "Lin").put("content", "好看").put("platform", "yoho")
                        .put("publishTime", 100)))
                .toString());
    }

    /** Starts the app and opens the home card of this title, as the reader taps it. */
    static ContentDetailActivity openFromHome(String title) throws Exception {
        HomeActivity home = (HomeActivity) AppStarter.launch();
        // The home tab fragment is looked up by the tag String.valueOf(HomeActivity.TAB_HOME).
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_HOME));
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.home_recycler);
        // listHolds waits for the card, so the tap lands on a loaded list.
        assertTrue(Reading.listHolds(list, title));
        Reading.tapRow(list, title);
        Intent next = Reading.started(home);
        assertEquals(ContentDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail is opened from the intent the home screen started, so it gets the same extras
        // a real tap passes.
        return Screens.open(ContentDetailActivity.class, next);
    }

    static void waitForArticle(final ContentDetailActivity detail) throws Exception {
        Reading.waitFor("the article", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any non-empty title counts as a loaded article.
                return ((TextView) detail.findViewById(R.id.content_detail_title)).length() > 0;
            }
        });
    }

    @Test
    public void aHomeCardOpensItsArticleWithTheRelatedPosts() throws Exception {
        seed();
        ContentDetailActivity detail = openFromHome("秋季球鞋清单");
        waitForArticle(detail);

        // Compared after trim, so whitespace around the rendered HTML paragraph doesn't matter.
        assertEquals("秋季球鞋清单的正文。",
                ((TextView) detail.findViewById(R.id.content_detail_text)).getText().toString().trim());
        assertTrue(Reading.shows(detail.findViewById(R.id.content_detail_related_list), "复古跑鞋回归"));
        assertTrue(Reading.shows(detail.findViewById(R.id.content_detail_comment_list), "好看"));

        // the title bar's buttons: each a solid picture of its own colour, and its word
        GradientDrawable back = (GradientDrawable) ((ImageView) detail.findViewById(R.id.content_detail_back)).getDrawable();
        GradientDrawable share = (GradientDrawable) ((ImageView) detail.findViewById(R.id.content_detail_share)).getDrawable();
        assertTrue(back.getIntrinsicWidth() > 0);
        // An alpha of 255 means the back picture is fully opaque, and its colour must differ from
        // the share picture's.
        assertEquals(255, Color.alpha(back.getColor().getDefaultColor()));
        assertNotEquals(back.getColor().getDefaultColor(), share.getColor().getDefaultColor());
        assertTrue(Reading.shows(detail, detail.getString(R.string.word_back)));
        assertTrue(Reading.shows(detail, detail.getString(R.string.share)));
    }

    @Test
    public void aPictureStoryShowsItsPicturesPageByPage() throws Exception {
        seed();
        ContentDetailActivity detail = openFromHome("东京街拍");
        Reading.waitFor("the pictures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // detail() returns null until the picture container holds a MultiPictureFragment
                // with a view.
                return detail(detailPictures(detail)) != null;
            }
        });

        ViewPager pager = (ViewPager) detailPictures(detail).getView().findViewById(R.id.multi_picture_pager);
        // The pager has three pages, but the indicator counts only the two pictures, so it reads
        // "1/2".
        assertEquals("two pictures and the related page", 3, pager.getAdapter().getCount());
        assertEquals("1/2", ((TextView) detailPictures(detail).getView()
                .findViewById(R.id.multi_picture_indicator)).getText().toString());
        // For a picture story the text article view is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.content_detail_article).getVisibility());
    }

    @Test
    public void aPictureOpensInThePagerAtItsPlace() throws Exception {
        // as a card's picture opens it (NewsCommunityHolder)
        Intent intent = new Intent(Screens.app(), ImagePagerActivity.class);
        intent.putExtra("image_urls", new String[] {"http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg",
                "http://127.0.0.1/c.jpg"});
        intent.putExtra("image_type", "1-16");
        // image_index is 0-based: 1 is the second of three URLs, so the bottom indicator reads
        // "2/3".
        intent.putExtra("image_index", 1);
        intent.putExtra("bottomShowPosition", true);
        ImagePagerActivity pager = Screens.open(ImagePagerActivity.class, intent);

        ViewPager pages = (ViewPager) pager.findViewById(R.id.image_pager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertEquals("2/3", ((TextView) pager.findViewById(R.id.image_pager_indicator_bottom)).getText().toString());
        // Moving to index 2 updates the indicator to "3/3" once the looper has run.
        pages.setCurrentItem(2);
        Reading.idle();
        assertEquals("3/3", ((TextView) pager.findViewById(R.id.image_pager_indicator_bottom)).getText().toString());
    }

    /**
     * Looks up the fragment in the picture container, which is null until one is attached.
     */
    private static Fragment detailPictures(ContentDetailActivity detail) {
        return detail.getSupportFragmentManager().findFragmentById(R.id.content_detail_picture_container);
    }

    /**
     * Returns the view only for a MultiPictureFragment, and null for any other fragment or for
     * null.
     */
    private static View detail(Fragment pictures) {
        return pictures instanceof MultiPictureFragment ? pictures.getView() : null;
    }

    @Test
    public void aLikeIsKeptByTheServerAndOnTheDevice() throws Exception {
        StandInServer server = seed();
        Screens.signIn("42");
        ContentDetailActivity detail = openFromHome("秋季球鞋清单");
        waitForArticle(detail);
        final TextView like = (TextView) detail.findViewById(R.id.content_detail_like);
        // The seed has no likes, so the count starts at "0".
        assertEquals("0", like.getText().toString());
        // (the detail's own ask for the like count must have come back first, or its answer undoes the like)
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            Reading.idle();
        }

        // The like is answered asynchronously, and the selected state marks it as done.
        like.performClick();
        Reading.waitFor("the like", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return like.isSelected();
            }
        });

        assertEquals("1", like.getText().toString());
        // The server's collections list records the liker's id under "who".
        assertEquals("42", server.list("collections").getJSONObject(0).getString("who"));
        // The like is also kept on the device for 601.
        assertTrue(new ContentDetailDAO(detail).isLove("601"));
        // opened again, the detail asks the server: the user likes it
        final ContentDetailActivity again = Screens.open(ContentDetailActivity.class, detail.getIntent());
        Reading.waitFor("the like from the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(((TextView) again.findViewById(R.id.content_detail_like)).getText().toString());
            }
        });
        assertTrue(again.findViewById(R.id.content_detail_like).isSelected());
    }

    @Test
    public void aShareGoesThroughShareUtilToTheChosenPlatform() throws Exception {
        seed();
        ContentDetailActivity detail = openFromHome("秋季球鞋清单");
        waitForArticle(detail);

        detail.findViewById(R.id.content_detail_share).performClick();
        Reading.idle();
        android.widget.ListView platforms =
                ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Index 2 of the platform list is 新浪微博, and performItemClick picks that entry.
        assertEquals("新浪微博", platforms.getAdapter().getItem(2).toString());
        platforms.performItemClick(platforms.getChildAt(2), 2, 2);
        Reading.idle();

        // the ShareSDK stand-in has no account: its edit page closes unconfirmed and the share is cancelled
        assertEquals(detail.getString(R.string.content_detail_share_canceled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aContentThatTheServerDoesNotHaveShowsTheErrorView() throws Exception {
        seed();
        // Content 999 isn't in the seed, so the detail request for it can't be answered with an
        // article.
        ContentInfoV2 gone = new ContentInfoV2();
        gone.setCid("999");
        gone.setRid("999");
        gone.setApp(1);
        final ContentDetailActivity detail = Screens.open(ContentDetailActivity.class, ContentDetailActivity
                .getStartIntent(gone, Screens.app(), ContentDetailActivity.class, false));

        Reading.waitFor("the error view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.warn_layout).isShown();
            }
        });
        // The title stays empty because no article was loaded.
        assertEquals(0, ((TextView) detail.findViewById(R.id.content_detail_title)).length());
    }
}
