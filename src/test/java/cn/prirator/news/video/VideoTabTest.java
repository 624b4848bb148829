package cn.prirator.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.prirator.magazine.R;
import cn.prirator.news.AppStarter;
import cn.prirator.news.livevideo.Live;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.widget.CustomFrameLayout.HeaderAndFooterRecyclerViewAdapter;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video tab (tab 4): its video page and its live page, each a page of 30 from the server and the next page at
 * the end of the list; a video opens the content screen as a video, a live opens the live screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    @Test
    public void listsVideosAndLivesPageByPageAndOpensThem() throws Exception {
        JSONArray contents = new JSONArray();
        for (int i = 1; i <= 31; i++) { // 31 videos: a page of 30, then one more
            // Earlier publish times for higher i, so 短片 1 is newest and listed first.
            contents.put(Live.content(String.valueOf(3100 + i), 1, 1490000000L - i * 60, "短片 " + i));
        }
        // Content type 5 with a room id belongs on the live page, not among the 31 videos.
        contents.put(Live.content("3201", 5, 1490000000L, "球鞋展现场直播").put("room_id", "3201"));
        Live.start(new JSONObject().put("contents", contents));

        HomeActivity home = (HomeActivity) AppStarter.launch();
        home.findViewById(R.id.home_tab_video).performClick();
        Live.idle();
        // The tab fragment is tagged with the tab number as a string.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_VIDEO));
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.video_pager);
        final RecyclerView videos = (RecyclerView) pager.getChildAt(0).findViewById(R.id.home_recycler);
        Live.waitFor("the first page of videos", count(videos, 30));
        assertTrue(Live.shows(videos, "短片 1"));

        videos.scrollBy(0, 1000000); // to the end: the next page, which follows on from the first
        Live.waitFor("the second page of videos", count(videos, 31));
        videos.scrollBy(0, 1000000);
        // A further scroll must load nothing more: the second page held the only remaining video,
        // so the count stays exactly 31.
        Live.waitFor("the end of the list", count(videos, 31));
        assertEquals(31, items(videos));
        // Position 30 is the 31st video, which is the second page's only item.
        videos.scrollToPosition(30);
        Live.idle();
        assertTrue(Live.shows(videos, "短片 31"));

        videos.scrollToPosition(0);
        Live.idle();
        // The first row is the newest video, 3101.
        videos.getChildAt(0).findViewById(R.id.rl_video_root).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("isVideo", false));
        assertEquals("3101", ((ContentInfoV2) video.getSerializableExtra("content")).getCid());

        pager.setCurrentItem(1); // the user swipes to the live page
        // The second page's view is looked up only after switching to it.
        final RecyclerView lives = (RecyclerView) pager.getChildAt(1).findViewById(R.id.home_recycler);
        Live.waitFor("the live page", count(lives, 1));
        assertTrue(Live.shows(lives, "球鞋展现场直播"));
        lives.getChildAt(0).findViewById(R.id.rl_video_root).performClick();
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        ContentInfoV2 content = (ContentInfoV2) live.getSerializableExtra("content");
        assertEquals("3201", content.getCid());
        assertEquals(5, content.getContentType());
    }

    /** The list's items, without the footer that shows that more is loading. */
    private static int items(RecyclerView list) {
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) list.getAdapter();
        // The footer that shows loading is left out, so counts are of content rows only.
        return adapter.getItemCount() - adapter.getFooterViewsCount();
    }

    private static Callable<Boolean> count(final RecyclerView list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least n, so a wait also succeeds when more rows have already arrived.
                return items(list) >= n;
            }
        };
    }
}
