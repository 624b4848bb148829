/*
 * Covers the wallpaper side of the magazine tab. HomeActivity opens straight at the wallpaper tab,
 * the WallPaperFragment is found nested under the magazine tab fragment, and a picture is opened
 * full size, saved and set as the system wallpaper. A separate test runs the service that fetches
 * the newest wallpapers. SEED holds journal 51 (app 1, two images) and journal 50 (app 2, one
 * image); the list count, the picture index 2/3 and the per-app last-journal preferences all
 * depend on those numbers. Adapter counts and toast texts are polled because those results arrive
 * asynchronously.
 */
package cn.prirator.news.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.service.YohoIntentService;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.hd.ShowWallPaperPicture;
import cn.prirator.news.ui.hd.WallPaperFragment;
import cn.prirator.news.utils.SharePrefrenceUtil;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Wallpapers: the wallpaper page of the magazine tab (HomeActivity's tab 14) lists the journals; a picture opens big
 * and is saved to the album. In the background YohoIntentService fetches the newest
 * wallpapers, keeps them and says so with its local broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String SEED = "{\"wallpapers\": ["
            + " {\"year\": \"2017\", \"month\": \"03\", \"journal\": \"51\", \"create_time\": 1488000000, \"images\": ["
            + "  {\"id\": \"w1\", \"thumbImage\": \"/wallpaper/image/w1s.png\", \"sourceImage\": \"/wallpaper/image/w1.png\","
            + "   \"title\": \"春\", \"shareUrl\": \"\", \"app\": \"1\"},"
            + "  {\"id\": \"w2\", \"thumbImage\": \"/wallpaper/image/w2s.png\", \"sourceImage\": \"/wallpaper/image/w2.png\","
            + "   \"title\": \"夏\", \"shareUrl\": \"\", \"app\": \"1\"}]},"
            + " {\"year\": \"2017\", \"month\": \"02\", \"journal\": \"50\", \"create_time\": 1485000000, \"images\": ["
            + "  {\"id\": \"w3\", \"thumbImage\": \"/wallpaper/image/w3s.png\", \"sourceImage\": \"/wallpaper/image/w3.png\","
            + "   \"title\": \"冬\", \"shareUrl\": \"\", \"app\": \"2\"}]}]}";

    @Test
    public void aWallpaperOpensBigAndIsSavedToTheAlbum() throws Exception {
        MagazineApp.server(SEED);
        Application app = RuntimeEnvironment.getApplication();
        // 推送或网页要去壁纸页: 首页打开杂志标签的壁纸页
        Intent intent = HomeActivity.getStartIntent(app, HomeActivity.class, HomeActivity.TAB_WALLPAPER);
        // setup runs create, start and resume, so the tab fragments are attached before they are
        // searched.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Idling lets pending fragment transactions and loads run.
        MagazineApp.idle();
        // The magazine tab fragment is tagged with its tab number, and the wallpaper page is a
        // child fragment inside it.
        Fragment magazineTab = home.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(HomeActivity.TAB_MAGAZINE));
        WallPaperFragment page = null;
        // If several WallPaperFragments were present, the last one found would be kept; if none is
        // found, page stays null and the assert fails.
        for (Fragment fragment : magazineTab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof WallPaperFragment) {
                page = (WallPaperFragment) fragment;
            }
        }
        assertNotNull(page);
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.wallpaper_list);
        MagazineApp.waitFor("the two journals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two items means both seeded journals loaded, with one row each.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });

        // 点第一期的第二张
        MagazineApp.layout(list);
        ViewGroup pictures = (ViewGroup) list.getChildAt(0).findViewById(R.id.wallpaperview);
        // Row 0 is journal 51, and its child 1 is the second picture, w2.
        pictures.getChildAt(1).performClick();
        ShowWallPaperPicture picture = MagazineApp.next(home, ShowWallPaperPicture.class);
        // The index counts across all three seeded images, not only this journal's two: w2 is the
        // second of w1, w2 and w3.
        assertEquals("2/3", ((TextView) picture.findViewById(R.id.wallpaper_picture_index)).getText().toString());

        // 存到相册
        picture.findViewById(R.id.wallpaper_picture_save).performClick();
        // The saved file is named after the image id with .jpg, under PICTURE_PATH.
        final File saved = new File(ConfigManager.PICTURE_PATH + "w2.jpg");
        MagazineApp.waitFor("the saved picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The end of saving is signalled only by the toast, so the poll watches its text;
                // the file is checked afterwards.
                return "已保存到相册".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(saved.length() > 0);

        // 设为桌面壁纸
        picture.findViewById(R.id.wallpaper_picture_set).performClick();
        MagazineApp.waitFor("the wallpaper", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已设为壁纸".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The shadow WallpaperManager keeps the bitmap set for FLAG_SYSTEM, so a non-null bitmap
        // means the wallpaper was set.
        assertNotNull(shadowOf(WallpaperManager.getInstance(picture)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void theServiceFetchesTheNewestWallpapersAndBroadcasts() throws Exception {
        MagazineApp.server(SEED);
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver set a flag that the test can read
        // afterwards.
        final boolean[] heard = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = true;
            }
        }, new IntentFilter(YohoIntentService.ACTION_GET_LATEST_WALLPAPER));

        // 首页启动时让服务去取最新的壁纸
        HomeActivity home = (HomeActivity) cn.prirator.news.AppStarter.launch();
        Intent service = null;
        // The loop drains every service start queued by the launch and keeps the last one with the
        // wallpaper action.
        for (Intent started = shadowOf(home).getNextStartedService(); started != null;
                started = shadowOf(home).getNextStartedService()) {
            if (YohoIntentService.ACTION_GET_LATEST_WALLPAPER.equals(started.getAction())) {
                service = started;
            }
        }
        assertNotNull(service);
        // The captured intent is handled synchronously rather than waiting for the platform to
        // start the service.
        Robolectric.buildIntentService(YohoIntentService.class, service).create().handleIntent();
        // Idling delivers the local broadcast the service sent.
        MagazineApp.idle();

        assertTrue(heard[0]);
        // Journal 51 is app 1 and journal 50 is app 2, so each preference holds the newest journal
        // of its own app.
        assertEquals("51", SharePrefrenceUtil.getWPBoyLastJournal(app));
        assertEquals("50", SharePrefrenceUtil.getWPGirlLastJournal(app));
        // The fetched list is kept in the datas file under WALLPAPER_DOWNLOAD, and a non-empty
        // file proves it was written.
        assertTrue(new File(ConfigManager.WALLPAPER_DOWNLOAD + "datas").length() > 0);
    }
}
