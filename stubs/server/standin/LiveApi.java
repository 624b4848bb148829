// Stand-in for the live APIs: the news API's list of live chat servers (qcloud/getBarrageList), which names the
// chat stand-in (LiveChatServer, started here on 127.0.0.1 with a free port), and the live API's replay barrage
// (setting yoho.live.server, default <yoho.server>/live-api: v1/living/getreplaybarrage?video_id=&startTime=):
// the messages and new users of the replayed live's room from startTime on, for four minutes, each with its second
// from the live's start (liveTime), as the replay screen looks them up.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LiveApi {

    /** The seconds of barrage that one replay call gives. */
    private static final int REPLAY_WINDOW = 240;

    private static LiveChatServer sChat;

    private LiveApi() {
    }

    /** The chat stand-in that the barrage server list names. */
    static synchronized LiveChatServer chat() {
        return sChat;
    }

    static void register(final StandInServer server) throws IOException {
        final LiveChatServer chat = new LiveChatServer(server);
        synchronized (LiveApi.class) {
            sChat = chat;
        }
        server.service("qcloud/getBarrageList", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONArray list = new JSONArray().put(new JSONObject().put("ip", "127.0.0.1").put("port", chat.port()));
                return new JSONObject().put("list", list);
            }
        });
        server.context("/live-api/v1/living/getreplaybarrage", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject answer;
                try {
                    answer = replayBarrage(server, StandInServer.params(exchange));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                StandInServer.send(exchange, 200, answer.toString());
            }
        });
    }

    private static JSONObject replayBarrage(StandInServer server, Map<String, String> params) throws JSONException {
        String videoId = params.get("video_id");
        long startTime;
        try {
            startTime = Long.parseLong(params.get("startTime"));
        } catch (NumberFormatException e) {
            return new JSONObject().put("code", 400).put("message", "startTime");
        }
        JSONObject content = null;
        JSONArray contents = server.list("contents");
        for (int i = 0; i < contents.length(); i++) {
            JSONObject c = contents.optJSONObject(i);
            if (c != null && videoId != null && videoId.equals(c.optString("video_id"))) {
                content = c;
            }
        }
        if (content == null) {
            return new JSONObject().put("code", 404).put("message", "no video " + videoId);
        }
        long liveTime = content.optLong("liveTime");
        String room = content.optString("room_id");
        JSONArray data = new JSONArray();
        JSONArray barrage = server.list("replayBarrage");
        for (int i = 0; i < barrage.length(); i++) {
            JSONObject b = barrage.optJSONObject(i);
            long time = b == null ? -1 : b.optLong("time");
            if (b != null && room.equals(b.optString("room")) && time >= startTime
                    && time < startTime + REPLAY_WINDOW) {
                data.put(new JSONObject().put("cmd", String.valueOf(b.optInt("cmd"))).put("name", b.optString("name"))
                        .put("avatar", b.optString("avatar")).put("msg", b.optString("msg"))
                        .put("create_time", String.valueOf(time - liveTime)));
            }
        }
        return new JSONObject().put("code", 200).put("message", "").put("data", data);
    }
}
