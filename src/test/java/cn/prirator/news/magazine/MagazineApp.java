package cn.prirator.news.magazine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.AppStarter;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.StandIn;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.MyMagazineActivity;
import cn.prirator.news.ui.activity.UserCenterActivity;
import cn.prirator.news.ui.fragment.MagazineMainFragment;
import cn.prirator.news.widget.MagazineView;

import java.io.File;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;

/**
 * What the magazine tests do as the user: start the stand-in server with a seed, start the app, tap the magazine
 * tab, wait for the server's answers and the downloads, and follow the screens that the app opens.
 */
final class MagazineApp {

    private MagazineApp() {
    }

    static StandInServer server(String seed) throws Exception {
        // 杂志页的 MagazineMainFragment 存在静态字段里; 每个测试是一次新的启动
        Field page = MagazineMainFragment.class.getDeclaredField("mMagazineHomeFragment");
        page.setAccessible(true);
        // A static field takes a null target. Clearing it makes the tab build a new page rather
        // than reuse one from an earlier test.
        page.set(null, null);
        // 手机的存储卡在
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reports 100000 blocks as total, free and available under SDCARD_ROOT, so the storage has
        // room for downloads.
        ShadowStatFs.registerStats(ConfigManager.SDCARD_ROOT, 100000, 100000, 100000);
        return StandIn.start(new JSONObject(seed));
    }

    /** Starts the app and taps the magazine tab. */
    static HomeActivity openMagazineTab() throws Exception {
        HomeActivity home = (HomeActivity) AppStarter.launch();
        home.findViewById(R.id.home_tab_magazine).performClick();
        idle();
        return home;
    }

    static MagazineMainFragment magazinePage(HomeActivity home) {
        // The tab fragment is tagged with the tab number as a string. The magazine page is one of
        // its child fragments.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(HomeActivity.TAB_MAGAZINE));
        assertNotNull(tab);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof MagazineMainFragment) {
                return (MagazineMainFragment) f;
            }
        }
        throw new AssertionError("no magazine page");
    }

    static void idle() {
        // Each idle advances the main looper by 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the main looper run until the condition holds (HTTP calls and downloads run on their own threads). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // At most 300 rounds of 50 ms looper time and 20 ms real sleep, about six seconds of real
        // waiting, before the named failure.
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("waited in vain for " + what);
    }

    /** The magazine with this title on the magazine tab, once the server's list shows it. */
    static MagazineView magazine(HomeActivity home, final String title) throws Exception {
        final MagazineMainFragment page = magazinePage(home);
        waitFor("the magazine " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A list or grid adds its item views only when laid out, so the page is laid out
                // before each search.
                layout(page.getView());
                return findText(page.getView(), title) != null;
            }
        });
        // The title's TextView sits directly in the MagazineView. The cast breaks if the item
        // layout nests it deeper.
        return (MagazineView) findText(page.getView(), title).getParent();
    }

    /** Opens My Magazines from the user centre and waits until it holds this many magazines. */
    static MyMagazineActivity myMagazines(final int count) throws Exception {
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.usercenter_my_magazine).performClick();
        MyMagazineActivity mine = next(center, MyMagazineActivity.class);
        final GridView grid = (GridView) mine.findViewById(R.id.my_magazine_grid);
        waitFor("the magazines on My Magazines", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getCount() == count;
            }
        });
        return mine;
    }

    /** Downloads the magazine with this title from the magazine tab, as the user: tap, "download", wait. */
    static MagazineView download(HomeActivity home, final String title, String magId) throws Exception {
        MagazineView magazine = magazine(home, title);
        magazine.findViewById(R.id.layout_zine).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.magazine_pop_download).performClick();
        // Chapter 1 is the first file unpacked for this seed's magazine. The download is done only
        // when the progress view is hidden as well.
        final File chapter = new File(ConfigManager.SOURCE + magId + "/1/app.html");
        final View percent = magazine.findViewById(R.id.down_percent);
        waitFor("the downloaded magazine", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chapter.isFile() && percent.getVisibility() == View.GONE;
            }
        });
        return magazine;
    }

    /** The shown view whose text is this one, or null. */
    static TextView findText(View view, String text) {
        // Only shown views match, so a hidden view with the same text is passed over. The search
        // is depth first and returns the first match.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Opens the screen that the last one started; it must be of this class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = null;
        // Up to 100 tries, about two seconds of real sleep, since the screen may be started from a
        // background callback.
        for (int i = 0; i < 100 && intent == null; i++) {
            idle();
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull("no screen was started, expected " + cls.getSimpleName(), intent);
        if (!cls.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + cls.getName());
        }
        // The new screen is built from the started intent, so its extras reach it.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }
}
