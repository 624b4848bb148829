/*
 * Seeds one forum, three users and one post by user 200 that users 300 and 400 have praised, then
 * opens that post's detail screen. It taps the praise row and checks that the praise list screen
 * names both likers and repeats the count. ForumScreens.start runs before any screen opens because
 * the screens read that seed, and closeAll runs after the test.
 */
package com.prirator.app.community.praise;

import static com.prirator.app.community.ForumScreens.app;
import static com.prirator.app.community.ForumScreens.forum;
import static com.prirator.app.community.ForumScreens.list;
import static com.prirator.app.community.ForumScreens.next;
import static com.prirator.app.community.ForumScreens.open;
import static com.prirator.app.community.ForumScreens.post;
import static com.prirator.app.community.ForumScreens.tapText;
import static com.prirator.app.community.ForumScreens.user;
import static com.prirator.app.community.ForumScreens.waitForText;

import android.content.Intent;
import android.view.View;

import com.prirator.app.community.ForumScreens;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.praise.ui.CommunityPraiseAtivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ForumScreens.TALL_SCREEN)
public class PraiseListTest {

    @After
    public void close() {
        ForumScreens.closeAll();
    }

    @Test
    public void thePostsPraiseRowOpensTheListOfWhoLikedIt() throws Exception {
        // The praises carry only uids, and the names Carol and Dave exist only in socialUsers, so
        // the name checks below show that the list resolves each uid to its user.
        ForumScreens.start(new JSONObject()
                .put("forums", list(forum("1", "潮流资讯")))
                .put("socialUsers", list(user("200", "Bob"), user("300", "Carol"), user("400", "Dave")))
                .put("posts", list(post("1", "1", "200", "Hello", "first post", 1000).put("praises", list(
                        new JSONObject().put("uid", "300").put("time", 3000),
                        new JSONObject().put("uid", "400").put("time", 4000))))));
        PostsDetailActivity detail = open(PostsDetailActivity.class,
                new Intent(app(), PostsDetailActivity.class).putExtra("postId", "1"));

        // The row text carries the count 2 from the two seeded praises; with any other number of
        // praises this text would not match and the tap would not find the row.
        tapText(detail.findViewById(android.R.id.content), "2人赞过");

        // next takes the screen that the tap started and fails unless it is
        // CommunityPraiseAtivity.
        CommunityPraiseAtivity praise = next(CommunityPraiseAtivity.class);
        View root = praise.findViewById(android.R.id.content);
        waitForText(root, "Dave");
        waitForText(root, "Carol");
        waitForText(root, "2人赞过");
    }
}
