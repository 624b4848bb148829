/*
 * Drives the post-writing screen against a server seeded with two forums and user 100, who is
 * signed in before each test. One test writes a title, text plus an emoji and an album picture,
 * sends it through the progress service, and reads the post back from the server and from the
 * target forum's list. The other test checks that an empty post is refused with a toast and
 * nothing sent. emojiGrid and uploaded reach a grid and a fragment state that have no fixed id.
 */
package com.prirator.app.community.release;

import static com.prirator.app.community.ForumScreens.app;
import static com.prirator.app.community.ForumScreens.forum;
import static com.prirator.app.community.ForumScreens.list;
import static com.prirator.app.community.ForumScreens.next;
import static com.prirator.app.community.ForumScreens.open;
import static com.prirator.app.community.ForumScreens.picture;
import static com.prirator.app.community.ForumScreens.signIn;
import static com.prirator.app.community.ForumScreens.tap;
import static com.prirator.app.community.ForumScreens.tapText;
import static com.prirator.app.community.ForumScreens.user;
import static com.prirator.app.community.ForumScreens.waitFor;
import static com.prirator.app.community.ForumScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.prirator.app.community.ForumScreens;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.zhonglushu.example.hovertab.adapter.CacheFragmentStatePagerAdapter;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ForumScreens.TALL_SCREEN)
public class ReleaseTest {

    /**
     * Kept so the tests can read what the app stored on the server, such as the posts list.
     */
    private StandInServer server;

    @Before
    public void seed() throws Exception {
        server = ForumScreens.start(new JSONObject()
                .put("forums", list(forum("1", "潮流资讯"), forum("2", "球鞋")))
                .put("socialUsers", list(user("100", "Alice"))));
        signIn("100", "Alice");
    }

    @After
    public void close() {
        ForumScreens.closeAll();
    }

    /** The first emoji grid that has emoji in it. */
    private static GridView emojiGrid(View view) {
        // Depth-first search in child order: a view that is not VISIBLE stops the search of its
        // whole subtree, so a hidden page's grid is skipped even if it has items. The first
        // GridView with more than zero items wins, and null means none was found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof GridView && ((GridView) view).getCount() > 0) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = emojiGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPostWithTextEmojiAndAPictureIsUploadedSentAndListedInItsForum() throws Exception {
        // the forum home's write button opens the screen, as the app does
        ForumHomeActivity home = open(ForumHomeActivity.class, new Intent(app(), ForumHomeActivity.class)
                .putExtra("forum_id", "1").putExtra("forum_name", "潮流资讯"));
        // The home screen's write button shares the id release_textView_send with the release
        // screen's send button; here it starts ReleaseActivity.
        tap(home, R.id.release_textView_send);
        final ReleaseActivity release = next(ReleaseActivity.class);
        View root = release.findViewById(android.R.id.content);
        // the forum picker
        tap(release, R.id.release_textView_tag);
        // Picks forum 2 although the intent named forum 1; the forumCode check after sending
        // relies on this choice.
        tapText(root, "球鞋");
        waitForText(release.findViewById(R.id.release_textView_tag), "球鞋");
        // text and an emoji
        ((EditText) release.findViewById(R.id.release_EditText_title)).setText("My new post");
        EditText content = (EditText) release.findViewById(R.id.release_EditText_content);
        content.setText("look ");
        // Focus and a cursor at the end make the emoji land after "look ", which the
        // prefix-and-length check below relies on.
        content.requestFocus();
        content.setSelection(content.length());
        tap(release, R.id.release_imageView_pickerEmoji);
        // Laying out root before the search gives the grid child views, because performItemClick
        // below passes getChildAt(0).
        ForumScreens.layout(root);
        GridView emoji = emojiGrid(release.findViewById(R.id.release_layout_imgOrEmoji_Container));
        assertNotNull(emoji);
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        String text = content.getText().toString();
        assertTrue(text, text.startsWith("look ") && text.length() > "look ".length());
        // a picture from the album, uploaded at once
        tap(release, R.id.release_imageView_pickerImg);
        tap(release, R.id.pickerImg_imageView_add);
        ShadowActivity shadow = shadowOf(release);
        // The album screen was started for a result; its intent is kept so receiveResult can
        // answer that exact request with the file's Uri.
        Intent album = shadow.getNextStartedActivityForResult().intent;
        // This is the only picture in the post, so the 40x30 size asserted after sending must be
        // this file's.
        File photo = picture(new File(app().getCacheDir(), "photo.jpg"));
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitForText(release.findViewById(R.id.release_imageView_pickerImgCount), "1");
        // The send tap must wait until uploaded reports the picture is on the server, or the image
        // block would have no server path.
        waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploaded(release);
            }
        });

        tap(release, R.id.release_textView_send);
        // Sending starts a service. Robolectric only records started services without running
        // them, so the test builds ReleaseProgressFloatService from that intent and calls
        // startCommand itself.
        Intent sending = shadowOf(app()).getNextStartedService();
        assertNotNull(sending);
        Robolectric.buildService(ReleaseProgressFloatService.class, sending).create().startCommand(0, 1);
        waitFor("the post", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Polls until the server holds exactly one post.
                return server.list("posts").length() == 1;
            }
        });
        JSONObject post = server.list("posts").getJSONObject(0);
        assertEquals("2", post.getString("forumCode"));
        assertEquals("My new post", post.getString("postsTitle"));
        // Block 0 holds the typed text with the emoji and block 1 holds the uploaded image with
        // its path and size.
        assertEquals(text, post.getJSONArray("blocks").getJSONObject(0).getString("contentData"));
        assertTrue(post.getJSONArray("blocks").getJSONObject(1).getString("contentData").contains("/social/images/"));
        assertEquals("40x30", post.getJSONArray("blocks").getJSONObject(1).getString("size"));

        ForumHomeActivity forum = open(ForumHomeActivity.class, new Intent(app(), ForumHomeActivity.class)
                .putExtra("forum_id", "2").putExtra("forum_name", "球鞋"));
        ViewPager pager = (ViewPager) forum.findViewById(R.id.com_zhonglushu_example_hovertab_pager);
        // The new post is expected on page 1 of the forum home's pager, whose fragment view
        // getItemAt returns.
        waitForText(((CacheFragmentStatePagerAdapter) pager.getAdapter()).getItemAt(1).getView(), "My new post");
    }

    /**
     * Returns false while no ShowPickerImgFragment is attached, so waitFor keeps polling;
     * otherwise it returns the first such fragment's upload state.
     */
    private static boolean uploaded(ReleaseActivity release) {
        for (android.support.v4.app.Fragment f : release.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShowPickerImgFragment) {
                return ((ShowPickerImgFragment) f).isUploadedAllImg();
            }
        }
        return false;
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        ReleaseActivity release = open(ReleaseActivity.class, new Intent(app(), ReleaseActivity.class)
                .putExtra("forum_id", "1").putExtra("forum_name", "潮流资讯"));

        // With no title, content or picture, send must show the input-something toast, start no
        // service and store no post.
        tap(release, R.id.release_textView_send);

        assertEquals(app().getString(R.string.release_tips_error_inputSomething), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedService());
        assertEquals(0, server.list("posts").length());
    }
}
