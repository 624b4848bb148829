/*
 * Opens each main tab through its tab-bar view and checks the fragment it shows, against a server
 * that holds an article, a video and a sneaker block. Before each test the static magazine page is
 * cleared, the server data is set and HomeActivity is launched. tap clicks a tab, idles the main
 * looper and returns the visible fragment tagged with that tab. shows polls the view tree through
 * contains until a text appears, letting work finish between tries. The last test starts a second
 * HomeActivity from a wallpaper intent and checks that the magazine pager lands on its second
 * page.
 */
package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.AppStarter;
import cn.prirator.news.StandIn;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.SearchActivity;
import cn.prirator.news.ui.fragment.FindFragment;
import cn.prirator.news.ui.fragment.HomeFragment;
import cn.prirator.news.ui.fragment.MagazineFragment;
import cn.prirator.news.ui.fragment.MagazineMainFragment;
import cn.prirator.news.ui.fragment.VideoFragment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each main tab opens from the home screen's tab bar, as the user taps it, and shows what the server has.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Content 2001 has type 0 and content 2002 has type 1. The home tab test looks for 2001's
     * title and the video tab test for 2002's.
     */
    private static final JSONArray CONTENTS = new JSONArray()
            .put(content("2001", 0, 1488340000L, "秋季球鞋清单"))
            .put(content("2002", 1, 1488330000L, "原宿街拍视频"));

    private HomeActivity home;

    /**
     * JSONObject.put throws a checked JSONException, which a static field initializer cannot let
     * out, so it is rethrown as IllegalStateException.
     */
    private static JSONObject content(String id, int type, long time, String title) {
        try {
            return new JSONObject().put("id", id).put("cid", id).put("app", 1).put("channelID", "101")
                    .put("contentType", type).put("create_time", time).put("title", title).put("subtitle", "")
                    .put("image", "http://127.0.0.1/" + id + ".jpg").put("tag", new JSONArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startTheApp() throws Exception {
        // MagazineMainFragment keeps its page in a static field; each test here is a fresh start of the app
        Field page = MagazineMainFragment.class.getDeclaredField("mMagazineHomeFragment");
        // setAccessible lets the test write the field whatever its access level. The null receiver
        // works only because the field is static.
        page.setAccessible(true);
        page.set(null, null);
        StandIn.start(new JSONObject().put("contents", CONTENTS)
                .put("findSneaker", new JSONObject().put("image", "http://127.0.0.1/sneaker.jpg").put("link", "")));
        home = (HomeActivity) AppStarter.launch();
    }

    /**
     * Takes a tab-bar view id and the matching tab constant. It fails unless getCurTab reports
     * that tab and a visible fragment is tagged with the tab's string form. Idling the main looper
     * first runs the work posted by the click.
     */
    private Fragment tap(int tabView, int tab) {
        home.findViewById(tabView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tab, home.getCurTab());
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab));
        assertNotNull(fragment);
        assertTrue(fragment.isVisible());
        return fragment;
    }

    /** Lets the requests come back and the lists lay out, until the text shows under the view. */
    private static boolean shows(View root, String text) throws InterruptedException {
        // Makes up to 60 tries, each sleeping 50 ms of real time and advancing the looper by 100
        // ms, so it waits about 3 seconds in real time before returning false.
        for (int i = 0; i < 60; i++) {
            if (contains(root, text)) {
                return true;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    private static boolean contains(View view, String text) {
        // Matching is by substring, and only TextViews that are shown count, so text inside hidden
        // views or under a hidden ancestor never matches.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Searches depth first through every child and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theHomeTabShowsTheServersArticles() throws Exception {
        Fragment fragment = tap(R.id.home_tab_home, HomeActivity.TAB_HOME);

        assertTrue(fragment instanceof HomeFragment);
        assertTrue(shows(fragment.getView(), "秋季球鞋清单"));
    }

    @Test
    public void theFindTabsSearchBarOpensTheSearchScreen() {
        Fragment fragment = tap(R.id.home_tab_find, HomeActivity.TAB_FIND);
        assertTrue(fragment instanceof FindFragment);

        fragment.getView().findViewById(R.id.search_input_layout).performClick();

        // The search bar must start SearchActivity with a search_from extra of 1.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("search_from", 0));
    }

    @Test
    public void theVideoTabListsTheServersVideos() throws Exception {
        Fragment fragment = tap(R.id.home_tab_video, HomeActivity.TAB_VIDEO);
        assertTrue(fragment instanceof VideoFragment);

        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.video_pager);
        // The video pager must have two pages, and its first child must show the video's title.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(shows(pager.getChildAt(0), "原宿街拍视频"));
    }

    @Test
    public void theMagazineTabOpensOnTheMagazines() throws Exception {
        Fragment fragment = tap(R.id.home_tab_magazine, HomeActivity.TAB_MAGAZINE);
        assertTrue(fragment instanceof MagazineFragment);

        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.magazine_pager);
        // The magazine pager must start on page 0, and the tab's child fragments must include a
        // MagazineMainFragment that is resumed.
        assertEquals(0, pager.getCurrentItem());
        boolean magazines = false;
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            magazines |= page instanceof MagazineMainFragment && page.isResumed();
        }
        assertTrue(magazines);
    }

    @Test
    public void aWallpaperPushOpensTheMagazineTabOnItsWallpaperPage() {
        // TAB_WALLPAPER is passed as the start tab. The new activity must show the magazine tab
        // with its pager on page 1.
        Intent intent = HomeActivity.getStartIntent(home, HomeActivity.class, HomeActivity.TAB_WALLPAPER);
        // setup takes the new activity through create, start and resume before the looper is
        // idled.
        HomeActivity pushed = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment fragment = pushed.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_MAGAZINE));
        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.magazine_pager);
        assertEquals(1, pager.getCurrentItem());
    }
}
