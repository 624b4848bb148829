/*
 * Exercises the post detail screen against a seed with one post by user 200. The post carries a
 * two-option vote that stays open, plus comments by users 200 and 300. The tests cover a signed-in
 * user liking, voting, commenting, replying and filtering to the host's comments. They also cover
 * reaching the post from the app's launch banner while signed out, where commenting first opens
 * the login screen, and signing in from the comment box of a post without a vote. Assertions read
 * the server's stored lists, where comment indexes follow insertion order: the seeded comments are
 * 0 and 1, and new ones are appended.
 */
package com.prirator.app.community.posts;

import static com.prirator.app.community.ForumScreens.app;
import static com.prirator.app.community.ForumScreens.comment;
import static com.prirator.app.community.ForumScreens.findText;
import static com.prirator.app.community.ForumScreens.forum;
import static com.prirator.app.community.ForumScreens.list;
import static com.prirator.app.community.ForumScreens.next;
import static com.prirator.app.community.ForumScreens.open;
import static com.prirator.app.community.ForumScreens.post;
import static com.prirator.app.community.ForumScreens.signIn;
import static com.prirator.app.community.ForumScreens.tap;
import static com.prirator.app.community.ForumScreens.tapText;
import static com.prirator.app.community.ForumScreens.user;
import static com.prirator.app.community.ForumScreens.waitFor;
import static com.prirator.app.community.ForumScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.prirator.news.AppStarter;

import com.prirator.app.community.ForumScreens;
import com.prirator.app.community.R;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.yohologinsdk.sdk.customview.YohoBuyEditText;
import com.prirator.yohologinsdk.sdk.loginandregist.ui.LoginAndRegisterActivity;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ForumScreens.TALL_SCREEN)
public class PostsDetailTest {

    private StandInServer server;

    @Before
    public void seed() throws Exception {
        // An endTime of Long.MAX_VALUE keeps the vote open whatever the clock reads.
        JSONObject hello = post("1", "1", "200", "Hello", "first post", 1000).put("vote", new JSONObject()
                .put("endTime", Long.MAX_VALUE).put("options", list(
                        new JSONObject().put("id", "o1").put("text", "Red"),
                        new JSONObject().put("id", "o2").put("text", "Blue"))));
        server = ForumScreens.start(new JSONObject()
                .put("forums", list(forum("1", "潮流资讯")))
                .put("socialUsers", list(user("100", "Alice"), user("200", "Bob"), user("300", "Carol")))
                .put("posts", list(hello))
                .put("comments", list(comment("1", "1", "200", "host says", 2000), comment("2", "1", "300", "carol says", 3000))));
    }

    @After
    public void close() {
        ForumScreens.closeAll();
    }

    private PostsDetailActivity openPost() {
        return open(PostsDetailActivity.class, new Intent(app(), PostsDetailActivity.class).putExtra("postId", "1"));
    }

    private void send(PostsDetailActivity detail, String text) {
        ((EditText) detail.findViewById(R.id.input_editText_content)).setText(text);
        // The text is set first; tap then idles the main looper after the click so the send
        // handling runs.
        tap(detail, R.id.input_textView_send);
    }

    @Test
    public void signedInYouSeeThePostLikeVoteCommentReplyAndFilterTheHostsComments() throws Exception {
        signIn("100", "Alice");
        final PostsDetailActivity detail = openPost();
        final View root = detail.findViewById(android.R.id.content);
        waitForText(root, "Hello");
        waitForText(root, "carol says");

        tap(detail, R.id.postDetail_textView_zan);
        // One like shows as "1人赞过", and the server's praises list gets user 100 as its first
        // entry.
        waitForText(root, "1人赞过");
        assertEquals("100", server.list("posts").getJSONObject(0).getJSONArray("praises").getJSONObject(0).getString("uid"));

        // Tapping the option's text selects option o1 before the vote button is tapped.
        tapText(root, "Red");
        tap(detail, R.id.postDetail_vote_btn);
        // The vote reaches the server asynchronously, so the test polls until option 0's voters
        // list starts with user 100.
        waitFor("the vote", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JSONArray voters = server.list("posts").getJSONObject(0).getJSONObject("vote")
                        .getJSONArray("options").getJSONObject(0).optJSONArray("voters");
                return voters != null && "100".equals(voters.optString(0));
            }
        });

        // Signed in, tapping the comment container opens the input instead of the login screen.
        tap(detail, R.id.postDetail_layout_commentContainer);
        send(detail, "nice post");
        waitForText(root, "nice post");

        // Tapping a comment makes its author the reply target, so the sent text is shown as a
        // reply to that user.
        tapText(root, "carol says");
        send(detail, "thanks");
        waitForText(root, "回复 Carol：thanks");
        // Index 3: the seeds are 0 and 1, "nice post" is 2 and the reply is 3.
        JSONObject reply = server.list("comments").getJSONObject(3);
        assertEquals("100", reply.getString("authorUid"));
        assertEquals("300", reply.getString("replyToUid"));

        ((CheckBox) detail.findViewById(R.id.postDetail_imageView_onlyLookHost)).setChecked(true);
        waitFor("only the host's comments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Lays out on each poll so the list rebuilds its rows after the filter changes.
                ForumScreens.layout(root);
                return findText(root, "host says") != null && findText(root, "carol says") == null;
            }
        });
    }

    /** The first view under this one that answers a tap. */
    private static View tappable(View view) {
        // Depth-first and pre-order: the view itself wins over its children, and null means
        // nothing in the subtree has a click listener.
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tappable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Signs in on the login screen as 13800000100 and waits until the app is signed in. */
    private static void logIn(LoginAndRegisterActivity login) {
        ((YohoBuyEditText) login.findViewById(com.prirator.yohologinsdk.R.id.loginusername)).setText("13800000100");
        ((YohoBuyEditText) login.findViewById(com.prirator.yohologinsdk.R.id.loginpassword)).setText("secret123");
        // The typed mobile and password must match the user that the test added to the server's
        // users list.
        tap(login, com.prirator.yohologinsdk.R.id.loginbtn);
        // Polls until AccountsManager reports a signed-in user, running the main looper between
        // checks.
        waitFor("the login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountsManager.isLogined(app());
            }
        });
    }

    @Test
    public void fromTheAppsStartTheHomeBannerOpensThePostWhereCommentingSignedOutOpensTheLoginAndThenSends()
            throws Exception {
        // A home-channel banner for forum 1 and an account with the mobile and password that logIn
        // types are both added before the app starts.
        server.list("banners").put(new JSONObject().put("channelId", "home").put("forum_id", "1")
                .put("image", "http://127.0.0.1/banner.jpg"));
        server.list("users").put(new JSONObject().put("uid", "100").put("profile", "13800000100")
                .put("mobile", "13800000100").put("password", "secret123"));
        // the app from its launcher; the home tab's banner links to the post (HomeAdapter opens PostsDetailActivity)
        final View home = AppStarter.launch().getWindow().getDecorView();
        // The banner arrives from the server, so each poll lays out the home view again until the
        // slider holds something with a click listener.
        waitFor("the home banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ForumScreens.layout(home);
                View banner = home.findViewById(cn.prirator.magazine.R.id.slider);
                return banner != null && tappable(banner) != null;
            }
        });
        tappable(home.findViewById(cn.prirator.magazine.R.id.slider)).performClick();
        PostsDetailActivity detail = next(PostsDetailActivity.class);
        View root = detail.findViewById(android.R.id.content);
        waitForText(root, "Hello");

        tap(detail, R.id.postDetail_layout_commentContainer);
        // Signed out, tapping the comment container starts LoginAndRegisterActivity and no input
        // opens.
        LoginAndRegisterActivity login = next(LoginAndRegisterActivity.class);
        // No third comment exists yet, so nothing was sent before login.
        assertNull(server.list("comments").optJSONObject(2));
        logIn(login);

        // The detail screen is still open under the login screen, so the same tap now opens the
        // input.
        tap(detail, R.id.postDetail_layout_commentContainer);
        send(detail, "signed in now");
        waitForText(root, "signed in now");
        // The new comment lands at index 2, after the two seeded ones, and belongs to the
        // signed-in user.
        assertEquals("100", server.list("comments").getJSONObject(2).getString("authorUid"));
    }

    @Test
    public void signingInFromTheCommentBoxOfAPostWithoutAVoteLikesNothing() throws Exception {
        // Post 2 has no vote and is appended at index 1 of the posts list.
        server.list("posts").put(post("2", "1", "200", "Plain", "no vote", 1500));
        server.list("users").put(new JSONObject().put("uid", "100").put("profile", "13800000100")
                .put("mobile", "13800000100").put("password", "secret123"));
        // Opened signed out, because start() logs out and this test signs in only through the
        // login screen.
        PostsDetailActivity detail = open(PostsDetailActivity.class,
                new Intent(app(), PostsDetailActivity.class).putExtra("postId", "2"));
        View root = detail.findViewById(android.R.id.content);
        waitForText(root, "Plain");

        tap(detail, R.id.postDetail_layout_commentContainer);
        LoginAndRegisterActivity login = next(LoginAndRegisterActivity.class);
        logIn(login);
        tap(detail, R.id.postDetail_layout_commentContainer);
        send(detail, "no like");
        waitForText(root, "no like");
        // Post 2's praises list stays empty: signing in from the comment box and then commenting
        // adds no like.
        assertEquals(0, server.list("posts").getJSONObject(1).getJSONArray("praises").length());
    }
}
