/*
 * Opens a seeded live as from the video tab and checks the player, the detail page and a like. The
 * seed's collections hold two rows for content 4101, and the detail's like count follows those
 * rows, not the content's liveLike of 12. Live.start signs the user out, so the like is made
 * signed out. The test checks that like both in the server's collections list and in
 * FavoriteManager's local favourites.
 */
package cn.prirator.news.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.FavoriteManager;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.ui.activity.LiveVideoActivity;

import com.tencent.rtmp.TXRtmpApi;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * A live opened from the video tab: the stream goes to the Tencent player, the detail page shows the content and
 * its likes from the server, and a like by a signed-out user is sent and kept among the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {

    @Test
    public void playsTheStreamShowsTheDetailAndLikes() throws Exception {
        final StandInServer server = Live.start(new JSONObject()
                .put("contents", new JSONArray().put(Live.content("4101", 5, 1490000000L, "球鞋展现场直播")
                        .put("room_id", "4101").put("liveTime", "1490000000").put("liveLike", "12")
                        .put("liveUrl", "rtmp://127.0.0.1/live/4101")))
                .put("collections", new JSONArray().put(new JSONObject().put("cid", "4101").put("who", "8"))
                        .put(new JSONObject().put("cid", "4101").put("who", "9"))));
        ActivityController<LiveVideoActivity> controller = Live.open("4101", 5);
        final LiveVideoActivity live = controller.get();
        final ViewPager pages = (ViewPager) live.findViewById(R.id.living_pager);
        Live.waitFor("the stream to begin", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.getCurrentItem() == 1; // play begun: the screen turns to the chat
            }
        });
        // The player's static sPlayUrl is read by reflection to see which URL reached it.
        Field url = TXRtmpApi.class.getDeclaredField("sPlayUrl");
        url.setAccessible(true);
        assertEquals("rtmp://127.0.0.1/live/4101", url.get(null));
        assertEquals(View.GONE, live.findViewById(R.id.loading_layout).getVisibility());

        pages.setCurrentItem(0); // back to the detail
        final TextView likes = (TextView) live.findViewById(R.id.love_num_txt);
        // The two seeded collections rows for cid 4101, from who 8 and 9, make the shown count 2.
        Live.waitFor("the likes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(likes.getText().toString());
            }
        });
        assertTrue(Live.shows(live.getWindow().getDecorView(), "球鞋展现场直播"));

        // A like adds one: the count shows 3, and the server's collections list grows to three
        // rows.
        live.findViewById(R.id.love_img).performClick();
        Live.waitFor("the like to be counted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3".equals(likes.getText().toString());
            }
        });
        assertEquals(3, server.list("collections").length());
        @SuppressWarnings("unchecked")
        List<ContentInfo> favourites = (List<ContentInfo>) (List<?>) FavoriteManager.newInstance().getFavorite();
        assertEquals("4101", favourites.get(0).getRid());
        controller.pause().stop().destroy();
    }
}
