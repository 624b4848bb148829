package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.AccountBindActivity;
import cn.prirator.news.ui.activity.ModifyNickNameActivity;
import cn.prirator.news.ui.activity.PersonalInfoActivity;
import cn.prirator.news.ui.activity.UserCenterActivity;
import cn.prirator.news.widget.WheelViews.views.WheelView;

import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Personal info from the user centre: the server's profile is shown; nickname, gender, birthday and avatar changes
 * reach the server; the bound accounts list; logging out signs the user out. An empty nickname is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /**
     * One user, uid "7", with gender 1, a 1990 birthday, an empty avatar and one bound QQ account;
     * the helpers read users by index 0, so this user has to stay first in the list.
     */
    private static final String SEED = "{\"users\": [{\"uid\": \"7\", \"nickName\": \"阿杰\", \"gender\": 1,"
            + " \"birthday\": \"1990-05-06\", \"nickAvtar\": \"\", \"mobile\": \"13700000007\","
            + " \"accounts\": [{\"type\": 2, \"auth_id\": \"q1\", \"nickName\": \"阿杰的QQ\", \"name\": \"QQ\"}]}]}";

    /**
     * Signs in as the seed's uid before opening the user centre, then follows the screen the
     * centre starts, so the info screen is reached as the app reaches it.
     */
    private PersonalInfoActivity openInfo() throws Exception {
        Screens.signIn("7");
        UserCenterActivity center = Screens.open(UserCenterActivity.class);
        center.findViewById(R.id.usercenter_personal_info).performClick();
        final PersonalInfoActivity info = Screens.next(center, PersonalInfoActivity.class);
        // The profile arrives from the server asynchronously; matching the exact seeded nickname
        // shows the answer has been bound to the screen.
        Screens.waitFor("the nickname", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "阿杰".equals(((TextView) info.findViewById(R.id.modify_nickname)).getText().toString());
            }
        });
        return info;
    }

    /** Waits until the server's user has this value under the key. */
    private static void waitForUser(final StandInServer server, final String key, final String value) throws Exception {
        Screens.waitFor(key + " = " + value, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Uses contains rather than equals, so callers can match a prefix such as
                // "/avatar/7-"; optString turns the numeric gender into "0" and gives an empty
                // string for a missing key, which contains no non-empty value.
                return server.list("users").getJSONObject(0).optString(key).contains(value);
            }
        });
    }

    /** Waits until the screen has taken the server's answer (it shows a toast then). */
    private static void waitForAnswer(final int toastsBefore) throws Exception {
        Screens.waitFor("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > toastsBefore;
            }
        });
    }

    private static void pick(int position) {
        // The list lives in the library module's layout, so its id comes from that module's R
        // rather than the app's.
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(cn.prirator.library.R.id.select_dialog_listview);
        // No row view is passed; the position doubles as the item id.
        items.performItemClick(null, position, position);
    }

    @Test
    public void theProfileChangesReachTheServer() throws Exception {
        StandInServer server = Screens.start(SEED);
        PersonalInfoActivity info = openInfo();
        // The seeded gender 1 is expected to show as "女".
        assertEquals("女", ((TextView) info.findViewById(R.id.sex_txt)).getText().toString());

        // 昵称
        info.findViewById(R.id.modify_nickname_layout).performClick();
        ModifyNickNameActivity nick = Screens.next(info, ModifyNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.nickname_edit)).setText("杰哥");
        nick.findViewById(R.id.nickname_save).performClick();
        // Saving a non-empty nickname finishes the edit screen with a result.
        assertTrue(nick.isFinishing());
        // Counted before the result is delivered, so the toast that the server's answer brings is
        // the one waitForAnswer sees.
        int toasts = ShadowToast.shownToastCount();
        // The finished screen's result is handed to the info screen by hand through receiveResult,
        // using the result code and intent held by the edit screen's shadow.
        shadowOf(info).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        waitForUser(server, "nickName", "杰哥");
        waitForAnswer(toasts);

        // 性别: 男 (请求带着页面记下的昵称和生日)
        toasts = ShadowToast.shownToastCount();
        info.findViewById(R.id.sexLayout).performClick();
        // Entry 0 of the gender dialog is 男, which the server stores as 0.
        pick(0);
        waitForUser(server, "gender", "0");
        waitForAnswer(toasts);

        // 生日: 滚轮换一年后确定
        info.findViewById(R.id.birthday_layout).performClick();
        AlertDialog dateDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView year = (WheelView) dateDialog.findViewById(R.id.date_window_layout_year);
        // Moves the year wheel back one, so 1990 becomes 1989 and the shown birthday starts with
        // "1989-".
        year.setCurrentItem(year.getCurrentItem() - 1);
        dateDialog.findViewById(R.id.date_window_layout_sure).performClick();
        String birthday = ((TextView) info.findViewById(R.id.birthdayToModify)).getText().toString();
        assertTrue(birthday, birthday.startsWith("1989-"));
        // The expected value is read from the screen, so the server must hold the birthday in the
        // same format the screen shows.
        waitForUser(server, "birthday", birthday);
        // The birthday request also carries nickname and gender; these checks show it did not put
        // back the older values.
        assertEquals("杰哥", server.list("users").getJSONObject(0).getString("nickName"));
        assertEquals(0, server.list("users").getJSONObject(0).getInt("gender"));

        // 头像: 从相册选一张, 裁剪后上传
        info.findViewById(R.id.user_img).performClick();
        // Entry 1 of the avatar dialog starts the album picker, read next as a started intent.
        pick(1);
        Intent album = shadowOf(info).getNextStartedActivity();
        // A real JPEG is written so the screen has a picture at the URI it gets back from the
        // album.
        File photo = new File(info.getCacheDir(), "photo.jpg");
        write(photo);
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop app runs in the test, so the picture is written to the crop's EXTRA_OUTPUT path
        // before the result is delivered.
        write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The crop result carries no data intent; the picture reaches the screen through the
        // output file written above.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        // The seed's avatar is empty, so a match on "/avatar/7-" can only come from the upload.
        waitForUser(server, "nickAvtar", "/avatar/7-");

        // 账号绑定
        info.findViewById(R.id.accountbind_layout).performClick();
        AccountBindActivity bind = Screens.next(info, AccountBindActivity.class);
        // The bound account's nickname comes from the seed's accounts list.
        Screens.waitForText(bind, "阿杰的QQ");
        assertEquals("13700000007", ((TextView) bind.findViewById(R.id.accountbind_mobile)).getText().toString());

        // 注销
        info.findViewById(R.id.loginout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the queued sign-out work run before the login state is checked.
        Screens.idle();
        assertFalse(AccountsManager.isLogined(Screens.app()));
        assertTrue(info.isFinishing());
    }

    @Test
    public void anEmptyNicknameIsNotSent() throws Exception {
        StandInServer server = Screens.start(SEED);
        PersonalInfoActivity info = openInfo();

        info.findViewById(R.id.modify_nickname_layout).performClick();
        ModifyNickNameActivity nick = Screens.next(info, ModifyNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.nickname_edit)).setText("  ");
        nick.findViewById(R.id.nickname_save).performClick();

        // The edit screen stays open, shows the empty-nickname toast, and the server keeps the
        // seeded nickname.
        assertFalse(nick.isFinishing());
        assertEquals(nick.getString(R.string.sb_nickname_empty), Screens.toast());
        assertEquals("阿杰", server.list("users").getJSONObject(0).getString("nickName"));
    }

    /** Writes a small JPEG picture. */
    private static void write(File file) throws Exception {
        // The crop output path may sit in a directory that does not exist yet.
        file.getParentFile().mkdirs();
        // An 8x8 RGB image, a type without alpha that the JPEG writer accepts.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }
}
