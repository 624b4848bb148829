/*
 * seed() rebuilds the server before each test with Alice (uid 100, with a signature), Bob (uid
 * 200), one post each, Alice's like on Bob's post and Alice's reply on post "2". The server field
 * is kept so tests can read what uploads wrote. The first test reads Alice's own centre and its
 * three tabs through tab(). It then runs pickAndCrop twice, for the background and for the avatar,
 * and checks the server's user record and ConfigManager's user. The second test opens Bob's
 * UserHomeActivity as Alice.
 */
package com.prirator.app.community.personal;

import static com.prirator.app.community.ForumScreens.app;
import static com.prirator.app.community.ForumScreens.comment;
import static com.prirator.app.community.ForumScreens.forum;
import static com.prirator.app.community.ForumScreens.list;
import static com.prirator.app.community.ForumScreens.open;
import static com.prirator.app.community.ForumScreens.post;
import static com.prirator.app.community.ForumScreens.signIn;
import static com.prirator.app.community.ForumScreens.tapText;
import static com.prirator.app.community.ForumScreens.user;
import static com.prirator.app.community.ForumScreens.waitFor;
import static com.prirator.app.community.ForumScreens.waitForText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirator.app.community.ForumScreens;
import com.prirator.app.community.R;
import com.prirator.app.community.personal.ui.PersonalCenterActivity;
import com.prirator.app.community.personal.ui.UserHomeActivity;
import com.prirator.app.community.util.ConfigManager;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ForumScreens.TALL_SCREEN)
public class PersonalCenterTest {

    private StandInServer server;

    @Before
    public void seed() throws Exception {
        server = ForumScreens.start(new JSONObject()
                .put("forums", list(forum("1", "潮流资讯")))
                .put("socialUsers", list(user("100", "Alice").put("signature", "hi there"), user("200", "Bob")))
                .put("posts", list(post("1", "1", "100", "My post", "mine", 1000),
                        post("2", "1", "200", "Bob post", "his", 2000)
                                .put("praises", list(new JSONObject().put("uid", "100").put("time", 3000)))))
                .put("comments", list(comment("1", "2", "100", "my reply", 4000))));
    }

    @After
    public void close() {
        ForumScreens.closeAll();
    }

    private static View tab(PersonalCenterActivity center, int position) {
        ViewPager pager = (ViewPager) center.findViewById(R.id.id_stickynavlayout_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Picks a picture from the album through the header's menu item, and crops it, as the user does. */
    private static void pickAndCrop(PersonalCenterActivity center, int viewId) throws Exception {
        center.findViewById(viewId).performClick();
        ForumScreens.idle();
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        tapText(menu, "从相册选择");
        ShadowActivity shadow = shadowOf(center);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        // The returned data is a content URI, as an album picker would answer.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ForumScreens.idle();
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ForumScreens.picture(new File(output.getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        ForumScreens.idle();
    }

    @Test
    public void myCentreShowsMyPostsLikesAndRepliesAndChangesAvatarAndBackground() throws Exception {
        signIn("100", "Alice");
        PersonalCenterActivity center = open(PersonalCenterActivity.class,
                new Intent(app(), PersonalCenterActivity.class).putExtra("uid", "100"));
        View root = center.findViewById(android.R.id.content);

        waitForText(root, "Alice");
        waitForText(root, "hi there");
        waitForText(tab(center, 0), "My post");
        waitForText(tab(center, 1), "Bob post");
        waitForText(tab(center, 2), "回复:my reply");

        pickAndCrop(center, R.id.user_home_head_bg);
        // socialUsers index 0 is Alice because she was seeded first; an image URL containing
        // "/social/images/" is taken as the sign of a finished upload.
        waitFor("the new background", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return server.list("socialUsers").getJSONObject(0).getString("backgroundImage").contains("/social/images/");
            }
        });
        pickAndCrop(center, R.id.community_mine_imageView_head);
        // the header takes the new avatar once the upload's answer is back, so none of it outlives the test
        waitFor("the new avatar", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // String.valueOf turns a null head URL into "null", so the poll returns false
                // instead of throwing while the upload is still pending.
                return String.valueOf(ConfigManager.getUser().getHeadUrl()).contains("/social/images/");
            }
        });
        assertTrue(server.list("socialUsers").getJSONObject(0).getString("headIco").contains("/social/images/"));
        assertTrue(server.list("socialUsers").getJSONObject(0).getString("backgroundImage").contains("/social/images/"));
    }

    @Test
    public void anotherUsersHomeShowsThemAndTheirPosts() throws Exception {
        signIn("100", "Alice");
        UserHomeActivity home = open(UserHomeActivity.class, new Intent(app(), UserHomeActivity.class).putExtra("uid", "200"));
        View root = home.findViewById(android.R.id.content);

        waitForText(root, "Bob");
        waitForText(root, "Bob post");
        // findText returning null means Alice's "My post" is not shown on Bob's home.
        assertTrue(ForumScreens.findText(root, "My post") == null);
    }
}
