/*
 * Drives AggregationMananger and BaseInfoManager against a server that StandIn.start seeds with
 * one lookbook and three contents, two of them tagged with the lookbook's id. Calls answer through
 * listeners, so each test parks the result, or the failure reason, in an AtomicReference that
 * await polls while running the main looper. One test follows the lookbook as user 42 and pages
 * through it. The other asks for an unknown id and expects the server's failure text.
 */
package cn.prirator.news.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.prirator.news.StandIn;
import cn.prirator.news.model.LookBookListInfo;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.yohobase.net.AbstractResponseListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AggregationManangerTest {

    /**
     * Contents 1 and 3 carry tag 301 of type 3, and content 2 carries no tag, so lookbook 301
     * holds two contents, "a" and "b".
     */
    private static final String SEED = "{\"lookbooks\":[{\"id\":\"301\",\"title\":\"Autumn\"}],"
            + "\"contents\":["
            + "{\"id\":\"1\",\"cid\":\"1\",\"title\":\"a\",\"create_time\":300,\"tag\":[{\"tag_id\":\"301\",\"type\":\"3\"}]},"
            + "{\"id\":\"2\",\"cid\":\"2\",\"title\":\"untagged\",\"create_time\":250},"
            + "{\"id\":\"3\",\"cid\":\"3\",\"title\":\"b\",\"create_time\":200,\"tag\":[{\"tag_id\":\"301\",\"type\":\"3\"}]}]}";

    @Test
    public void aFollowedPageShowsItsFollowerAndItsContentsPageByPage() throws Exception {
        StandIn.start(new JSONObject(SEED));
        final AtomicReference<Object> followed = new AtomicReference<Object>();
        // Follows lookbook 301 as user 42. Only success is caught, so a failed follow leaves
        // followed null, and await gives up after its rounds without failing the test.
        BaseInfoManager.addOrCancelFocus("301", "1", "42", null,
                new AbstractResponseListener<ResultInfo<List<Magazine>>>() {
                    @Override
                    public void onResponseSuccess(ResultInfo<List<Magazine>> response) {
                        followed.set(response);
                    }
                });
        await(followed);

        // With one content per page, the second page of the two tagged contents holds just "b".
        // Untagged content 2 is never counted, and getFocus reports that uid 42 follows.
        LookBookListInfo second = page(2, "42");

        assertEquals("Autumn", second.getTitle());
        assertEquals(1, second.getFocus());
        assertEquals("1", second.getNum());
        assertEquals("2", second.getTotal());
        assertEquals(1, second.getLstContent().size());
        assertEquals("b", second.getLstContent().get(0).getTitle());
        // Focus is per user: uid 7 never followed, so the same lookbook reads 0 for it.
        assertEquals(0, page(1, "7").getFocus());
    }

    @Test
    public void aPageThatDoesNotExistFailsWithTheServersMessage() throws Exception {
        StandIn.start(new JSONObject(SEED));
        final AtomicReference<Object> answer = new AtomicReference<Object>();

        // Id 999 is not in the seed, so onResponseFailed stores the server's message where a
        // result would have gone.
        AggregationMananger.getAggregationListByID("999", 1, 1, 0, "", listener(answer));

        assertEquals("聚合页不存在", await(answer));
    }

    private static LookBookListInfo page(int page, String uid) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<Object>();
        AggregationMananger.getAggregationListByID("301", page, 1, 0, uid, listener(answer));
        @SuppressWarnings("unchecked")
        ResultInfo<LookBookListInfo> result = (ResultInfo<LookBookListInfo>) await(answer);
        return result.getInfo();
    }

    /** Hands the result, or the reason of a failure, to answer. */
    private static AbstractResponseListener<ResultInfo<LookBookListInfo>> listener(final AtomicReference<Object> answer) {
        return new AbstractResponseListener<ResultInfo<LookBookListInfo>>() {
            @Override
            public void onResponseSuccess(ResultInfo<LookBookListInfo> response) {
                answer.set(response);
            }

            @Override
            public void onResponseFailed(String reason) {
                answer.set(reason);
            }
        };
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds in all, idling the main looper each
     * round so callbacks posted there can run. Returns null if nothing arrived.
     */
    private static Object await(AtomicReference<Object> answer) throws InterruptedException {
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }
}
