/*
 * Checks the comment area of article 601's detail screen, seeded through ContentDetailTest.seed()
 * with one comment by user 42. titleSays builds a polling condition on the comment title, whose
 * count changes only once the server has answered. send types into the comment input and clicks
 * send. The tests cover posting while signed in, being sent to sign-in while signed out, and
 * deleting one's own comment through the long-press dialog.
 */
package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.dialog.CommentDialog;
import cn.prirator.news.ui.dialog.CommentThirdpartyDialog;
import cn.prirator.news.widget.DetialCommentLayout;

import com.prirator.yohologinsdk.sdk.loginandregist.ui.LoginAndRegisterActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The comments under an article: a signed-in reader's comment is posted and listed, a signed-out reader is asked
 * to sign in first, and the reader's own comment is deleted through the comment dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Compares the whole title text, for example "评论 (1)" for the single seeded comment.
     */
    private static Callable<Boolean> titleSays(final ContentDetailActivity detail, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.content_detail_comment_title)).getText().toString()
                        .equals(text);
            }
        };
    }

    private static void send(ContentDetailActivity detail, String text) {
        DetialCommentLayout input = (DetialCommentLayout) detail.findViewById(R.id.content_detail_comment_input);
        // Writes straight into the layout's public edit field and clicks its send view, then idles
        // so the click's work runs.
        input.vDetialCommentContent.setText(text);
        input.vSendComment.performClick();
        Reading.idle();
    }

    @Test
    public void aSignedInReadersCommentIsPostedAndListedFirst() throws Exception {
        StandInServer server = ContentDetailTest.seed();
        // Signing in before opening means the detail is loaded for user 42.
        Screens.signIn("42");
        ContentDetailActivity detail = ContentDetailTest.openFromHome("秋季球鞋清单");
        Reading.waitFor("one comment", titleSays(detail, "评论 (1)"));

        send(detail, "想要一双");

        Reading.waitFor("two comments", titleSays(detail, "评论 (2)"));
        ListView comments = (ListView) detail.findViewById(R.id.content_detail_comment_list);
        // The new comment is shown as the first child, above the seeded one. On the server it is
        // appended as entry 1, after the seeded entry 0.
        assertTrue(Reading.shows(comments.getChildAt(0), "想要一双"));
        assertEquals("42", server.list("comments").getJSONObject(1).getString("uid"));
    }

    @Test
    public void aSignedOutReaderIsAskedToSignInAndNothingIsPosted() throws Exception {
        StandInServer server = ContentDetailTest.seed();
        ContentDetailActivity detail = ContentDetailTest.openFromHome("秋季球鞋清单");
        Reading.waitFor("one comment", titleSays(detail, "评论 (1)"));

        send(detail, "想要一双");

        // Signed out, send shows the platform dialog instead of posting anything.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentThirdpartyDialog);
        CommentThirdpartyDialog dialog = (CommentThirdpartyDialog) ShadowDialog.getLatestDialog();
        // A single ACTION_DOWN at (1, 1), stamped with the current uptime, is dispatched to the
        // platform view. The asserts below expect it to start sign-in and close the dialog.
        long now = SystemClock.uptimeMillis();
        dialog.findViewById(R.id.login_comment_platform_yoho)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent login = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        // Still only the seeded comment, so nothing was posted.
        assertEquals(1, server.list("comments").length());
    }

    @Test
    public void theReadersOwnCommentIsDeletedThroughTheCommentDialog() throws Exception {
        StandInServer server = ContentDetailTest.seed();
        Screens.signIn("42");
        ContentDetailActivity detail = ContentDetailTest.openFromHome("秋季球鞋清单");
        Reading.waitFor("one comment", titleSays(detail, "评论 (1)"));
        ListView comments = (ListView) detail.findViewById(R.id.content_detail_comment_list);
        Reading.shows(comments, "好看");

        // Calls the long-click listener directly for row 0, the seeded comment by 42, who is also
        // the signed-in reader, so the dialog offers delete.
        comments.getOnItemLongClickListener().onItemLongClick(comments, comments.getChildAt(0), 0, 0);
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        View delete = dialog.findViewById(R.id.delete_btn);
        assertEquals(detail.getString(R.string.comment_delete), ((TextView) delete).getText().toString());
        delete.performClick();

        // The count drops to 0 only after the server's delete answer, and the server's list is
        // then empty.
        Reading.waitFor("no comment", titleSays(detail, "评论 (0)"));
        assertEquals(0, server.list("comments").length());
    }
}
