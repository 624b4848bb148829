/*
 * Checks the request layer against a server seeded with a JSON document at the start of each test.
 * A synchronous post through NetWorkUtil leaves its parsed answer in the request object. An
 * asynchronous YohoRequest handed to HttpService.INSTANCE reaches its listener once the main
 * looper is idled. An unknown service comes back as a failure carrying the server's message. Each
 * test seeds the server before it builds its request, so the request finds the data that test
 * expects.
 */
package cn.prirator.news.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.StandIn;
import cn.prirator.news.base.model.BaseModel;
import cn.prirator.news.base.net.YohoRequest;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SearchHotInfo;
import cn.prirator.news.model.SplashInfo;
import cn.prirator.news.utils.NetWorkUtil;
import cn.prirator.yohobase.net.HttpService;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    @Test
    public void aSynchronousRequestGetsTheSeededSplashBack() throws Exception {
        // The seed's splash object carries the id and picture URL that the assertions below expect
        // back through getSplashID and getSplashImage.
        StandIn.start(new JSONObject().put("splash", new JSONObject().put("id", "77").put("pic", "http://pic/77.jpg")));

        GetSplashIndoRequest request = new GetSplashIndoRequest();
        // The result is read on the next line with no waiting, so the test relies on post
        // finishing the whole exchange before it returns.
        new NetWorkUtil().post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        ResultInfo<SplashInfo> result = request.getSplashInfo();

        assertTrue(result.isSuccess());
        assertEquals("77", result.getInfo().getSplashID());
        assertEquals("http://pic/77.jpg", result.getInfo().getSplashImage());
    }

    @Test
    public void anAsynchronousRequestIsParsedByItsTypeAndDelivered() throws Exception {
        StandIn.start(new JSONObject().put("hotTags", new JSONArray().put("sneakers").put("denim")));
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        // A one-element array, because the anonymous listener can capture only effectively final
        // locals yet must record that onStart ran.
        final boolean[] started = {false};

        GetHotTagsRequest request = new GetHotTagsRequest();
        HttpService.INSTANCE.startRequest(new YohoRequest(24577, request.getUrl(), request.getParamsMap(),
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel model) {
                        answer.set(model);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        answer.set(error);
                    }

                    @Override
                    public void onStart() {
                        started[0] = true;
                    }
                }));
        // Polls at most 100 times, 50 ms apart, which is about five seconds. Each round idles the
        // main looper, because under Robolectric the response is handed to the listener there only
        // when the looper runs. The loop ends early once either callback has set answer.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(started[0]);
        // If the request failed, answer holds a VolleyError and this cast throws
        // ClassCastException, which fails the test.
        @SuppressWarnings("unchecked")
        ResultInfo<SearchHotInfo> result = (ResultInfo<SearchHotInfo>) answer.get();
        // Two entries because the seed's hotTags array holds "sneakers" then "denim", in that
        // order, so index 1 must be "denim".
        assertEquals(2, result.getListInfo().size());
        assertEquals("denim", result.getListInfo().get(1).name);
    }

    @Test
    public void aServiceTheServerDoesNotKnowFailsWithItsMessage() throws Exception {
        // An empty seed, so no service exists on the server and the request below can only fail.
        StandIn.start(new JSONObject());
        BaseRequest request = new BaseRequest() {
            @Override
            protected String initService() {
                return "channel/nothing";
            }

            @Override
            protected Object initContent() {
                return null;
            }
        };
        new NetWorkUtil().post(IYohoBoyConst.IRequestConst.BASE_URL, request);

        assertFalse(request.success());
        // The expected message is "no service " followed by the exact string that initService
        // returned.
        assertEquals("no service channel/nothing", request.getMessage());
    }
}
