/*
 * Exercises the aggregation page for tag "301" against a seeded server. Every test goes through
 * open(), which builds the activity and then waits until the list holds the first article, so
 * later checks do not race the load. Each test takes FindTabTest.seed(), changes one piece of it
 * and starts the server with Screens.start. It then reads the screen, the latest dialog or the
 * next started intent. The follow test also reads the server's "focus" list, which only gains a
 * record once Screens.signIn has set a reader.
 */
package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.LiveVideoActivity;

import com.daimajia.slider.library.SliderLayout;
import com.prirator.yohologinsdk.sdk.loginandregist.ui.LoginAndRegisterActivity;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * A tag's aggregation page, as a find theme opens it: its title and its contents from the server, and following
 * it, which needs a signed-in reader and is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AggregationTest {

    /**
     * Opens the page with a start-up intent for tag "301" and blocks until "专题文章1" is in the
     * RecyclerView, so every caller gets a page whose contents have already come back from the
     * server.
     */
    private static AggregationActivity open() throws Exception {
        final AggregationActivity page = Screens.open(AggregationActivity.class,
                AggregationActivity.getStartUpIntent(Screens.app(), "301"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_aggregation);
        assertTrue(Reading.listHolds(list, "专题文章1"));
        return page;
    }

    @Test
    public void thePageShowsItsTitleAndItsContentsAndItsMenuSharesAnUnfollowedTag() throws Exception {
        JSONObject seed = FindTabTest.seed();
        // Adds channel 101 to the seed, which is what lets the list label the article with the
        // channel tag "#街头".
        seed.getJSONArray("channels").put(new JSONObject().put("id", "101").put("channel_name", "街头"));
        Screens.start(seed.toString());

        AggregationActivity page = open();

        assertTrue(Reading.shows(page, "第1个专题"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_aggregation);
        assertTrue(Reading.holds(list, "专题文章1"));
        assertTrue(Reading.holds(list, "#街头"));
        assertTrue(!Reading.holds(list, "专题文章2"));

        page.findViewById(R.id.focus_more_img).performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog()
                .findViewById(cn.prirator.library.R.id.select_dialog_listview);
        // An unfollowed tag's menu has exactly one entry, the share item, so adding any other
        // entry for this state breaks the count of 1.
        assertEquals(1, menu.getAdapter().getCount());
        assertEquals("分享", menu.getAdapter().getItem(0));
    }

    @Test
    public void aBannerOfALiveOpensTheLive() throws Exception {
        JSONObject seed = FindTabTest.seed();
        // Setting contentType 5 on the first lookbook's first banner makes it a live's banner,
        // which must start LiveVideoActivity.
        seed.getJSONArray("lookbooks").getJSONObject(0).getJSONArray("banners").getJSONObject(0).put("contentType", 5);
        Screens.start(seed.toString());
        final AggregationActivity page = open();

        // The slider only exists once the page's data has arrived, so findViewById can return null
        // until then.
        Reading.waitFor("the banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.slider) != null;
            }
        });
        ((SliderLayout) page.findViewById(R.id.slider)).getCurrentSlider().getView().performClick();
        assertEquals(LiveVideoActivity.class.getName(), Reading.started(page).getComponent().getClassName());
    }

    @Test
    public void followingAsksASignedOutReaderToSignInAndIsKeptForASignedInOne() throws Exception {
        final StandInServer server = Screens.start(FindTabTest.seed().toString());
        AggregationActivity page = open();

        page.findViewById(R.id.bottom_focus_layout).performClick();
        // For a signed-out reader the tap starts the login screen instead of sending a follow, so
        // the server's focus list must still be empty.
        Intent login = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, server.list("focus").length());

        Screens.signIn("42");
        page.findViewById(R.id.bottom_focus_layout).performClick();
        // The follow is sent asynchronously, so this polls until the server holds exactly one
        // focus record whose uid is the signed-in "42". The record's id is then checked against
        // the page's tag "301".
        Reading.waitFor("the follow", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JSONArray focus = server.list("focus");
                return focus.length() == 1 && "42".equals(focus.getJSONObject(0).getString("uid"));
            }
        });
        assertEquals("301", server.list("focus").getJSONObject(0).getString("id"));
    }
}
