/*
 * Drives the news app's channel pages from a server seeded with JSON channels, contents, banners
 * and calendar entries. openChannel launches the home screen, picks the channel from the menu
 * dialog and returns the next SlideMenuActivity. list() then finds the sub channel's ListView
 * inside the first fragment's child fragments. titles() flattens the adapter's ContentInfoV2 items
 * into a ';'-joined string, and counts() or an inline check polls that string through
 * Reading.waitFor, because pages arrive asynchronously. The assertions then read started intents,
 * the app's ContentListDAO, dialogs and toasts.
 */
package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import cn.prirator.magazine.R;
import cn.prirator.news.AppStarter;
import cn.prirator.news.db.ContentListDAO;
import cn.prirator.news.model.ChannelInfo;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.LiveStatusInfo;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.ui.activity.PolymerizationActivity;
import cn.prirator.news.ui.activity.SlideMenuActivity;
import cn.prirator.news.ui.dialog.HomeFollowDialog;
import cn.prirator.news.ui.fragment.SneakerFragment;
import cn.prirator.news.ui.fragment.SubFragment;
import cn.prirator.news.ui.fragment.ViralFragment;
import cn.prirator.news.widget.BannerView;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The channel pages: a channel of the server's channel list shows its contents page by page until the last and
 * keeps what the reader opened as read, and an article's list tag opens the list of the contents that carry it.
 * The newest channel adds the live marquee, the banner and the follow card; the sneaker and viral channels have
 * their own pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPagesTest {

    /**
     * Appends each ContentInfoV2 title followed by ';' and skips any other adapter item, so header
     * or footer rows do not count. For example, items A and B give "A;B;".
     */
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

    /**
     * Splitting "" on ';' gives one empty element, so a length of n alone would pass for n = 1 on
     * an empty list. The length > 0 test rules that case out, and the null check covers a list
     * whose adapter is not set yet.
     */
    private static Callable<Boolean> counts(final ListView list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && titles(list).split(";").length == n
                        && titles(list).length() > 0;
            }
        };
    }

    /** Opens the channel from the home screen's channel menu, as the reader does from the start. */
    public static SlideMenuActivity openChannel(String name) throws Exception {
        // Starts from the real launch path so the channel menu is filled from the server's channel
        // list.
        Activity home = AppStarter.launch();
        home.findViewById(R.id.home_tab_channels).performClick();
        Reading.waitFor("the channel menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Clicks the menu item whose label equals name exactly. Screens.next then returns the
        // SlideMenuActivity that the click started.
        for (int i = 0; i < menu.getItems().length; i++) {
            if (name.equals(menu.getItems()[i].toString())) {
                menu.clickOnItem(i);
            }
        }
        return Screens.next(home, SlideMenuActivity.class);
    }

    /** The content list of a sub channel's page, once it is made. */
    private static ListView list(FragmentManager pages, String subChannel) {
        // Idles the main looper up to 50 times, matching each SubFragment by the ChannelInfo in
        // its "subFragment" argument. Fragments whose view is not yet made are skipped, and after
        // 50 rounds without a match the helper throws an AssertionError.
        for (int i = 0; i < 50; i++) {
            Reading.idle();
            for (Fragment f : pages.getFragments()) {
                if (f instanceof SubFragment && f.getView() != null && subChannel.equals(
                        ((ChannelInfo) f.getArguments().getSerializable("subFragment")).getChannelID())) {
                    return (ListView) f.getView().findViewById(R.id.listview_sub);
                }
            }
        }
        throw new AssertionError("no page of " + subChannel);
    }

    @Test
    public void aChannelListsItsContentsPageByPageAndStopsAfterTheLast() throws Exception {
        JSONArray contents = new JSONArray();
        // Fourteen items, ids 801 to 814, with times 1488340000 − 1000·i, so "鞋履1" is newest and
        // the titles run in order from newest to oldest.
        for (int i = 1; i <= 14; i++) {
            contents.put(HomeFeedTest.news(String.valueOf(800 + i), 1488340000L - i * 1000, "鞋履" + i));
        }
        // Content 899 belongs to sub channel 102, so it must never appear in sub channel 101's
        // list.
        contents.put(HomeFeedTest.news("899", 1488340000L, "街拍").put("channelID", "102"));
        Screens.start(new JSONObject().put("contents", contents).put("channels", new JSONArray()
                .put(new JSONObject().put("id", "1").put("channel_name", "潮流").put("subChannel", new JSONArray()
                        .put(new JSONObject().put("id", "101").put("channel_name", "鞋履"))
                        .put(new JSONObject().put("id", "102").put("channel_name", "街拍"))))).toString());
        // from the start: the home screen's channel menu lists the server's channels
        SlideMenuActivity channel = openChannel("潮流");
        // The activity's first fragment hosts the sub channel pages in its child fragment manager.
        final ListView list = list(channel.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager(), "101");
        Reading.waitFor("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && titles(list).contains("鞋履12;");
            }
        });
        // the first page is the newest twelve (when they all fit on the screen, the list asks for the next at once)
        assertTrue(titles(list).startsWith("鞋履1;鞋履2;鞋履3;鞋履4;鞋履5;鞋履6;鞋履7;鞋履8;鞋履9;鞋履10;鞋履11;鞋履12;"));
        assertFalse(titles(list).contains("街拍"));

        // Selecting the last row makes the list ask for the next page; the server has 14 items for
        // 101, so the second page brings the total to 14.
        list.setSelection(list.getAdapter().getCount() - 1);
        Reading.waitFor("the second page", counts(list, 14));

        // Scrolling back and down again asks for a third page, which the server no longer has. The
        // "no more" text must then show and the count must stay at 14.
        list.setSelection(0);
        Reading.idle();
        list.setSelection(list.getAdapter().getCount() - 1);
        assertTrue(Reading.shows(channel, channel.getString(R.string.cube_views_load_more_loaded_no_more)));
        assertEquals(14, titles(list).split(";").length);

        // the reader opens the first article: the list keeps it as read in the app's database
        list.setSelection(0);
        // (a page still being parsed writes its items' read state too: let the requests end first)
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of 50 ms sleeps and looper idling let pending page requests finish
            // before the tap, so their writes cannot overwrite the read state checked below.
            Thread.sleep(50);
            Reading.idle();
        }
        Reading.tap(list, "鞋履1");
        assertEquals(ContentDetailActivity.class.getName(), Reading.started(channel).getComponent().getClassName());
        // After the tap, getContentReadStateById returns 0 for cid 801, which is the value the
        // test expects for a read item.
        assertEquals(0, new ContentListDAO(channel).getContentReadStateById("801"));
    }

    @Test
    public void anArticlesListTagOpensTheContentsThatCarryIt() throws Exception {
        // The seed from ContentDetailTest gives "秋季球鞋清单" the "#sneakers" tag and tags two contents
        // with it; the list is expected in that order.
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

    /**
     * Sub channel i gets id subs[i] and name name + i. For example, channel("1", "潮流", "101")
     * yields one sub with id "101" named "潮流0", and with no subs the list is empty.
     */
    private static JSONObject channel(String id, String name, String... subs) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < subs.length; i++) {
            list.put(new JSONObject().put("id", subs[i]).put("channel_name", name + i).put("channel_name_en", name + i));
        }
        return new JSONObject().put("id", id).put("channel_name", name).put("subChannel", list);
    }

    @Test
    public void theNewestChannelShowsTheLiveMarqueeAndTheHomeBannerAndItsFollowCardAsksToFollow() throws Exception {
        // Channel "1-16" has no subs, so its own id names its page. Content 820 has contentType 5
        // and is the live. The two home banners link 821 and 820, and the second one also has
        // contentType 5.
        Screens.start(new JSONObject().put("channels", new JSONArray().put(channel("1-16", "最新"))
                .put(channel("1", "潮流", "101")))
                .put("contents", new JSONArray()
                        .put(HomeFeedTest.news("820", 1488340000L, "今晚的直播").put("contentType", 5))
                        .put(HomeFeedTest.news("821", 1488339000L, "新鞋到店"))
                        .put(HomeFeedTest.news("822", 1488338000L, "关注我们的微博").put("cid", "0X99990001")))
                .put("banners", new JSONArray().put(new JSONObject().put("channelId", "home")
                        .put("image", "http://127.0.0.1/b.jpg").put("linkType", "1").put("link", "821")
                        .put("rid", "821").put("app", 1)).put(new JSONObject().put("channelId", "home")
                        .put("image", "http://127.0.0.1/l.jpg").put("linkType", "1").put("link", "820")
                        .put("rid", "820").put("contentType", 5))).toString());
        final SlideMenuActivity channel = openChannel("最新");
        // Because the newest channel has no sub channels, its page is found by its own id "1-16".
        final ListView list = list(channel.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager(),
                "1-16");

        // the newest channel asks whether a live is on and shows its title running above the list
        final View marquee = channel.findViewById(R.id.ll_marquee);
        // The marquee appears only after the live status arrives. Its click passes a
        // LiveStatusInfo under "LiveStatus" whose title is live 820's.
        Reading.waitFor("the live marquee", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return marquee.getVisibility() == View.VISIBLE;
            }
        });
        marquee.performClick();
        Intent live = Reading.started(channel);
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("今晚的直播", ((LiveStatusInfo) live.getSerializableExtra("LiveStatus")).getTitle());

        // its list carries the home banner, which opens the article that it links
        Reading.waitFor("the banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the banner header and the contents, since they arrive through
                // separate requests.
                return list.getHeaderViewsCount() > 0 && titles(list).contains("新鞋到店");
            }
        });
        BannerView banner = (BannerView) list.findViewById(R.id.banner_view);
        banner.getSliderLayout().getCurrentSlider().getView().performClick();
        Intent article = Reading.started(channel);
        assertEquals(ContentDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("821", ((ContentInfoV2) article.getSerializableExtra("content")).getCid());
        // the second banner is a live's, and opens the live
        banner.getSliderLayout().setCurrentPosition(1);
        banner.getSliderLayout().getCurrentSlider().getView().performClick();
        assertEquals(LiveVideoActivity.class.getName(), Reading.started(channel).getComponent().getClassName());

        // the follow card asks to follow the official account; the ShareSDK stand-in can't, and says so
        list.setSelection(list.getAdapter().getCount() - 1);
        Reading.tap(list, "关注我们的微博");
        Dialog follow = ShadowDialog.getLatestDialog();
        assertTrue(follow instanceof HomeFollowDialog);
        follow.findViewById(R.id.follow_ok).performClick();
        Reading.idle();
        assertFalse(follow.isShowing());
        // After follow_ok the dialog closes, and the failed follow shows the fail_attention toast.
        assertEquals(channel.getString(R.string.fail_attention), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSneakerAndViralChannelsOpenTheirOwnPagesWithTheReleaseCalendar() throws Exception {
        // The calendar entry uses the current year and month, adding 1 because Calendar.MONTH
        // counts from zero, so it falls in the current month shown by the sneaker page.
        Calendar now = Calendar.getInstance();
        Screens.start(new JSONObject().put("channels", new JSONArray()
                .put(channel("110", "球鞋", "110", "110001", "110002", "110003", "110004", "108001003", "110005",
                        "110006"))
                .put(channel("30", "病毒", "301", "302", "303", "304").put("channel_name_en", "VIRAL")))
                .put("contents", new JSONArray()
                        .put(HomeFeedTest.news("830", 1488340000L, "新款发售").put("channelID", "110001"))
                        .put(HomeFeedTest.news("831", 1488340000L, "搞笑视频").put("channelID", "301")))
                .put("calendar", new JSONArray().put(new JSONObject().put("cid", "832").put("title", "复刻发售")
                        .put("year", String.valueOf(now.get(Calendar.YEAR)))
                        .put("month", String.valueOf(now.get(Calendar.MONTH) + 1)).put("day", "18")))
                .toString());
        SlideMenuActivity sneakers = openChannel("球鞋");
        Fragment page = sneakers.getSupportFragmentManager().getFragments().get(0);
        // The sneaker channel gets its own SneakerFragment instead of the generic channel
        // fragment.
        assertTrue(page instanceof SneakerFragment);
        final ListView list = list(page.getChildFragmentManager(), "110001");
        Reading.waitFor("the sub channel's list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(list).contains("新款发售");
            }
        });
        assertTrue(Reading.shows(sneakers, "复刻发售"));
        // Leaves the sneaker screen before the viral channel is opened from the home screen again.
        Screens.leave(sneakers);

        SlideMenuActivity viral = openChannel("病毒");
        assertTrue(viral.getSupportFragmentManager().getFragments().get(0) instanceof ViralFragment);
        final ListView videos = list(viral.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager(), "301");
        Reading.waitFor("the viral list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(videos).contains("搞笑视频;");
            }
        });
        // a list of one item asks for the items older than it next, not for the first page again
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            Reading.idle();
        }
        assertEquals("搞笑视频;", titles(videos));
    }
}
