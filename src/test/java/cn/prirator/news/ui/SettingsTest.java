package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.prirator.magazine.R;
import cn.prirator.news.AppStarter;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.UpdateVersionInfo;
import cn.prirator.news.ui.activity.AboutActivity;
import cn.prirator.news.ui.activity.FeedBackActivity;
import cn.prirator.news.ui.activity.PushStateActivity;
import cn.prirator.news.ui.activity.UserCenterActivity;
import cn.prirator.news.ui.dialog.UpdateDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The settings of the user centre: the push switches reach the server under the device's client id, feedback is
 * kept, and About offers a newer version whose package is downloaded from the server; an update that is not newer
 * (a lower version code) is not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static void offer(StandInServer server, String versionCode) throws Exception {
        // The package file holds the text "APK 5.2.0", which the first test expects to find in the
        // downloaded file.
        server.seed().put("update", new JSONObject().put("version", "5.2.0").put("versioncode", versionCode)
                .put("info", "更快").put("update_addr", server.url() + "/files/yoho-5.2.0.apk"))
                .put("files", new JSONObject().put("yoho-5.2.0.apk", "APK 5.2.0"));
    }

    private static AboutActivity openAbout() throws Exception {
        final UserCenterActivity center = Screens.open(UserCenterActivity.class);
        center.findViewById(R.id.usercenter_about).performClick();
        // The About screen is started after a server request, so the test waits for it; peek
        // leaves the intent in place for Screens.next to take.
        Screens.waitFor("the about screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(center).peekNextStartedActivity() != null;
            }
        });
        return Screens.next(center, AboutActivity.class);
    }

    @Test
    public void pushSwitchesFeedbackAndANewerVersion() throws Exception {
        final StandInServer server = Screens.start("{}");
        // 20170401 is above the installed 20170301, so this update counts as newer.
        offer(server, "20170401");
        Activity home = AppStarter.launch();
        // 推送服务给出 clientId 后, 应用把它交给服务器
        Screens.waitForList(server, "pushSettings", 1);
        // The list is expected to hold one entry here, so index 0 is the app's own push setting.
        final String clientId = server.list("pushSettings").getJSONObject(0).getString("channelId");
        assertEquals(YohoBoyApplcation.CLIENT_ID, clientId);

        home.findViewById(R.id.home_tab_mine).performClick();
        UserCenterActivity center = Screens.next(home, UserCenterActivity.class);
        center.findViewById(R.id.usercenter_push_setting).performClick();
        PushStateActivity push = Screens.next(center, PushStateActivity.class);
        ((CheckBox) push.findViewById(R.id.cb_mag)).setChecked(false);
        Screens.leave(push);
        Screens.waitFor("the magazine switch off on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "0".equals(server.list("pushSettings").getJSONObject(0).optString("allowMag"));
            }
        });

        center.findViewById(R.id.usercenter_feedback).performClick();
        FeedBackActivity feedback = Screens.next(center, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("夜间模式太暗");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // Waits until the server's feedback list holds at least one entry before reading the
        // first.
        Screens.waitForList(server, "feedback", 1);
        assertEquals("夜间模式太暗", server.list("feedback").getJSONObject(0).getString("content"));

        final AboutActivity about = openAbout();
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_update).getVisibility());
        // The update entry opens an UpdateDialog; confirming it starts the download.
        about.findViewById(R.id.tv_update).performClick();
        ((UpdateDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.update_ok).performClick();
        // The download runs off the main thread, so the test polls until the About screen has
        // started the installer.
        Screens.waitFor("the package to be opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(about).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer's data URI points at the downloaded file, whose bytes must equal the
        // server's package text.
        assertEquals("APK 5.2.0", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void anUpdateThatIsNotNewerIsNotOffered() throws Exception {
        StandInServer server = Screens.start("{}");
        // 版本名更高, 版本号却比安装的 20170301 低
        offer(server, "20170101");

        AboutActivity about = openAbout();
        // 服务器给了 5.2.0, 应用按版本号判断不是新版本
        assertEquals("5.2.0", ((UpdateVersionInfo) about.getIntent().getSerializableExtra("updateInfo")).getVersion());
        assertEquals(View.GONE, about.findViewById(R.id.tv_update).getVisibility());
        // No update dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
