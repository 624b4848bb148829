/*
 * Seeds a splash with a link and a hot-fix entry, then cold-starts the app with its launcher
 * intent. Tapping the splash ends the start screen and opens home with the link's browser over it.
 * Meanwhile the background config check downloads the patch, saves its version and reports one
 * activation, both to the server and to analytics. A second start then checks that the next config
 * check carries the saved patch version.
 */
package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.StartActivity;
import cn.prirator.news.ui.activity.YohoNowWebViewActivity;
import cn.prirator.news.utils.SharePrefrenceUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The start screen shows the server's splash, whose link opens over the home screen; meanwhile the config check
 * finds a newer hot-fix patch, which is downloaded, checked and handed to the patch manager, and the install is
 * activated once; the next start's check names the patch that the app holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void theSplashLinkOpensAndANewerPatchIsApplied() throws Exception {
        // The hot-fix entry has patch version 2 and content "patch two", which the app later
        // writes out as the patch file's bytes.
        final StandInServer server = Screens.start("{\"splash\": {\"id\": \"5\", \"pic\": \"http://127.0.0.1/splash/5.jpg\","
                + " \"delay\": 3, \"link\": \"http://127.0.0.1/event/5.html\", \"platform\": \"android\"},"
                + " \"hotfix\": {\"patchv\": \"2\", \"content\": \"patch two\"}}");
        // Opening with the real launcher intent runs the start screen as a launch from the home
        // screen would.
        Intent launcher = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        final StartActivity start = Screens.open(StartActivity.class, launcher);

        final View splash = start.findViewById(R.id.start_splash_img);
        // The splash picture loads in the background, so its visibility is polled.
        Screens.waitFor("the splash picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.getVisibility() == View.VISIBLE;
            }
        });
        splash.performClick();
        // Tapping the splash ends the start screen at once.
        assertTrue(start.isFinishing());
        // 首页, 和它上面的链接页
        Intent link = shadowOf(start).getNextStartedActivity();
        // Two activities are started, home and the link's browser, in an order the test does not
        // fix; the swap below puts each in its own variable.
        Intent home = shadowOf(start).getNextStartedActivity();
        if (link.getComponent().getClassName().equals(HomeActivity.class.getName())) {
            Intent first = link;
            link = home;
            home = first;
        }
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(YohoNowWebViewActivity.class.getName(), link.getComponent().getClassName());
        // The splash's link is passed unchanged as the browser's URL.
        assertEquals("http://127.0.0.1/event/5.html", link.getStringExtra(YohoNowWebViewActivity.WEB_URL));

        // 热修复: 补丁交给补丁管理器, 记下补丁版本
        final File patch = new File(Screens.app().getFilesDir(), "apatch/patch_2.apatch");
        Screens.waitFor("the patch", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the patch file and the saved patch version must be present before the
                // checks go on.
                return patch.isFile() && "2".equals(SharePrefrenceUtil.getString("patchv", ""));
            }
        });
        // The file holds exactly the server's patch content, read back as UTF-8.
        assertEquals("patch two", new String(Files.readAllBytes(patch.toPath()), "UTF-8"));
        // The first config check reports the app's version.
        assertEquals("5.1.0", server.list("configChecks").getJSONObject(0).getString("app_ver"));
        Screens.waitForList(server, "activations", 1);
        Screens.waitFor("the analytics activation", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JSONArray uploads = server.list("analyticsUploads");
                for (int i = 0; i < uploads.length(); i++) {
                    // Any upload whose path is the activate endpoint counts; other analytics
                    // uploads are skipped.
                    if ("/analytics/activate".equals(uploads.getJSONObject(i).getString("path"))) {
                        return true;
                    }
                }
                return false;
            }
        });

        // 再次启动: 配置检查带上已有的补丁版本
        Screens.open(StartActivity.class, launcher);
        // The second start makes a second check, at index 1, which must carry the saved patch
        // version 2.
        Screens.waitForList(server, "configChecks", 2);
        assertEquals("2", server.list("configChecks").getJSONObject(1).getString("patchv"));
    }
}
