/*
 * Checks push handling end to end. The app is launched and the test waits until it has sent its
 * push client id to the server. Messages are then queued for that id, and once the notifications
 * appear each one is tapped to see which screen it starts. In each message, built by message, the
 * m value in custom_content picks the target, and the other fields carry the extras that target
 * needs. One extra message is addressed to a different client id, which is why exactly four
 * notifications are expected.
 */
package cn.prirator.news.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.prirator.news.AppStarter;
import cn.prirator.news.StandIn;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.UserCenterActivity;

import com.prirator.app.community.posts.ui.PostsDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.StandInServer;

/**
 * Push from the start: the Getui stand-in gives the app a client id, which the app sends to the server; a message
 * that the server pushes to that id is posted as a notification, and tapping it opens what its "m" says: the
 * magazine (0), the article (1), the user centre (2) or the post (3).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Each message gets taskid t+id, messageid msg+id and title 推送+m. m is put into the custom
     * object passed in, which changes that object.
     */
    private static JSONObject message(String cid, String id, String m, JSONObject custom) throws Exception {
        return new JSONObject().put("cid", cid).put("taskid", "t" + id).put("messageid", "msg" + id)
                .put("payload", new JSONObject().put("title", "推送" + m).put("description", "内容" + m)
                        .put("custom_content", custom.put("m", m)));
    }

    /** Taps the notification with this title; returns the screen that it starts. */
    private static Intent tap(Map<String, Notification> byTitle, String title) throws Exception {
        // Notifications are looked up by title, so titles have to be unique across the messages.
        Notification notification = byTitle.get(title);
        assertNotNull("no notification " + title, notification);
        // Sending the PendingIntent acts as a tap, and idling the main looper lets the activity
        // start it triggers run.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        // Reading the next started activity takes it off the queue, so each tap sees only its own
        // start.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    public void eachKindOfPushOpensItsScreen() throws Exception {
        StandInServer server = StandIn.start(new JSONObject("{\"contents\": [{\"id\": \"2001\", \"cid\": \"2001\","
                + " \"app\": 1, \"channelID\": \"101\", \"contentType\": 0, \"create_time\": 1488340000,"
                + " \"title\": \"秋季球鞋清单\", \"tag\": []}]}"));
        AppStarter.launch();
        // The loop polls up to 300 times, 20 ms apart, for about 6 seconds in total, until the app
        // has posted its push settings.
        for (int i = 0; i < 300 && server.list("pushSettings").length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The client id reported in those settings is the one the messages must be addressed to.
        String cid = server.list("pushSettings").getJSONObject(0).getString("channelId");

        server.list("pushMessages")
                .put(message(cid, "1", "0", new JSONObject().put("p", "301")))
                .put(message(cid, "2", "1", new JSONObject().put("p", "2001").put("app", "1").put("mergeId", "2001")
                        .put("contentType", "0")))
                .put(message(cid, "3", "2", new JSONObject()))
                .put(message(cid, "4", "3", new JSONObject().put("p", "88")))
                .put(message("another-device", "5", "3", new JSONObject().put("p", "99")));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // Same bounded wait, stopping once four notifications exist; the message for
        // another-device must not add a fifth.
        for (int i = 0; i < 300 && notifications.size() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(4, notifications.size());
        Map<String, Notification> byTitle = new HashMap<String, Notification>();
        for (Notification n : notifications.getAllNotifications()) {
            byTitle.put(shadowOf(n).getContentTitle().toString(), n);
        }

        // 0: 杂志, 首页翻到杂志标签
        Intent magazine = tap(byTitle, "推送0");
        assertEquals(HomeActivity.class.getName(), magazine.getComponent().getClassName());
        // The p of the m 0 message comes through as the magazineId extra.
        assertEquals("301", magazine.getStringExtra("magazineId"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, magazine).setup().get();
        // A HomeActivity started with that intent must land on the magazine tab.
        assertEquals(HomeActivity.TAB_MAGAZINE, home.getCurTab());

        // 1: 文章, 首页打开文章
        Intent article = tap(byTitle, "推送1");
        HomeActivity articleHome = Robolectric.buildActivity(HomeActivity.class, article).setup().get();
        // For m 1, HomeActivity passes the article on to ContentDetailActivity; the content extra
        // carries cid 2001 from p and mergeId.
        Intent detail = shadowOf(articleHome).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", ((ContentInfoV2) article.getSerializableExtra("content")).getCid());

        // 2: 个人中心
        Intent center = tap(byTitle, "推送2");
        assertEquals(UserCenterActivity.class.getName(), center.getComponent().getClassName());
        // For m 2, message 3's id travels as messageId, and the activity is then built with that
        // intent.
        assertEquals("msg3", center.getStringExtra("messageId"));
        Robolectric.buildActivity(UserCenterActivity.class, center).setup();

        // 3: 帖子
        Intent post = tap(byTitle, "推送3");
        assertEquals(PostsDetailActivity.class.getName(), post.getComponent().getClassName());
        // m 3 opens the post whose id is its p, 88; the other device's 99 never produced a
        // notification.
        assertEquals("88", post.getStringExtra("postId"));
    }
}
