/*
 * Tests LiveClient's decoding directly, and tests the live screen against the chat server that
 * Live.chat returns. Each screen test opens its own room through openLive, which fills the
 * controller and live fields and waits until the app's login makes the room count one. Each test
 * destroys its activity at its end. Waiting goes through Live.waitFor, which idles the main looper
 * in 100 ms steps up to 400 times.
 */
package cn.prirator.news.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.LiveVideoActivity;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.LiveChatServer;

/**
 * The live chat's rules: which server command each code becomes; a lost connection is made again, with a new
 * login, at the next send; an empty message is stopped by the screen and never sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatRulesTest {

    @Test
    public void eachServerCodeBecomesItsCommandAndOthersNone() {
        // decode is called without any connection being made, so only the mapping from cmd code to
        // command class is checked.
        LiveClient client = new LiveClient(new Handler(Looper.getMainLooper()));
        assertTrue(client.decode("{\"cmd\":13,\"onlineNums\":3,\"likeNums\":7}") instanceof LoginReturnCmd);
        assertTrue(client.decode("{\"cmd\":4,\"name\":\"Bob\"}") instanceof NewPlayerCmd);
        assertTrue(client.decode("{\"cmd\":5,\"msg\":\"hi\"}") instanceof ReceiveMsgCmd);
        assertTrue(client.decode("{\"cmd\":9,\"msg\":8}") instanceof FavoriteNumCmd);
        assertTrue(client.decode("{\"cmd\":10,\"onlineNums\":2}") instanceof OnlineNumCmd);
        assertTrue(client.decode("{\"cmd\":12,\"likeNums\":\"8\"}") instanceof LiveOverCmd);
        // Besides its class, the decoded login reply carries onlineNums taken from the JSON.
        assertEquals(3, ((LoginReturnCmd) client.decode("{\"cmd\":13,\"onlineNums\":3}")).onlineNums);
        // Code -1 with an error message and code 2, which clients send, both decode to null.
        assertNull(client.decode("{\"cmd\":-1,\"msg\":\"bad secret\"}"));
        assertNull(client.decode("{\"cmd\":2,\"msg\":\"a client's own command\"}"));
    }

    @Test
    public void aLostConnectionIsMadeAgainAtTheNextSend() throws Exception {
        final LiveChatServer chat = openLive(4401);
        // Once every connection is dropped, the room counts no one until the app connects again.
        chat.dropAll();
        assertEquals(0, chat.online(4401));
        // The lost connection is only met when the app sends, so likes are tapped until the app is
        // back in the room or 40 taps pass. Each tap is followed by a pause of about 200 ms: 100
        // ms of looper idling plus the callable's 100 ms sleep.
        for (int i = 0; i < 40 && chat.online(4401) == 0; i++) {
            live.findViewById(R.id.send_love_img).performClick(); // each like is a send on the lost connection
            Live.waitFor("a moment", new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Thread.sleep(100);
                    return true;
                }
            });
        }
        // The count must reach exactly one, so the repeated taps must not leave several
        // connections in the room.
        Live.waitFor("the app to log in again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.online(4401) == 1;
            }
        });
        // Bob logs in with cmd 1 and sends with cmd 2. His text reaching the screen shows that the
        // new connection also receives.
        Live.Peer bob = new Live.Peer(chat.port());
        bob.send(new JSONObject().put("cmd", 1).put("uid", "22").put("name", "Bob").put("avatar", "").put("room", 4401));
        bob.send(new JSONObject().put("cmd", 2).put("uid", "22").put("name", "Bob").put("avatar", "")
                .put("msg", "又连上了").put("room", 4401));
        Live.waitFor("Bob's message on the new connection", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Live.shows(live.getWindow().getDecorView(), "又连上了");
            }
        });
        bob.close();
        controller.pause().stop().destroy();
    }

    @Test
    public void anEmptyMessageIsStoppedByTheScreen() throws Exception {
        LiveChatServer chat = openLive(4402);
        // Signing in first makes the tap reach the empty-text check rather than open the login
        // screen.
        Live.signIn("21", "Ann");
        ((EditText) live.findViewById(R.id.living_comment_content)).setText("   ");
        live.findViewById(R.id.send_comment).performClick();
        Live.idle();
        // The whitespace-only text is caught before sending, and the screen shows its own
        // empty-message toast.
        assertEquals(live.getString(R.string.live_comment_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) live.findViewById(R.id.living_comment_content)).setText("有声音了");
        live.findViewById(R.id.send_comment).performClick();
        // Waiting for one message and then reading the first one proves that the whitespace tap
        // sent nothing.
        Live.waitFor("the message to reach the server", hasMessages(chat, 4402, 1));
        assertEquals("有声音了", chat.received(4402).get(0).getString("msg")); // the first that came is the second tap's
        controller.pause().stop().destroy();
    }

    private ActivityController<LiveVideoActivity> controller;
    private LiveVideoActivity live;

    /**
     * Seeds one live content of type 5 whose id and room_id are both the room number. It opens
     * that content as from the video tab and waits until the app's login brings the room to one
     * user.
     */
    private LiveChatServer openLive(final int room) throws Exception {
        final LiveChatServer chat = Live.chat(Live.start(new JSONObject().put("contents", new JSONArray()
                .put(Live.content(String.valueOf(room), 5, 1490000000L, "直播 " + room).put("room_id", String.valueOf(room))
                        .put("liveTime", "1490000000").put("liveLike", "0")
                        .put("liveUrl", "rtmp://127.0.0.1/live/" + room)))));
        // Clearing an earlier toast makes getTextOfLatestToast return only a toast from this test.
        if (ShadowToast.getLatestToast() != null) {
            ShadowToast.reset();
        }
        controller = Live.open(String.valueOf(room), 5);
        live = controller.get();
        Live.waitFor("the app to log in to the room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.online(room) == 1;
            }
        });
        return chat;
    }

    /**
     * Condition for Live.waitFor that holds once the server has recorded at least n messages for
     * the room.
     */
    private static Callable<Boolean> hasMessages(final LiveChatServer chat, final int room, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.received(room).size() >= n;
            }
        };
    }
}
