/*
 * Fetches content lists page by page: a GetContentListRequest is posted by NetWorkUtil to a server
 * seeded with SEED, and the test checks paging by last create time and filtering by channel. The
 * channel id 1-16 brings in contents from sub-channels 101 and 1601, while content 3, in channel
 * 9, must not appear. A fetch is synchronous: post fills the request, and getContentList reads the
 * result right away.
 */
package cn.prirator.news.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.StandIn;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentListPagingTest {

    private static final String SEED = "{\"channels\":["
            + "{\"id\":\"1\",\"channel_name\":\"潮流\",\"subChannel\":[{\"id\":\"101\",\"channel_name\":\"鞋履\"}]},"
            + "{\"id\":\"16\",\"channel_name\":\"运动\",\"subChannel\":[{\"id\":\"1601\",\"channel_name\":\"跑步\"}]},"
            + "{\"id\":\"9\",\"channel_name\":\"其他\"}],"
            + "\"contents\":["
            + "{\"id\":\"1\",\"cid\":\"1\",\"channelID\":\"101\",\"title\":\"a\",\"create_time\":300},"
            + "{\"id\":\"2\",\"cid\":\"2\",\"channelID\":\"1601\",\"title\":\"b\",\"create_time\":200},"
            + "{\"id\":\"3\",\"cid\":\"3\",\"channelID\":\"9\",\"title\":\"other channel\",\"create_time\":250},"
            + "{\"id\":\"4\",\"cid\":\"4\",\"channelID\":\"101\",\"title\":\"c\",\"create_time\":100}]}";

    @Test
    public void aChannelListPagesByTheLastTimeAndStopsAtTheEnd() throws Exception {
        StandIn.start(new JSONObject(SEED));

        List<String> titles = new ArrayList<String>();
        String lastTime = "0";
        ResultInfo<ContentInfoV2> page = null;
        int pages = 0;
        // At most ten requests are made, and a null or empty list ends the paging early.
        for (int i = 0; i < 10; i++) {
            page = fetch("1-16", lastTime);
            assertTrue(page.isSuccess());
            if (page.getListInfo() == null || page.getListInfo().isEmpty()) {
                break;
            }
            pages++;
            for (ContentInfoV2 c : page.getListInfo()) {
                titles.add(c.getTitle());
            }
            // The next request starts after the last item's create time. With two items per page
            // this gives a(300) and b(200), then c(100), then an empty page.
            lastTime = String.valueOf(page.getListInfo().get(page.getListInfo().size() - 1).getCreateTime());
        }

        // Two pages had items, and the third request was the empty one that ended the loop.
        assertEquals(2, pages);
        assertEquals("[a, b, c]", titles.toString());
        // The total count covers all three matching contents, whatever the page.
        assertEquals(3, page.getTotalCount());
    }

    @Test
    public void aSubChannelListsOnlyItsOwnContents() throws Exception {
        StandIn.start(new JSONObject(SEED));

        ResultInfo<ContentInfoV2> page = fetch("1601", "0");

        assertEquals(1, page.getListInfo().size());
        // Only content 2 lies in 1601, so it is the single item, with rid 2 and subChannelID 1601.
        assertEquals("2", page.getListInfo().get(0).getRid());
        assertEquals("1601", page.getListInfo().get(0).getSubChannelID());
    }

    private static ResultInfo<ContentInfoV2> fetch(String channelId, String lastTime) {
        GetContentListRequest request = new GetContentListRequest(channelId, "2", "0", lastTime, 0, "0", "2", "0",
                RuntimeEnvironment.getApplication());
        new NetWorkUtil().post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContentList();
    }
}
