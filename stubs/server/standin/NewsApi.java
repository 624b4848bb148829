// Stand-in for the news API (IYohoBoyConst.IRequestConst.BASE_URL + service path): the calls that the app makes,
// answered from the seed.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

final class NewsApi {

    private NewsApi() {
    }

    static void register(StandInServer server) {
        // the splash screen of the seed
        server.service("common/getSplashScreen", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject splash = server.seed().optJSONObject("splash");
                return splash == null ? new JSONObject() : splash;
            }
        });
        // the words that people search most
        server.service("channel/gethottags", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONArray tags = server.list("hotTags");
                return new JSONObject().put("list", tags);
            }
        });
    }
}
