/*
 * Seeds a forum, two users, a post by user 100 and two unread messages for user 100, then signs in
 * as 100. The test walks from the forum's unread badge into MessageCenterActivity and then into
 * its praise and system lists, taking each new screen through next(). Each step waits for text,
 * because every list loads from the server asynchronously. The server's lists are also changed and
 * read directly: the post is removed mid-test, and both messages' isRead flags are checked at the
 * end. close() calls ForumScreens.closeAll after the test.
 */
package com.prirator.app.community.message;

import static com.prirator.app.community.ForumScreens.app;
import static com.prirator.app.community.ForumScreens.forum;
import static com.prirator.app.community.ForumScreens.list;
import static com.prirator.app.community.ForumScreens.next;
import static com.prirator.app.community.ForumScreens.open;
import static com.prirator.app.community.ForumScreens.post;
import static com.prirator.app.community.ForumScreens.signIn;
import static com.prirator.app.community.ForumScreens.tap;
import static com.prirator.app.community.ForumScreens.tapText;
import static com.prirator.app.community.ForumScreens.user;
import static com.prirator.app.community.ForumScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.daldavik.pulltorefresh.library.PullToRefreshBase;

import com.prirator.app.community.ForumScreens;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.message.ui.MessageCenterActivity;
import com.prirator.app.community.message.ui.MessageCenterPraiseActivity;
import com.prirator.app.community.message.ui.MessageCenterSystemActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ForumScreens.TALL_SCREEN)
public class MessageCenterTest {

    @After
    public void close() {
        ForumScreens.closeAll();
    }

    /**
     * Every message is for uid 100, points at post "1" and starts with isRead "N", so each seeded
     * message counts as unread.
     */
    private static JSONObject message(String id, String type, String title, String subTitle, String fromUid, long time)
            throws Exception {
        return new JSONObject().put("id", id).put("uid", "100").put("type", type).put("title", title)
                .put("subTitle", subTitle).put("postId", "1").put("fromUid", fromUid).put("isRead", "N")
                .put("createTime", time);
    }

    @Test
    public void theBadgeOpensTheMessageCentreWhoseEntriesListThePraiseAndSystemMessages() throws Exception {
        StandInServer server = ForumScreens.start(new JSONObject()
                .put("forums", list(forum("1", "潮流资讯")))
                .put("socialUsers", list(user("100", "Alice"), user("200", "Bob")))
                .put("posts", list(post("1", "1", "100", "My post", "mine", 1000)))
                .put("messages", list(message("1", "2", "Bob 赞了你的帖子", "", "200", 2000),
                        message("2", "3", "维护通知", "今晚维护", "", 3000))));
        signIn("100", "Alice");
        ForumHomeActivity forum = open(ForumHomeActivity.class, new Intent(app(), ForumHomeActivity.class)
                .putExtra("forum_id", "1").putExtra("forum_name", "潮流资讯"));
        // The badge shows 2, one for each seeded unread message.
        waitForText(forum.findViewById(R.id.community_msg_count_tips), "2");

        tap(forum, R.id.forumHome_msgCountTips);
        MessageCenterActivity centre = next(MessageCenterActivity.class);
        View root = centre.findViewById(android.R.id.content);
        waitForText(root, "维护通知");
        waitForText(root, "Bob 赞了你的帖子");

        tapText(root, "赞");
        View praise = next(MessageCenterPraiseActivity.class).findViewById(android.R.id.content);
        waitForText(praise, "Bob");
        waitForText(praise, "Bob 赞了你的帖子");
        waitForText(praise, "My post");
        // the liked post is deleted: after a pull-down the like's row, made from the old row, links to no post
        server.list("posts").remove(0);
        ((PullToRefreshBase<?>) praise.findViewById(R.id.message_center_recycler)).setRefreshing();
        tapText(praise, "Bob 赞了你的帖子");
        // A null next started activity means the tap on the rebuilt row opened nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());

        tapText(root, "系统消息");
        View system = next(MessageCenterSystemActivity.class).findViewById(android.R.id.content);
        waitForText(system, "维护通知");
        waitForText(system, "今晚维护");
        // the lists that were read are read on the server
        assertEquals("Y", server.list("messages").getJSONObject(0).getString("isRead"));
        assertEquals("Y", server.list("messages").getJSONObject(1).getString("isRead"));
    }
}
