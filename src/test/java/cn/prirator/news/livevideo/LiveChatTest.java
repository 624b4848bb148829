/*
 * Each test starts from openTheLive: a seeded live content whose room is ROOM, the live screen
 * opened on it, the app logged in to the chat, and a Peer named Bob logged in to the same room.
 * close then drops Bob and destroys the screen. The tests act on the screen and as Bob, and they
 * check what Bob hears, what the server records and what the screen shows. Clients send codes 1
 * (login), 2 (message), 8 (like) and 11 (end), and Bob awaits the answers 13, 5 and 9.
 */
package cn.prirator.news.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.LiveVideoActivity;

import com.prirator.yohologinsdk.sdk.loginandregist.ui.LoginAndRegisterActivity;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.LiveChatServer;

/**
 * The live chat of a live opened from the video tab: the app takes a chat server from the API's list, connects and
 * logs in to the live's room; it shows what the others send, sends its user's messages to them (signed out, the
 * login screen opens instead), counts likes and viewers, and shows the end of the live.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    private static final int ROOM = 4201;

    private LiveChatServer chat;
    private ActivityController<LiveVideoActivity> controller;
    private LiveVideoActivity live;
    private Live.Peer bob;

    @Before
    public void openTheLive() throws Exception {
        // The live began 600 seconds before now, and the seed gives it 12 likes, the base that the
        // like counts below add to.
        chat = Live.chat(Live.start(new JSONObject().put("contents", new JSONArray()
                .put(Live.content("4201", 5, 1490000000L, "设计师访谈直播").put("room_id", String.valueOf(ROOM))
                        .put("liveTime", String.valueOf(System.currentTimeMillis() / 1000 - 600))
                        .put("liveLike", "12").put("liveUrl", "rtmp://127.0.0.1/live/4201")))));
        controller = Live.open("4201", 5);
        live = controller.get();
        Live.waitFor("the app to log in to the room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.online(ROOM) == 1;
            }
        });
        bob = new Live.Peer(chat.port());
        bob.send(new JSONObject().put("cmd", 1).put("uid", "22").put("name", "Bob").put("avatar", "").put("room", ROOM));
        // Bob's login is answered with cmd 13, whose onlineNums shows that the app's connection is
        // still counted.
        assertEquals(2, bob.await(13).getInt("onlineNums")); // the app and Bob
    }

    @After
    public void close() throws Exception {
        bob.close();
        controller.pause().stop().destroy();
    }

    @Test
    public void relaysMessagesBothWaysAndSendingNeedsASignedInUser() throws Exception {
        waitForText("2" + live.getString(R.string.live_people)); // Bob came: two watch
        bob.send(new JSONObject().put("cmd", 2).put("uid", "22").put("name", "Bob").put("avatar", "")
                .put("msg", "前排围观").put("room", ROOM));
        waitForText("前排围观");

        EditText input = (EditText) live.findViewById(R.id.living_comment_content);
        input.setText("这件外套在哪买");
        live.findViewById(R.id.send_comment).performClick(); // signed out: the login screen
        // The login screen's intent is read from the application's shadow, and its class must be
        // the login SDK's screen.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());

        Live.signIn("21", "Ann");
        // The text set before is still in the input, so this second tap sends it, now as Ann.
        live.findViewById(R.id.send_comment).performClick();
        JSONObject heard = bob.await(5);
        assertEquals("这件外套在哪买", heard.getString("msg"));
        // The sender's name comes from the user that Live.signIn saved.
        assertEquals("Ann", heard.getString("name"));
        assertEquals(2, chat.received(ROOM).size()); // Bob's and Ann's: the signed-out tap sent nothing
        assertTrue(Live.shows(live.getWindow().getDecorView(), "这件外套在哪买"));
    }

    @Test
    public void countsLikesAndShowsTheEndOfTheLive() throws Exception {
        // One like on the seeded 12 makes 13. Bob hears the total as the msg of cmd 9, and the
        // screen shows the same server count.
        live.findViewById(R.id.send_love_img).performClick();
        assertEquals(13, bob.await(9).getInt("msg"));
        waitForLikes("13");
        // Bob's like, cmd 8, raises the shared count to 14, both for Bob and on the screen.
        bob.send(new JSONObject().put("cmd", 8).put("uid", "22").put("deviceToken", "b0b").put("room", ROOM));
        assertEquals(14, bob.await(9).getInt("msg"));
        waitForLikes("14");

        // Bob sends the end of the live as cmd 11. The app then shows the end layout, whose total
        // likes read 14.
        bob.send(new JSONObject().put("cmd", 11).put("uid", "22").put("msg", "谢谢收看").put("room", ROOM));
        final View end = live.findViewById(R.id.endlivelayout);
        Live.waitFor("the end of the live", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return end.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("14", ((TextView) live.findViewById(R.id.total_livelove)).getText().toString());
    }

    /**
     * Waits until the love_num text equals the count exactly, not just contains it.
     */
    private void waitForLikes(final String count) throws Exception {
        final TextView likes = (TextView) live.findViewById(R.id.love_num);
        Live.waitFor("the server's like count " + count, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.equals(likes.getText().toString());
            }
        });
    }

    /**
     * Waits until any shown text view on the screen contains the text.
     */
    private void waitForText(final String text) throws Exception {
        Live.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Live.shows(live.getWindow().getDecorView(), text);
            }
        });
    }
}
