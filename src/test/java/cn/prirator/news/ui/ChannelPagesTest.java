package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import cn.prirator.magazine.R;
import cn.prirator.news.AppStarter;
import cn.prirator.news.db.ContentListDAO;
import cn.prirator.news.model.ChannelInfo;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.PolymerizationActivity;
import cn.prirator.news.ui.activity.SlideMenuActivity;
import cn.prirator.news.ui.fragment.SubFragment;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The channel pages: a channel of the server's channel list shows its contents page by page until the last and
 * keeps what the reader opened as read, and an article's list tag opens the list of the contents that carry it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPagesTest {

    private static String titles(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ContentInfoV2) {
                sb.append(((ContentInfoV2) item).getTitle()).append(';');
            }
        }
        return sb.toString();
    }

    private static Callable<Boolean> counts(final ListView list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && titles(list).split(";").length == n
                        && titles(list).length() > 0;
            }
        };
    }

    @Test
    public void aChannelListsItsContentsPageByPageAndStopsAfterTheLast() throws Exception {
        JSONArray contents = new JSONArray();
        for (int i = 1; i <= 14; i++) {
            contents.put(HomeFeedTest.news(String.valueOf(800 + i), 1488340000L - i * 1000, "鞋履" + i));
        }
        contents.put(HomeFeedTest.news("899", 1488340000L, "街拍").put("channelID", "102"));
        Screens.start(new JSONObject().put("contents", contents).put("channels", new JSONArray()
                .put(new JSONObject().put("id", "1").put("channel_name", "潮流").put("subChannel", new JSONArray()
                        .put(new JSONObject().put("id", "101").put("channel_name", "鞋履"))
                        .put(new JSONObject().put("id", "102").put("channel_name", "街拍"))))).toString());
        // from the start: the home screen's channel menu lists the server's channels
        Activity home = AppStarter.launch();
        home.findViewById(R.id.home_tab_channels).performClick();
        Reading.waitFor("the channel menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("潮流", menu.getItems()[0].toString());
        menu.clickOnItem(0);
        SlideMenuActivity channel = Screens.next(home, SlideMenuActivity.class);

        ListView list = null;
        for (int i = 0; i < 50 && list == null; i++) {
            Reading.idle();
            for (Fragment f : channel.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                    .getFragments()) {
                if (f instanceof SubFragment && f.getView() != null && "101".equals(
                        ((ChannelInfo) f.getArguments().getSerializable("subFragment")).getChannelID())) {
                    list = (ListView) f.getView().findViewById(R.id.listview_sub);
                }
            }
        }
        final ListView shown = list;
        Reading.waitFor("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.getAdapter() != null && titles(shown).contains("鞋履12;");
            }
        });
        // the first page is the newest twelve (when they all fit on the screen, the list asks for the next at once)
        assertTrue(titles(list).startsWith("鞋履1;鞋履2;鞋履3;鞋履4;鞋履5;鞋履6;鞋履7;鞋履8;鞋履9;鞋履10;鞋履11;鞋履12;"));
        assertFalse(titles(list).contains("街拍"));

        list.setSelection(list.getAdapter().getCount() - 1);
        Reading.waitFor("the second page", counts(list, 14));

        list.setSelection(0);
        Reading.idle();
        list.setSelection(list.getAdapter().getCount() - 1);
        assertTrue(Reading.shows(channel, channel.getString(R.string.cube_views_load_more_loaded_no_more)));
        assertEquals(14, titles(list).split(";").length);

        // the reader opens the first article: the list keeps it as read in the app's database
        list.setSelection(0);
        // (a page still being parsed writes its items' read state too: let the requests end first)
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            Reading.idle();
        }
        Reading.tap(list, "鞋履1");
        assertEquals(ContentDetailActivity.class.getName(), Reading.started(channel).getComponent().getClassName());
        assertEquals(0, new ContentListDAO(channel).getContentReadStateById("801"));
    }

    @Test
    public void anArticlesListTagOpensTheContentsThatCarryIt() throws Exception {
        ContentDetailTest.seed();
        ContentDetailActivity detail = ContentDetailTest.openFromHome("秋季球鞋清单");
        ContentDetailTest.waitForArticle(detail);

        Reading.tap(detail.findViewById(R.id.content_detail_tags), "#sneakers");
        Intent next = Reading.started(detail);
        assertEquals(PolymerizationActivity.class.getName(), next.getComponent().getClassName());
        PolymerizationActivity tag = Screens.open(PolymerizationActivity.class, next);

        ListView list = (ListView) tag.findViewById(R.id.lstViewPolymerization);
        Reading.waitFor("the tagged contents", counts(list, 2));
        assertEquals("秋季球鞋清单;复古跑鞋回归;", titles(list));
    }
}
