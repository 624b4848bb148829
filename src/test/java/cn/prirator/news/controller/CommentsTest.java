/*
 * Checks publishing and listing comments through BaseInfoManager, whose calls here return their
 * ResultInfo directly, with no listener or waiting. The seed holds content 5, user 42 named Lin
 * and one comment, "first".
 */
package cn.prirator.news.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.prirator.news.StandIn;
import cn.prirator.news.model.CommentInfo;
import cn.prirator.news.model.ResultInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private static final String SEED = "{\"contents\":[{\"id\":\"5\",\"cid\":\"5\",\"title\":\"a\"}],"
            + "\"users\":[{\"uid\":\"42\",\"nickName\":\"Lin\"}],"
            + "\"comments\":[{\"id\":\"1\",\"cid\":\"5\",\"content\":\"first\",\"publishTime\":100}]}";

    @Test
    public void aPublishedCommentIsListedFirstUnderItsWriter() throws Exception {
        StandIn.start(new JSONObject(SEED));
        BaseInfoManager manager = BaseInfoManager.getInstance();

        ResultInfo<CommentInfo> published = manager.getCommentPublishPlatformInfo(1, "5", "second", "42", "1");
        ResultInfo<CommentInfo> list = manager.getCommentInfo("5", 1, 0, 10);

        assertTrue(published.isSuccess());
        // The new comment is listed before the seeded one, which has publishTime 100. Its nickName
        // comes from the seeded user 42, not from the publish call.
        assertEquals(2, list.getTotalCount());
        assertEquals("second", list.getListInfo().get(0).getContent());
        assertEquals("Lin", list.getListInfo().get(0).getNickName());
        assertEquals("first", list.getListInfo().get(1).getContent());
    }

    @Test
    public void anEmptyCommentFailsWithTheServersMessageAndIsNotListed() throws Exception {
        StandIn.start(new JSONObject(SEED));
        BaseInfoManager manager = BaseInfoManager.getInstance();

        // Whitespace-only content counts as empty: the call fails with the server's text, and the
        // count stays at the seed's single comment.
        ResultInfo<CommentInfo> published = manager.getCommentPublishPlatformInfo(1, "5", "  ", "42", "1");

        assertFalse(published.isSuccess());
        assertEquals("评论内容不能为空", published.getFailInfo());
        assertEquals(1, manager.getCommentInfo("5", 1, 0, 10).getTotalCount());
    }
}
