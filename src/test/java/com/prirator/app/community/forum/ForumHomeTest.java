/*
 * Opens ForumHomeActivity for forum "1" against a server seeded through ForumScreens.start, after
 * signing in as user 100. page() reaches a tab's view through the pager's
 * CacheFragmentStatePagerAdapter, so the tests read each tab's list directly, and tapText on a tab
 * label moves the pager. The first test checks the header, the post count, the unread badge and
 * each tab's ordering and filtering. The second test opens a post's detail from a row, likes it,
 * tears the detail down and reads the like count back from the row. close() calls
 * ForumScreens.closeAll after every test.
 */
package com.prirator.app.community.forum;

import static com.prirator.app.community.ForumScreens.app;
import static com.prirator.app.community.ForumScreens.findText;
import static com.prirator.app.community.ForumScreens.forum;
import static com.prirator.app.community.ForumScreens.list;
import static com.prirator.app.community.ForumScreens.open;
import static com.prirator.app.community.ForumScreens.post;
import static com.prirator.app.community.ForumScreens.signIn;
import static com.prirator.app.community.ForumScreens.tapText;
import static com.prirator.app.community.ForumScreens.user;
import static com.prirator.app.community.ForumScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.prirator.app.community.ForumScreens;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.zhonglushu.example.hovertab.adapter.CacheFragmentStatePagerAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ForumScreens.TALL_SCREEN)
public class ForumHomeTest {

    @After
    public void close() {
        ForumScreens.closeAll();
    }

    /** The page of the forum's tab, as the pager holds it. */
    private static View page(ForumHomeActivity forum, int tab) {
        ViewPager pager = (ViewPager) forum.findViewById(R.id.com_zhonglushu_example_hovertab_pager);
        return ((CacheFragmentStatePagerAdapter) pager.getAdapter()).getItemAt(tab).getView();
    }

    @Test
    public void theForumShowsItsHeaderItsThreeTabsAndTheUnreadMessages() throws Exception {
        // "Old post" gets updateTime 5000, above every other time in its forum's seed, which is
        // why the new-replies tab lists it first. "Hot post" is the only one flagged isHot "Y",
        // post 4 sits in forum "2", and the two type "3" messages for user 100 feed the badge.
        ForumScreens.start(new JSONObject()
                .put("forums", list(forum("1", "潮流资讯"), forum("2", "球鞋")))
                .put("socialUsers", list(user("100", "Alice"), user("200", "Bob")))
                .put("posts", list(post("1", "1", "200", "Old post", "old", 1000).put("updateTime", 5000),
                        post("2", "1", "200", "New post", "new", 2000),
                        post("3", "1", "200", "Hot post", "hot", 1500).put("isHot", "Y"),
                        post("4", "2", "200", "Other forum", "other", 3000)))
                .put("messages", list(
                        new JSONObject().put("id", "1").put("uid", "100").put("type", "3").put("title", "welcome").put("createTime", 10),
                        new JSONObject().put("id", "2").put("uid", "100").put("type", "3").put("title", "rules").put("createTime", 20))));
        signIn("100", "Alice");

        ForumHomeActivity forum = open(ForumHomeActivity.class, new Intent(app(), ForumHomeActivity.class)
                .putExtra("forum_id", "1").putExtra("forum_name", "潮流资讯"));
        View root = forum.findViewById(android.R.id.content);

        waitForText(root, "潮流资讯的版块");
        // Three of the four seeded posts belong to forum "1", so the header count is 3.
        waitForText(root, "帖子 3");
        waitForText(forum.findViewById(R.id.community_msg_count_tips), "2");

        // new replies: the post replied to last comes first; the other forum's post is not there
        waitForText(page(forum, 0), "New post");
        ListView newReplies = (ListView) page(forum, 0).findViewById(R.id.scroll);
        // ListView.getAdapter includes header rows, so the first post row is at index
        // getHeaderViewsCount().
        assertEquals("Old post", ((PostList.Post) newReplies.getAdapter().getItem(newReplies.getHeaderViewsCount())).getPostsTitle());
        assertNull(findText(page(forum, 0), "Other forum"));
        // new posts and hot posts
        tapText(root, "最新发布");
        // Tapping the "最新发布" label switches the pager to its second page, index 1.
        assertEquals(1, ((ViewPager) forum.findViewById(R.id.com_zhonglushu_example_hovertab_pager)).getCurrentItem());
        waitForText(page(forum, 1), "New post");
        tapText(root, "热门");
        waitForText(page(forum, 2), "Hot post");
        // The hot tab holds only the post flagged isHot, so "New post" must be absent.
        assertNull(findText(page(forum, 2), "New post"));
    }

    @Test
    public void likingAPostInItsDetailCountsTheLikeOnThatPostsRow() throws Exception {
        ForumScreens.start(new JSONObject()
                .put("forums", list(forum("1", "潮流资讯")))
                .put("socialUsers", list(user("100", "Alice"), user("200", "Bob")))
                .put("posts", list(post("1", "1", "200", "Old post", "old", 1000).put("updateTime", 5000),
                        post("2", "1", "200", "New post", "new", 2000))));
        signIn("100", "Alice");
        ForumHomeActivity forum = open(ForumHomeActivity.class, new Intent(app(), ForumHomeActivity.class)
                .putExtra("forum_id", "1").putExtra("forum_name", "潮流资讯"));
        waitForText(page(forum, 0), "New post");

        // the second row opens its post; liking it there and going back counts the like on that row
        tapText(page(forum, 0), "New post");
        ActivityController<PostsDetailActivity> detail = Robolectric.buildActivity(PostsDetailActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        waitForText(detail.get().findViewById(android.R.id.content), "New post");
        ForumScreens.tap(detail.get(), R.id.postDetail_textView_zan);
        waitForText(detail.get().findViewById(android.R.id.content), "1人赞过");
        // Pausing, stopping and destroying the detail mirrors going back, so the row's count is
        // read after the detail is gone.
        detail.pause().stop().destroy();

        ListView rows = (ListView) page(forum, 0).findViewById(R.id.scroll);
        int first = rows.getHeaderViewsCount();
        assertEquals("Old post", ((PostList.Post) rows.getAdapter().getItem(first)).getPostsTitle());
        // Only the liked row changes: "Old post" stays at "0" while the row after it, "New post",
        // shows "1".
        assertEquals("0", ((PostList.Post) rows.getAdapter().getItem(first)).getPraise());
        assertEquals("1", ((PostList.Post) rows.getAdapter().getItem(first + 1)).getPraise());
    }
}
