/*
 * Drives the find tab under Robolectric. seed builds a server payload of four themes with their
 * lookbooks and tagged articles, plus a channel and a sneaker block, and the test passes it to
 * Screens.start before launching the app. openFindTab taps the tab and returns its list once the
 * last theme is listed. The test then taps the first theme and the sneaker image and checks which
 * screen each start intent names. seed and openFindTab are static and package-visible, and
 * openFindTab needs a launched HomeActivity whose server already holds a seed payload.
 */
package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import cn.prirator.magazine.R;
import cn.prirator.news.AppStarter;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.SneakerDoctorQAActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The find tab, as the reader taps it: the latest themes from the server, each opening its aggregation page, and
 * the sneaker block that opens the sneaker doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    /**
     * Each index i from 1 to 4 gives a theme id "30"+i and an article id "70"+i, and the article's
     * tag carries the theme id, which ties the article to its theme. For i = 1 this gives theme
     * 301, article 701 and update_time 1488339000; for i = 4 it gives 304, 704 and 1488336000, so
     * times fall as i grows.
     */
    static JSONObject seed() throws Exception {
        JSONArray themes = new JSONArray();
        JSONArray contents = new JSONArray();
        JSONArray lookbooks = new JSONArray();
        for (int i = 1; i <= 4; i++) {
            String id = "30" + i;
            themes.put(new JSONObject().put("id", id).put("title", "第" + i + "个专题").put("summary", "专题" + i)
                    .put("update_time", 1488340000L - i * 1000).put("contents", new JSONArray().put("70" + i)));
            lookbooks.put(new JSONObject().put("id", id).put("title", "第" + i + "个专题").put("logo", "")
                    .put("banners", new JSONArray().put(new JSONObject().put("id", "1").put("image",
                            "http://127.0.0.1/" + id + "-banner.jpg").put("linkType", 1).put("cid", "70" + i)
                            .put("rid", "70" + i).put("app", "1").put("contentType", 0))));
            // Articles are built with HomeFeedTest.news, and their tag array is then replaced by
            // one entry of type "3" that names the theme.
            contents.put(HomeFeedTest.news("70" + i, 1488340000L - i * 1000, "专题文章" + i)
                    .put("tag", new JSONArray().put(new JSONObject().put("tag_id", id).put("tag_name", "专题")
                            .put("type", "3"))));
        }
        return new JSONObject().put("themes", themes).put("contents", contents).put("lookbooks", lookbooks)
                .put("channels", new JSONArray().put(new JSONObject().put("id", "1").put("channel_name", "潮流")))
                .put("findSneaker", new JSONObject().put("image", "http://127.0.0.1/sneaker.jpg")
                        .put("link", "http://127.0.0.1/sneakerdoctor").put("linkType", 1));
    }

    static RecyclerView openFindTab(HomeActivity home) throws Exception {
        home.findViewById(R.id.home_tab_find).performClick();
        Reading.idle();
        // The fragment is looked up by the string form of HomeActivity.TAB_FIND, the tag the tab
        // was added under.
        Fragment find = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_FIND));
        RecyclerView list = (RecyclerView) find.getView().findViewById(R.id.find_content);
        // The fourth theme is the last one seeded, so any caller fails here if the list was never
        // filled from the server.
        assertTrue(Reading.listHolds(list, "第4个专题"));
        return list;
    }

    @Test
    public void theThemesOpenTheirPagesAndTheSneakerBlockOpensTheDoctor() throws Exception {
        Screens.start(seed().toString());
        HomeActivity home = (HomeActivity) AppStarter.launch();
        RecyclerView list = openFindTab(home);

        assertTrue(Reading.holds(list, "第1个专题"));
        Reading.tapRow(list, "第1个专题");
        Intent theme = Reading.started(home);
        // Only the component of the intent built for theme 301 is compared; the id extra is
        // checked on its own on the next line.
        assertEquals(AggregationActivity.getStartUpIntent(home, "301").getComponent(), theme.getComponent());
        assertEquals("301", theme.getStringExtra(AggregationActivity.EXTRA_ID));

        // The sneaker image is found inside the list itself, so the sneaker block is one of the
        // RecyclerView's rows.
        list.findViewById(R.id.sneaker_headimg).performClick();
        assertEquals(SneakerDoctorQAActivity.class.getName(), Reading.started(home).getComponent().getClassName());
    }
}
