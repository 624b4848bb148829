// Stand-in for the news API (IYohoBoyConst.IRequestConst.BASE_URL + service path, POST parameters=<json>, answer
// {"code":200,"message":"","data":...}) and for the magazine and wallpaper servers (url_config and
// url_wallpaper_config, index.php?r=<method>, same answer form): every call is answered from the seed's state,
// lists filter and page as the request's parameters ask, and writes (comments, questions, follows, likes,
// personal info, avatars) change the state that later reads see.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NewsApi {

    /** contentType of videos, lives, replays and ended lives */
    private static final int VIDEO = 1;
    private static final int LIVE = 5;
    private static final int REPLAY = 6;
    private static final int LIVE_END = 7;

    /** news items per type-0 group of the home recommend list, groups and other items per page */
    private static final int NEWS_PER_GROUP = 2;
    private static final int GROUPS_PER_PAGE = 2;
    private static final int OTHERS_PER_PAGE = 2;

    private NewsApi() {
    }

    static void register(final StandInServer server) {
        registerCommon(server);
        registerChannels(server);
        registerHome(server);
        registerContents(server);
        registerFind(server);
        registerVideo(server);
        registerComments(server);
        registerSearch(server);
        registerSneaker(server);
        registerUser(server);
        registerTrial(server);
        registerSettings(server);
        registerMagazineServer(server);
        registerWallpaperServer(server);
    }

    // ---------------------------------------------------------------- common

    private static void registerCommon(StandInServer server) {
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
        // whether the forum entry shows
        server.service("setting/openforum", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                return String.valueOf(server.seed().optBoolean("openForum", true));
            }
        });
        // the newest version; the app's own version when the seed names none
        server.service("common/getUpdateInfo", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject update = server.seed().optJSONObject("update");
                String current = call.parameters().optString("curVersion");
                if (update == null || compareVersions(update.optString("version"), current) <= 0) {
                    return new JSONObject().put("version", current).put("update_addr", "").put("update", "0")
                            .put("info", "").put("versioncode", "");
                }
                return new JSONObject().put("version", update.optString("version"))
                        .put("update_addr", update.optString("update_addr")).put("update", "1")
                        .put("info", update.optString("info")).put("versioncode", update.optString("versioncode"));
            }
        });
        // the live chat servers: LiveApi
        // the share activity of a content: none unless the seed has one
        server.service("channel/ShareActivityList", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject activity = server.seed().optJSONObject("shareActivity");
                JSONObject contents = new JSONObject().put("isActivity", activity != null).put("userActivity", false);
                contents.put("activity", activity != null ? activity : new JSONObject().put("activity_text", "")
                        .put("share_activity_text", "").put("share_instructions_text", "").put("online_time", "")
                        .put("offline_time", "").put("time", 0).put("share_channel", 0));
                return new JSONObject().put("contents", contents);
            }
        });
        // the pop-up of a channel: the seed's, or nothing
        server.service("channel/channelPop", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject pop = server.seed().optJSONObject("channelPop");
                return pop == null ? new JSONObject() : pop;
            }
        });
    }

    // ---------------------------------------------------------------- channels

    private static void registerChannels(StandInServer server) {
        server.service("channel/getChannelList", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                return new JSONObject().put("channels", server.list("channels"));
            }
        });
        // the banners of a channel
        server.service("channel/banner", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                return banners(server, call.parameters().optString("channelId"));
            }
        });
        // the home page's banners
        server.service("channel/newBanner", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                return banners(server, "home");
            }
        });
    }

    private static JSONArray banners(StandInServer server, String channelId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject banner : objects(server.list("banners"))) {
            if (channelId.equals(banner.optString("channelId"))) {
                out.put(banner);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- home

    private static void registerHome(StandInServer server) {
        server.service("channel/getBulletinBoard", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject bulletin = server.seed().optJSONObject("bulletin");
                return bulletin == null ? new JSONObject().put("isBulletin", false) : bulletin;
            }
        });
        StandInServer.Service liveStatus = new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                // the newest content that is live now
                for (JSONObject c : newestFirst(objects(server.list("contents")))) {
                    if (c.optInt("contentType") == LIVE) {
                        return new JSONObject().put("isLive", true).put("title", c.optString("title"))
                                .put("cid", c.optString("cid")).put("id", c.optString("id"))
                                .put("contentType", String.valueOf(LIVE)).put("app", c.optString("app"))
                                .put("img", c.optString("image"));
                    }
                }
                return new JSONObject().put("isLive", false);
            }
        };
        server.service("qcloud/liveStatus", liveStatus);
        server.service("qcloud/liveScroll", liveStatus);
        // the home feed: groups of news and, between them, videos, magazines, wallpapers and the seed's other
        // cards; each part pages by the time of the last one that the app has
        server.service("channel/recommendList", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                long newsEnd = p.optLong("newsEndtime");
                long otherEnd = p.optLong("otherEndTime");
                List<JSONObject> news = new ArrayList<JSONObject>();
                List<JSONObject> others = new ArrayList<JSONObject>();
                for (JSONObject c : newestFirst(objects(server.list("contents")))) {
                    long t = c.optLong("create_time");
                    if (isVideo(c)) {
                        if (otherEnd <= 0 || t < otherEnd) {
                            others.add(new JSONObject().put("type", 1).put("time", t)
                                    .put("params", new JSONArray().put(videoItem(c))));
                        }
                    } else if (newsEnd <= 0 || t < newsEnd) {
                        news.add(c);
                    }
                }
                for (JSONObject m : objects(server.list("magazines"))) {
                    long t = m.optLong("create_time");
                    if (otherEnd <= 0 || t < otherEnd) {
                        others.add(new JSONObject().put("type", 3).put("time", t).put("params", new JSONArray()
                                .put(new JSONObject().put("id", m.optInt("magId")).put("cover", m.optString("cover"))
                                        .put("journal", m.optString("journal")).put("summary", m.optString("summary"))
                                        .put("create_time", t))));
                    }
                }
                for (JSONObject w : objects(server.list("wallpapers"))) {
                    long t = w.optLong("create_time");
                    if (otherEnd <= 0 || t < otherEnd) {
                        others.add(new JSONObject().put("type", 4).put("time", t)
                                .put("params", new JSONArray().put(wallpaperItem(server, w, null))));
                    }
                }
                // the seed's other cards (2 topics, 5 forum posts, 6 ads) as they are, by their create_time
                for (JSONObject card : objects(server.list("homeCards"))) {
                    JSONObject params = card.optJSONObject("params");
                    long t = params == null ? 0 : params.optLong("create_time");
                    if (params != null && (otherEnd <= 0 || t < otherEnd)) {
                        others.add(new JSONObject().put("type", card.optInt("type")).put("time", t)
                                .put("params", new JSONArray().put(params)));
                    }
                }
                Collections.sort(others, byLong("time"));
                JSONArray page = new JSONArray();
                int n = 0;
                int o = 0;
                for (int g = 0; g < GROUPS_PER_PAGE; g++) {
                    JSONArray group = new JSONArray();
                    while (group.length() < NEWS_PER_GROUP && n < news.size()) {
                        group.put(homeNews(server, news.get(n++)));
                    }
                    if (group.length() > 0) {
                        page.put(new JSONObject().put("type", 0).put("params", group));
                    }
                    if (o < others.size() && o < OTHERS_PER_PAGE) {
                        JSONObject other = others.get(o++);
                        other.remove("time");
                        page.put(other);
                    }
                }
                return page;
            }
        });
    }

    private static JSONObject homeNews(StandInServer server, JSONObject c) throws JSONException {
        return new JSONObject().put("id", c.optString("id")).put("cid", c.optString("cid"))
                .put("create_time", c.optLong("create_time")).put("publishURL", publishUrl(server, c))
                .put("image", c.optString("image")).put("width", c.optInt("width")).put("height", c.optInt("height"))
                .put("imgNum", c.optInt("imgNum")).put("contentType", c.optInt("contentType"))
                .put("title", c.optString("title")).put("titleFont", "").put("subTitleFont", "")
                .put("subtitle", c.optString("subtitle")).put("summary", c.optString("summary"))
                .put("app", c.optInt("app")).put("updateMd5", "").put("type", "0").put("tag", tags(c));
    }

    // ---------------------------------------------------------------- content lists and detail

    private static void registerContents(StandInServer server) {
        // the contents of one or more channels ("1-16"), newest first, older than lastTime
        server.service("channel/contentList", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                Set<String> ids = new LinkedHashSet<String>();
                for (String id : p.optString("channelId").split("-")) {
                    if (!id.isEmpty()) {
                        ids.add(id);
                    }
                }
                List<JSONObject> inChannel = new ArrayList<JSONObject>();
                for (JSONObject c : newestFirst(objects(server.list("contents")))) {
                    JSONObject[] channel = channelOf(server, c.optString("channelID"));
                    if (ids.isEmpty() || ids.contains(c.optString("channelID"))
                            || (channel[0] != null && ids.contains(channel[0].optString("id")))) {
                        inChannel.add(c);
                    }
                }
                long lastTime = p.optLong("lastTime");
                int limit = positive(p.optInt("limit"), 12);
                JSONArray page = new JSONArray();
                for (JSONObject c : inChannel) {
                    if (page.length() >= limit) {
                        break;
                    }
                    if (lastTime <= 0 || c.optLong("create_time") < lastTime) {
                        page.put(listItem(server, c));
                    }
                }
                return new JSONObject().put("content", page).put("total", inChannel.size());
            }
        });
        // an aggregation page (lookbook): its own information and a page of its contents
        server.service("channel/lookbook", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                String id = p.optString("id");
                JSONObject lookbook = find(server.list("lookbooks"), "id", id);
                if (lookbook == null) {
                    throw new StandInServer.ApiError(404, "聚合页不存在");
                }
                List<JSONObject> tagged = taggedWith(server, id);
                int limit = positive(p.optInt("limit"), 20);
                int page = positive(p.optInt("page"), 1);
                JSONArray content = new JSONArray();
                for (int i = (page - 1) * limit; i < tagged.size() && content.length() < limit; i++) {
                    content.put(listItem(server, tagged.get(i)));
                }
                String uid = p.optString("uid");
                int followers = 0;
                boolean follows = false;
                for (JSONObject f : objects(server.list("focus"))) {
                    if (id.equals(f.optString("id"))) {
                        followers++;
                        follows |= !uid.isEmpty() && uid.equals(f.optString("uid"));
                    }
                }
                return new JSONObject().put("title", lookbook.optString("title"))
                        .put("subtitle", lookbook.optString("subtitle")).put("summary", lookbook.optString("summary"))
                        .put("logo", lookbook.optString("logo")).put("publishURL", lookbook.optString("publishURL"))
                        .put("num", String.valueOf(followers)).put("focus", follows ? 1 : 0)
                        .put("total", String.valueOf(tagged.size())).put("content", content);
            }
        });
        server.service("channel/lookbookbanner", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject lookbook = find(server.list("lookbooks"), "id", call.parameters().optString("id"));
                JSONArray banners = lookbook == null ? null : lookbook.optJSONArray("banners");
                return banners == null ? new JSONArray() : banners;
            }
        });
        // follow (type 1) or stop following (type 2) an aggregation page
        server.service("channel/changeattention", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                String id = p.optString("aggre_page_id");
                String uid = p.optString("uid");
                if (uid.isEmpty()) {
                    throw new StandInServer.ApiError(401, "请先登录");
                }
                if (find(server.list("lookbooks"), "id", id) == null) {
                    throw new StandInServer.ApiError(404, "聚合页不存在");
                }
                synchronized (server) {
                    JSONArray focus = server.list("focus");
                    for (int i = focus.length() - 1; i >= 0; i--) {
                        JSONObject f = focus.getJSONObject(i);
                        if (id.equals(f.optString("id")) && uid.equals(f.optString("uid"))) {
                            focus.remove(i);
                        }
                    }
                    if ("1".equals(p.optString("type"))) {
                        focus.put(new JSONObject().put("id", id).put("uid", uid)
                                .put("time", System.currentTimeMillis() / 1000));
                    }
                }
                return new JSONObject();
            }
        });
        // the contents of a tag
        server.service("channel/tag", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                int app = p.optInt("app");
                JSONArray content = new JSONArray();
                for (JSONObject c : taggedWith(server, p.optString("id"))) {
                    if (app == 0 || app == c.optInt("app")) {
                        content.put(listItem(server, c));
                    }
                }
                return new JSONObject().put("content", content).put("total", content.length());
            }
        });
        // one content in full, with its neighbours in its channel
        server.service("channel/getContentDetail", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                JSONObject c = content(server, p.optString("id"), p.optString("cid"));
                if (c == null) {
                    throw new StandInServer.ApiError(404, "内容不存在");
                }
                JSONObject detail = listItem(server, c);
                JSONObject[] channel = channelOf(server, c.optString("channelID"));
                detail.put("content", c.optString("content")).put("images", array(c, "images"))
                        .put("contentTag", tags(c)).put("address", "").put("type", "").put("total", 0)
                        .put("url", c.optString("image")).put("create_time", String.valueOf(c.optLong("create_time")))
                        .put("editor", new JSONArray());
                if (channel[1] != null) {
                    detail.put("channel", new JSONObject().put("id", channel[1].optString("id"))
                            .put("channel_name", channel[1].optString("channel_name")));
                }
                for (String key : new String[] {"liveLike", "liveTime", "liveType", "replayUrl", "liveTotal",
                        "liveUrl", "liveEndTime", "video_id", "room_id"}) {
                    if (c.has(key)) {
                        detail.put(key, c.optString(key));
                    }
                }
                List<JSONObject> siblings = new ArrayList<JSONObject>();
                for (JSONObject other : newestFirst(objects(server.list("contents")))) {
                    if (other.optString("channelID").equals(c.optString("channelID"))) {
                        siblings.add(other);
                    }
                }
                int at = indexOfId(siblings, c.optString("id"));
                if (at > 0) {
                    detail.put("preContent", neighbour(server, siblings.get(at - 1)));
                }
                if (at >= 0 && at + 1 < siblings.size()) {
                    detail.put("nextContent", neighbour(server, siblings.get(at + 1)));
                }
                return new JSONObject().put("contents", detail);
            }
        });
        // the contents related to one: those that share a tag with it, then those of its channel
        server.service("channel/getRelatedPosts", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                JSONObject c = content(server, null, p.optString("cid"));
                if (c == null) {
                    throw new StandInServer.ApiError(404, "内容不存在");
                }
                int num = positive(p.optInt("num"), 4);
                Set<String> tagIds = new LinkedHashSet<String>();
                for (JSONObject tag : objects(array(c, "tag"))) {
                    tagIds.add(tag.optString("tag_id"));
                }
                List<JSONObject> related = new ArrayList<JSONObject>();
                List<JSONObject> sameChannel = new ArrayList<JSONObject>();
                for (JSONObject other : newestFirst(objects(server.list("contents")))) {
                    if (other.optString("id").equals(c.optString("id"))) {
                        continue;
                    }
                    boolean sharesTag = false;
                    for (JSONObject tag : objects(array(other, "tag"))) {
                        sharesTag |= tagIds.contains(tag.optString("tag_id"));
                    }
                    if (sharesTag) {
                        related.add(other);
                    } else if (other.optString("channelID").equals(c.optString("channelID"))) {
                        sameChannel.add(other);
                    }
                }
                related.addAll(sameChannel);
                JSONArray out = new JSONArray();
                for (int i = 0; i < related.size() && i < num; i++) {
                    JSONObject item = listItem(server, related.get(i));
                    JSONObject[] channel = channelOf(server, related.get(i).optString("channelID"));
                    item.put("channelID", channel[0] == null ? "" : channel[0].optString("id"))
                            .put("channelName", channel[0] == null ? "" : channel[0].optString("channel_name"));
                    item.remove("channel");
                    out.put(item);
                }
                return out;
            }
        });
        // likes and comments of a content, and whether this user likes it
        server.service("channel/getNewExpression", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                String cid = p.optString("cid");
                String uid = p.optString("uid");
                int likes = 0;
                boolean userLike = false;
                for (JSONObject like : objects(server.list("collections"))) {
                    if (cid.equals(like.optString("cid"))) {
                        likes++;
                        userLike |= !uid.isEmpty() && uid.equals(like.optString("who"));
                    }
                }
                return new JSONObject().put("userLike", userLike ? 1 : 0).put("countLike", likes)
                        .put("commentCount", commentsOf(server, cid).size());
            }
        });
        // one more viewer of a live
        server.service("qcloud/setLiveTotal", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                synchronized (server) {
                    JSONObject c = content(server, call.parameters().optString("id"), null);
                    if (c == null) {
                        throw new StandInServer.ApiError(404, "内容不存在");
                    }
                    c.put("liveTotal", String.valueOf(c.optInt("liveTotal") + 1));
                }
                return new JSONObject();
            }
        });
    }

    // ---------------------------------------------------------------- find

    private static void registerFind(StandInServer server) {
        // the find page: the sneaker entry (1), the user's followed aggregation pages (2), the channels (3)
        server.service("channel/getColumnList", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                String uid = call.parameters().optString("uid");
                JSONArray out = new JSONArray();
                JSONObject sneaker = server.seed().optJSONObject("findSneaker");
                if (sneaker != null) {
                    out.put(new JSONObject().put("type", 1).put("params", new JSONArray().put(sneaker)));
                }
                JSONArray followed = new JSONArray();
                for (JSONObject f : objects(server.list("focus"))) {
                    JSONObject lookbook = find(server.list("lookbooks"), "id", f.optString("id"));
                    if (!uid.isEmpty() && uid.equals(f.optString("uid")) && lookbook != null) {
                        followed.put(new JSONObject().put("id", lookbook.optString("id"))
                                .put("img", lookbook.optString("logo")).put("title", lookbook.optString("title"))
                                .put("num", String.valueOf(taggedWith(server, lookbook.optString("id")).size()))
                                .put("update_time", String.valueOf(f.optLong("time"))));
                    }
                }
                out.put(new JSONObject().put("type", 2).put("params", followed));
                JSONArray channels = new JSONArray();
                for (JSONObject channel : objects(server.list("channels"))) {
                    channels.put(new JSONObject().put("id", channel.optString("id"))
                            .put("app", channel.optString("app")).put("parent_id", "0")
                            .put("channel_name_cn", channel.optString("channel_name"))
                            .put("channel_name_en", channel.optString("channel_name_en"))
                            .put("cover", channel.optString("cover")).put("current", false).put("md5", ""));
                }
                out.put(new JSONObject().put("type", 3).put("params", channels));
                return out;
            }
        });
        // past themes, newest first, older than update_time
        server.service("channel/getThemeList", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                long before = p.optLong("update_time");
                int limit = positive(p.optInt("limit"), 20);
                List<JSONObject> themes = objects(server.list("themes"));
                Collections.sort(themes, byLong("update_time"));
                JSONArray out = new JSONArray();
                for (JSONObject theme : themes) {
                    if (out.length() >= limit) {
                        break;
                    }
                    if (before > 0 && theme.optLong("update_time") >= before) {
                        continue;
                    }
                    JSONArray content = new JSONArray();
                    for (String id : strings(theme.optJSONArray("contents"))) {
                        JSONObject c = content(server, id, null);
                        if (c != null) {
                            content.put(new JSONObject().put("id", c.optString("id")).put("cid", c.optString("cid"))
                                    .put("app", c.optInt("app")).put("title", c.optString("title"))
                                    .put("image", c.optString("image")).put("contentType", c.optInt("contentType"))
                                    .put("send_time", c.optLong("create_time")).put("imgNum", c.optInt("imgNum"))
                                    .put("tag", tags(c)));
                        }
                    }
                    out.put(new JSONObject().put("id", theme.optString("id")).put("cover", theme.optString("cover"))
                            .put("logo", theme.optString("logo")).put("num", String.valueOf(content.length()))
                            .put("subtitle", theme.optString("subtitle")).put("summary", theme.optString("summary"))
                            .put("tag", theme.optString("tag")).put("title", theme.optString("title"))
                            .put("total", String.valueOf(content.length()))
                            .put("update_time", String.valueOf(theme.optLong("update_time"))).put("content", content));
                }
                return out;
            }
        });
    }

    // ---------------------------------------------------------------- video and live

    private static void registerVideo(StandInServer server) {
        server.service("media/videoList", videoList(new int[] {VIDEO}));
        server.service("media/aliveList", videoList(new int[] {LIVE, REPLAY, LIVE_END}));
    }

    private static StandInServer.Service videoList(final int[] types) {
        return new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                long lastTime = p.optLong("lastTime");
                int limit = positive(p.optInt("limit"), 10);
                JSONArray page = new JSONArray();
                int total = 0;
                for (JSONObject c : newestFirst(objects(server.list("contents")))) {
                    boolean wanted = false;
                    for (int type : types) {
                        wanted |= c.optInt("contentType") == type;
                    }
                    if (!wanted) {
                        continue;
                    }
                    total++;
                    if (page.length() < limit && (lastTime <= 0 || c.optLong("create_time") < lastTime)) {
                        page.put(videoItem(c));
                    }
                }
                return new JSONObject().put("content", page).put("total", total);
            }
        };
    }

    private static JSONObject videoItem(JSONObject c) throws JSONException {
        return new JSONObject().put("id", c.optString("id")).put("cid", c.optString("cid")).put("app", c.optInt("app"))
                .put("image", c.optString("image")).put("width", c.optInt("width")).put("height", c.optInt("height"))
                .put("contentType", c.optInt("contentType")).put("title", c.optString("title"))
                .put("subtitle", c.optString("subtitle")).put("summary", c.optString("summary"))
                .put("publishURL", c.optString("publishURL")).put("create_time", c.optLong("create_time"))
                .put("onlineNum", c.optInt("liveTotal")).put("tags", tags(c));
    }

    // ---------------------------------------------------------------- comments

    private static void registerComments(StandInServer server) {
        // a content's comments, newest first, from start to end
        server.service("comment/getCommentList", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                List<JSONObject> comments = commentsOf(server, p.optString("cid"));
                int start = Math.max(0, p.optInt("start"));
                int end = p.optInt("end");
                if (end <= start || end > comments.size()) {
                    end = comments.size();
                }
                JSONArray page = new JSONArray();
                for (int i = start; i < end; i++) {
                    page.put(comments.get(i));
                }
                return new JSONObject().put("comments", page).put("total", comments.size());
            }
        });
        server.service("comment/publish", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                String text = p.optString("comment").trim();
                if (text.isEmpty()) {
                    throw new StandInServer.ApiError(400, "评论内容不能为空");
                }
                String cid = p.optString("contentID");
                if (content(server, null, cid) == null) {
                    throw new StandInServer.ApiError(404, "内容不存在");
                }
                String uid = p.optString("uid");
                JSONObject user = find(server.list("users"), "uid", uid);
                synchronized (server) {
                    JSONArray comments = server.list("comments");
                    String id = String.valueOf(nextId(comments, "id"));
                    comments.put(new JSONObject().put("id", id).put("cid", cid).put("app", p.optInt("app"))
                            .put("uid", uid).put("nickName", user == null ? "游客" : user.optString("nickName"))
                            .put("nickAvtar", user == null ? "" : user.optString("nickAvtar")).put("content", text)
                            .put("platform", "android").put("publishTime", System.currentTimeMillis() / 1000));
                    return new JSONObject().put("id", id);
                }
            }
        });
        server.service("comment/delComment", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                synchronized (server) {
                    JSONArray comments = server.list("comments");
                    for (int i = 0; i < comments.length(); i++) {
                        JSONObject c = comments.getJSONObject(i);
                        if (c.optString("id").equals(p.optString("id"))) {
                            if (!c.optString("uid").equals(p.optString("uid"))) {
                                throw new StandInServer.ApiError(403, "只能删除自己的评论");
                            }
                            comments.remove(i);
                            return new JSONObject();
                        }
                    }
                }
                throw new StandInServer.ApiError(404, "评论不存在");
            }
        });
    }

    private static List<JSONObject> commentsOf(StandInServer server, String cid) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : objects(server.list("comments"))) {
            if (cid.equals(c.optString("cid"))) {
                out.add(c);
            }
        }
        Collections.sort(out, byLong("publishTime"));
        return out;
    }

    // ---------------------------------------------------------------- search

    private static void registerSearch(StandInServer server) {
        // contents whose title, subtitle, summary or tags hold the keyword, or that carry the tag of that id; the
        // newest ones, marked as recommended, when none does
        server.service("channel/search", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                String keyword = call.parameters().optString("keyword").trim().toLowerCase(Locale.ROOT);
                if (keyword.isEmpty()) {
                    throw new StandInServer.ApiError(400, "请输入关键词");
                }
                List<JSONObject> all = newestFirst(objects(server.list("contents")));
                JSONArray list = new JSONArray();
                for (JSONObject c : all) {
                    boolean tagged = false;
                    for (JSONObject tag : objects(array(c, "tag"))) {
                        // a search tag opens the search with its id
                        tagged |= keyword.equals(tag.optString("tag_id"));
                    }
                    if (tagged || searchText(c).contains(keyword)) {
                        list.put(listItem(server, c));
                    }
                }
                int recommend = 0;
                if (list.length() == 0) {
                    recommend = 1;
                    for (int i = 0; i < all.size() && i < 4; i++) {
                        list.put(listItem(server, all.get(i)));
                    }
                }
                return new JSONObject().put("isRecommend", recommend).put("list", list);
            }
        });
        // words that begin with or hold what the user has typed: tag names first, then titles
        server.service("channel/searchSuggestion", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                String keyword = call.parameters().optString("keyword").trim().toLowerCase(Locale.ROOT);
                Set<String> words = new LinkedHashSet<String>();
                if (!keyword.isEmpty()) {
                    List<JSONObject> contents = newestFirst(objects(server.list("contents")));
                    for (JSONObject c : contents) {
                        for (JSONObject tag : objects(array(c, "tag"))) {
                            if (tag.optString("tag_name").toLowerCase(Locale.ROOT).contains(keyword)) {
                                words.add(tag.optString("tag_name"));
                            }
                        }
                    }
                    for (JSONObject c : contents) {
                        if (c.optString("title").toLowerCase(Locale.ROOT).contains(keyword)) {
                            words.add(c.optString("title"));
                        }
                    }
                }
                JSONArray out = new JSONArray();
                for (String word : words) {
                    if (out.length() < 10) {
                        out.put(word);
                    }
                }
                return out;
            }
        });
    }

    private static String searchText(JSONObject c) {
        StringBuilder sb = new StringBuilder();
        sb.append(c.optString("title")).append('\n').append(c.optString("subtitle")).append('\n')
                .append(c.optString("summary"));
        for (JSONObject tag : objects(array(c, "tag"))) {
            sb.append('\n').append(tag.optString("tag_name"));
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- sneaker doctor

    private static void registerSneaker(StandInServer server) {
        // the questions, newest first, older than lastTime; of one category (channel), or the user's own
        // (type 1); with the categories
        server.service("comment/shoseList", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                long lastTime = p.optLong("lastTime");
                int limit = Math.max(0, p.optInt("limit"));
                int channel = p.optInt("channel");
                String uid = p.optString("uid");
                boolean mine = p.optInt("type") == 1;
                List<JSONObject> questions = objects(server.list("sneakerQuestions"));
                Collections.sort(questions, byLong("createtime"));
                JSONArray data = new JSONArray();
                int answered = 0;
                for (JSONObject q : questions) {
                    if (!q.optString("answer").isEmpty()) {
                        answered++;
                    }
                    if (mine && (uid.isEmpty() || !uid.equals(q.optString("uid")))) {
                        continue;
                    }
                    if ((channel != 0 && channel != q.optInt("channel"))
                            || (lastTime > 0 && q.optLong("createtime") >= lastTime) || data.length() >= limit) {
                        continue;
                    }
                    data.put(new JSONObject().put("id", q.optString("id")).put("uid", q.optString("uid"))
                            .put("num", "").put("question", q.optString("question")).put("answer", q.optString("answer"))
                            .put("createtime", String.valueOf(q.optLong("createtime")))
                            .put("replytime", String.valueOf(q.optLong("replytime")))
                            .put("type", q.optString("channel")).put("token", "").put("nick", q.optString("nick"))
                            .put("headpic", q.optString("headpic")).put("source", q.optString("source"))
                            .put("share", q.optString("shareUrl")).put("img", imageUrls(array(q, "img")))
                            .put("answer_img", imageUrls(array(q, "answer_img"))));
                }
                JSONObject info = server.seed().optJSONObject("sneakerInfo");
                return new JSONObject().put("title", info == null ? "" : info.optString("title"))
                        .put("description", info == null ? "" : info.optString("description"))
                        .put("banner", info == null ? "" : info.optString("banner")).put("replyid", false)
                        .put("answers", String.valueOf(answered)).put("data", data)
                        .put("channelList", server.list("sneakerChannels"));
            }
        });
        server.service("comment/getOneShose", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject q = find(server.list("sneakerQuestions"), "id", call.parameters().optString("id"));
                if (q == null) {
                    throw new StandInServer.ApiError(404, "问题不存在");
                }
                return new JSONObject().put("source", q.optString("source")).put("headpic", q.optString("headpic"))
                        .put("answer", q.optString("answer")).put("nick", q.optString("nick"))
                        .put("question", q.optString("question")).put("shareUrl", q.optString("shareUrl"))
                        .put("img", array(q, "img")).put("answer_img", array(q, "answer_img"));
            }
        });
        // asking (comment/shoesQuestion, in words or with pictures): AccountApi
        // the sneaker release calendar of a month
        server.service("channel/getCalendarList", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                String year = p.optString("year");
                String month = p.optString("month");
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (JSONObject item : objects(server.list("calendar"))) {
                    if ((year.isEmpty() || year.equals(item.optString("year")))
                            && (month.isEmpty() || Integer.parseInt(month) == item.optInt("month"))) {
                        items.add(item);
                    }
                }
                int offset = Math.max(0, p.optInt("offset"));
                int limit = positive(p.optInt("limit"), 20);
                JSONArray page = new JSONArray();
                for (int i = offset; i < items.size() && page.length() < limit; i++) {
                    page.put(items.get(i));
                }
                return new JSONObject().put("contents", page).put("total", items.size());
            }
        });
    }

    // ---------------------------------------------------------------- the user

    private static void registerUser(final StandInServer server) {
        server.service("comment/getUserInfo", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                String uid = call.parameters().optString("uid");
                if (uid.isEmpty()) {
                    throw new StandInServer.ApiError(401, "请先登录");
                }
                JSONObject user = find(server.list("users"), "uid", uid);
                return new JSONObject().put("uid", uid).put("gender", user == null ? 0 : user.optInt("gender"))
                        .put("birthday", user == null ? "" : user.optString("birthday"))
                        .put("nickName", user == null ? "" : user.optString("nickName"))
                        .put("nickAvtar", user == null ? "" : user.optString("nickAvtar"));
            }
        });
        server.service("comment/updateUserInfo", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                String uid = p.optString("uid");
                if (uid.isEmpty()) {
                    throw new StandInServer.ApiError(401, "请先登录");
                }
                synchronized (server) {
                    JSONObject user = user(server, uid);
                    if (!p.optString("nickName").isEmpty()) {
                        user.put("nickName", p.optString("nickName"));
                    }
                    if (!p.optString("birthday").isEmpty()) {
                        user.put("birthday", p.optString("birthday"));
                    }
                    if (!p.optString("gender").isEmpty()) {
                        user.put("gender", Integer.parseInt(p.optString("gender")));
                    }
                }
                return new JSONObject();
            }
        });
        // like (isCancel 0) or stop liking (isCancel 1) contents, by the user or, signed out, by the device
        server.service("comment/addCollection", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                String who = p.optString("uid").isEmpty() ? p.optString("token") : p.optString("uid");
                JSONArray cids = new JSONArray(p.optString("cid", "[]"));
                boolean cancel = p.optInt("isCancel") == 1;
                synchronized (server) {
                    JSONArray likes = server.list("collections");
                    for (String cid : strings(cids)) {
                        int at = -1;
                        for (int i = 0; i < likes.length(); i++) {
                            JSONObject like = likes.getJSONObject(i);
                            if (cid.equals(like.optString("cid")) && who.equals(like.optString("who"))) {
                                at = i;
                            }
                        }
                        if (cancel && at >= 0) {
                            likes.remove(at);
                        } else if (!cancel && at < 0) {
                            likes.put(new JSONObject().put("cid", cid).put("who", who).put("app", p.optString("app")));
                        }
                    }
                }
                return new JSONObject();
            }
        });
        // the avatar: a multipart form with the parameters and the picture, kept and served back
        final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
        server.context("/api/comment/uploadUserAvtar", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject answer;
                    Map<String, byte[]> parts = multipart(exchange);
                    JSONObject p = parts.containsKey("parameters")
                            ? new JSONObject(new String(parts.get("parameters"), "UTF-8")) : new JSONObject();
                    String uid = p.optString("uid");
                    byte[] picture = parts.get("file");
                    if (uid.isEmpty()) {
                        answer = new JSONObject().put("code", 401).put("message", "请先登录");
                    } else if (picture == null || picture.length == 0) {
                        answer = new JSONObject().put("code", 400).put("message", "没有图片");
                    } else {
                        String url;
                        synchronized (server) {
                            String name = uid + "-" + (avatars.size() + 1) + ".jpg";
                            avatars.put(name, picture);
                            url = server.url() + "/avatar/" + name;
                            user(server, uid).put("nickAvtar", url);
                        }
                        answer = new JSONObject().put("code", 200).put("message", "")
                                .put("data", new JSONObject().put("avtar", url));
                    }
                    StandInServer.send(exchange, 200, answer.toString());
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.pictures("/avatar/", avatars);
    }

    /** The user's record, made if the seed has none. */
    private static JSONObject user(StandInServer server, String uid) throws JSONException {
        JSONObject user = find(server.list("users"), "uid", uid);
        if (user == null) {
            user = new JSONObject().put("uid", uid).put("nickName", "").put("nickAvtar", "").put("birthday", "")
                    .put("gender", 0);
            server.list("users").put(user);
        }
        return user;
    }

    // ---------------------------------------------------------------- trial centre

    private static void registerTrial(StandInServer server) {
        server.service("beauty/getSampleRankList", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject rank = server.seed().optJSONObject("sampleRank");
                return rank == null ? new JSONObject().put("img", "").put("list", new JSONArray()) : rank;
            }
        });
        // the user's applications of a state ("" all), newest first, older than lastTime
        server.service("beauty/getUserApply", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                String state = p.optString("state");
                long lastTime = p.optLong("lastTime");
                int limit = positive(p.optInt("limit"), 12);
                List<JSONObject> applies = objects(server.list("applies"));
                Collections.sort(applies, byLong("applyTime"));
                JSONArray page = new JSONArray();
                for (JSONObject apply : applies) {
                    if ((state.isEmpty() || state.equals(apply.optString("state")))
                            && (lastTime <= 0 || apply.optLong("applyTime") < lastTime) && page.length() < limit) {
                        page.put(apply);
                    }
                }
                return page;
            }
        });
        // a trial sample: its terms, likes, and whether this user (or device) has applied and likes it
        server.service("beauty/getSampleDetail", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                JSONObject sample = find(server.list("samples"), "id", p.optString("id"));
                if (sample == null) {
                    throw new StandInServer.ApiError(404, "试用不存在");
                }
                String uid = p.optString("uid");
                int likes = 0;
                boolean userLikes = false;
                for (JSONObject like : objects(server.list("sampleLikes"))) {
                    if (sample.optString("id").equals(like.optString("cid"))) {
                        likes++;
                        userLikes |= uid.equals(like.optString("uid"));
                    }
                }
                boolean applied = false;
                for (JSONObject apply : objects(server.list("applies"))) {
                    applied |= sample.optString("id").equals(apply.optString("id")) && uid.equals(apply.optString("uid"));
                }
                return new JSONObject().put("begin", sample.optString("begin")).put("end", sample.optString("end"))
                        .put("price", sample.optString("price")).put("standard", sample.optString("standard"))
                        .put("capacity", sample.optString("capacity")).put("number", sample.optString("number"))
                        .put("likeNum", likes).put("category", sample.optString("category"))
                        .put("type", sample.optString("type")).put("applyStatus", applied ? 1 : 0)
                        .put("isLike", userLikes ? 1 : 0).put("trialStatus", sample.optInt("trialStatus"));
            }
        });
        // like a sample, or stop liking it (isCancel 1)
        server.service("beauty/uptSamplelike", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                String cid = p.optString("cid");
                String uid = p.optString("uid");
                if (find(server.list("samples"), "id", cid) == null) {
                    throw new StandInServer.ApiError(404, "试用不存在");
                }
                boolean cancel = "1".equals(p.optString("isCancel"));
                synchronized (server) {
                    JSONArray likes = server.list("sampleLikes");
                    for (int i = likes.length() - 1; i >= 0; i--) {
                        JSONObject like = likes.getJSONObject(i);
                        if (cid.equals(like.optString("cid")) && uid.equals(like.optString("uid"))) {
                            likes.remove(i);
                        }
                    }
                    if (!cancel) {
                        likes.put(new JSONObject().put("cid", cid).put("uid", uid));
                    }
                }
                return new JSONObject().put("contents", new JSONObject().put("status", cancel ? "0" : "1"));
            }
        });
        // the trial reports of a sample, newest first, older than lastTime
        server.service("beauty/getSampleExpList", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                JSONObject sample = find(server.list("samples"), "id", p.optString("cid"));
                List<JSONObject> reports = sample == null ? new ArrayList<JSONObject>() : objects(array(sample, "reports"));
                Collections.sort(reports, byLong("publishTime"));
                long lastTime = p.optLong("lastTime");
                int limit = positive(p.optInt("limit"), 10);
                JSONArray page = new JSONArray();
                for (JSONObject report : reports) {
                    if ((lastTime <= 0 || report.optLong("publishTime") < lastTime) && page.length() < limit) {
                        page.put(report);
                    }
                }
                return page;
            }
        });
        server.service("beauty/getSampleExpDetail", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                String id = call.parameters().optString("id");
                for (JSONObject sample : objects(server.list("samples"))) {
                    JSONObject report = find(array(sample, "reports"), "id", id);
                    if (report != null) {
                        return report;
                    }
                }
                throw new StandInServer.ApiError(404, "报告不存在");
            }
        });
        // the summed-up evaluation of a sample
        server.service("beauty/getSampleReport", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject sample = find(server.list("samples"), "id", call.parameters().optString("cid"));
                if (sample == null || sample.optJSONObject("evaluate") == null) {
                    throw new StandInServer.ApiError(404, "没有测评数据");
                }
                return sample.getJSONObject("evaluate");
            }
        });
    }

    // ---------------------------------------------------------------- settings and feedback

    private static void registerSettings(StandInServer server) {
        // the push settings of a device: all on until it sets them
        server.service("setting/getPushSetting", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                JSONObject setting = find(server.list("pushSettings"), "channelId", p.optString("channelId"));
                return new JSONObject().put("isNotice", setting == null ? "1" : setting.optString("isNotice", "1"))
                        .put("allowCms", setting == null ? "1" : setting.optString("allowCms", "1"))
                        .put("allowMag", setting == null ? "1" : setting.optString("allowMag", "1"))
                        .put("autoDownload", setting == null ? "0" : setting.optString("autoDownload", "0"));
            }
        });
        server.service("comment/feedback", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                if (p.optString("content").trim().isEmpty()) {
                    throw new StandInServer.ApiError(400, "反馈内容不能为空");
                }
                synchronized (server) {
                    server.list("feedback").put(new JSONObject().put("content", p.optString("content"))
                            .put("uid", p.optString("userid")).put("time", System.currentTimeMillis() / 1000));
                }
                return new JSONObject();
            }
        });
        // the accounts bound to a user: its phone and its third-party logins
        server.service("comment/getAllAccount", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                JSONObject user = find(server.list("users"), "uid", p.optString("uid"));
                JSONArray bound = user == null ? null : user.optJSONArray("accounts");
                String mobile = user == null ? "" : user.optString("mobile");
                return new JSONObject().put("mobile", new JSONObject().put("type", !mobile.isEmpty()).put("name", mobile))
                        .put("list", bound == null ? new JSONArray() : bound);
            }
        });
    }

    // ---------------------------------------------------------------- magazine server (url_config)

    private static void registerMagazineServer(StandInServer server) {
        Map<String, StandInServer.Service> methods = new HashMap<String, StandInServer.Service>();
        // magazines of a type, newest first, released before lastTime and after startTime
        methods.put("apiemag/list", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                String type = param(call, "magType");
                long lastTime = toLong(param(call, "lastTime"));
                long startTime = toLong(param(call, "startTime"));
                int count = positive((int) toLong(param(call, "magCount")), 20);
                List<JSONObject> magazines = objects(server.list("magazines"));
                Collections.sort(magazines, byLong("create_time"));
                JSONArray out = new JSONArray();
                for (JSONObject m : magazines) {
                    long t = m.optLong("create_time");
                    if ((type.isEmpty() || "0".equals(type) || type.equals(m.optString("magType")))
                            && (lastTime <= 0 || t < lastTime) && (startTime <= 0 || t > startTime)
                            && out.length() < count) {
                        out.put(MagazineApi.withAddress(server, m));
                    }
                }
                return out;
            }
        });
        methods.put("apiemag/detail", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject m = find(server.list("magazines"), "magId", param(call, "magId"));
                if (m == null) {
                    throw new StandInServer.ApiError(404, "杂志不存在");
                }
                return new JSONArray().put(MagazineApi.withAddress(server, m));
            }
        });
        server.context("/emag/index.php", MagazineApi.withDownload(server, phpApi(server, methods)));
    }

    // ---------------------------------------------------------------- wallpaper server (url_wallpaper_config)

    private static void registerWallpaperServer(StandInServer server) {
        Map<String, StandInServer.Service> methods = new HashMap<String, StandInServer.Service>();
        // the journals from start to end, newest first
        methods.put("apiemag/getwallpaperlistv4", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                int start = (int) Math.max(0, toLong(param(call, "start")));
                int end = (int) toLong(param(call, "end"));
                return wallpaperPage(server, start, end > start ? end - start : 0, param(call, "app"));
            }
        });
        // a page of journals: start (0-based) and pagesize
        methods.put("apiemag/getchannelwallpaperlist", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                int start = (int) Math.max(0, toLong(param(call, "start")));
                return wallpaperPage(server, start, positive((int) toLong(param(call, "pagesize")), 10), "");
            }
        });
        // a journal with the newer (prev) and older (next) ones
        methods.put("apiemag/wallpaperjournaldetail", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                List<JSONObject> journals = objects(server.list("wallpapers"));
                Collections.sort(journals, byLong("create_time"));
                String app = param(call, "app");
                for (int i = 0; i < journals.size(); i++) {
                    JSONObject w = journals.get(i);
                    if (w.optString("year").equals(param(call, "year")) && w.optString("month").equals(param(call, "month"))
                            && w.optString("journal").equals(param(call, "journal"))) {
                        return new JSONObject().put("current", wallpaperItem(server, w, app))
                                .put("prev", i > 0 ? wallpaperItem(server, journals.get(i - 1), app) : new JSONObject())
                                .put("next", i + 1 < journals.size() ? wallpaperItem(server, journals.get(i + 1), app)
                                        : new JSONObject());
                    }
                }
                throw new StandInServer.ApiError(404, "壁纸不存在");
            }
        });
        server.context("/wallpaper/index.php", phpApi(server, methods));
    }

    private static JSONObject wallpaperPage(StandInServer server, int start, int size, String app)
            throws JSONException {
        List<JSONObject> journals = objects(server.list("wallpapers"));
        Collections.sort(journals, byLong("create_time"));
        JSONArray page = new JSONArray();
        for (int i = start; i < journals.size() && page.length() < size; i++) {
            page.put(wallpaperItem(server, journals.get(i), app));
        }
        return new JSONObject().put("wallpaperList", page).put("total", String.valueOf(journals.size()));
    }

    /** A journal of wallpapers, its pictures those of one app ("1" men's, "2" women's) when app is given. */
    private static JSONObject wallpaperItem(StandInServer server, JSONObject w, String app) throws JSONException {
        JSONArray images = new JSONArray();
        for (JSONObject image : objects(array(w, "images"))) {
            if (app == null || app.isEmpty() || app.equals(image.optString("app"))) {
                images.put(MagazineApi.resolveImages(server, new JSONObject(image.toString())).put("type", 1)
                        .put("create_time", w.optLong("create_time")));
            }
        }
        return new JSONObject().put("year", w.optString("year")).put("month", w.optString("month"))
                .put("journal", w.optString("journal")).put("create_time", w.optLong("create_time"))
                .put("images", images);
    }

    /**
     * The magazine and wallpaper servers: index.php?r=<method>, parameters in the query, the form or the
     * "parameters" JSON; answers in the news API's form.
     */
    private static HttpHandler phpApi(final StandInServer server, final Map<String, StandInServer.Service> methods) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = StandInServer.params(exchange);
                String method = params.containsKey("r") ? params.get("r").toLowerCase(Locale.ROOT) : "";
                StandInServer.Call call = new StandInServer.Call(exchange.getRequestURI().getPath(), params);
                JSONObject answer = new JSONObject();
                try {
                    StandInServer.Service service = methods.get(method);
                    if (service == null) {
                        answer.put("code", 404).put("message", "no method " + method);
                    } else {
                        try {
                            answer.put("code", 200).put("message", "").put("data", service.answer(server, call));
                        } catch (StandInServer.ApiError e) {
                            answer.put("code", e.code).put("message", e.getMessage());
                        } catch (Exception e) {
                            answer.put("code", 500).put("message", String.valueOf(e));
                        }
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                StandInServer.send(exchange, 200, answer.toString());
            }
        };
    }

    /** A parameter of a PHP-style call: from the query or form, else from the "parameters" JSON. */
    private static String param(StandInServer.Call call, String name) throws JSONException {
        String value = call.params.get(name);
        return value != null ? value : call.parameters().optString(name);
    }

    // ---------------------------------------------------------------- the seed's contents

    /** A content as the lists give it. */
    private static JSONObject listItem(StandInServer server, JSONObject c) throws JSONException {
        JSONObject[] channel = channelOf(server, c.optString("channelID"));
        JSONObject item = new JSONObject().put("id", c.optString("id")).put("cid", c.optString("cid"))
                .put("app", c.optInt("app")).put("contentType", c.optInt("contentType"))
                .put("title", c.optString("title")).put("subtitle", c.optString("subtitle"))
                .put("summary", c.optString("summary")).put("image", c.optString("image"))
                .put("width", c.optInt("width")).put("height", c.optInt("height")).put("imgNum", c.optInt("imgNum"))
                .put("create_time", c.optLong("create_time")).put("publishTime", c.optLong("create_time"))
                .put("publishURL", publishUrl(server, c)).put("titleFont", "").put("subTitleFont", "")
                .put("updateMd5", "").put("isRule", 0).put("staticImg", "").put("dynamicImg", "")
                .put("onlineNum", c.optInt("liveTotal")).put("videoUrl", c.optString("videoUrl"))
                .put("tag", tags(c)).put("subChannelID", channel[1] == null ? "" : channel[1].optString("id"))
                .put("subChannelName", channel[1] == null ? "" : channel[1].optString("channel_name"));
        if (channel[0] != null) {
            item.put("channel", new JSONObject().put("id", channel[0].optString("id"))
                    .put("channel_name", channel[0].optString("channel_name"))
                    .put("channel_name_cn", channel[0].optString("channel_name"))
                    .put("channel_name_en", channel[0].optString("channel_name_en")));
        }
        if (c.optInt("contentType") == 4) {
            JSONArray pictures = new JSONArray();
            for (JSONObject image : objects(array(c, "images"))) {
                pictures.put(image.optString("url"));
            }
            item.put("mutiImages", pictures);
        }
        return item;
    }

    private static JSONObject neighbour(StandInServer server, JSONObject c) throws JSONException {
        JSONObject item = listItem(server, c);
        item.remove("tag");
        return item;
    }

    private static String publishUrl(StandInServer server, JSONObject c) {
        String url = c.optString("publishURL");
        return url.isEmpty() ? server.url() + "/content/" + c.optString("id") + ".html" : url;
    }

    private static boolean isVideo(JSONObject c) {
        int type = c.optInt("contentType");
        return type == VIDEO || type == LIVE || type == REPLAY || type == LIVE_END;
    }

    /** The content of this id (rid) or, when the id is empty, of this cid. */
    private static JSONObject content(StandInServer server, String id, String cid) throws JSONException {
        for (JSONObject c : objects(server.list("contents"))) {
            if (id != null && !id.isEmpty() ? id.equals(c.optString("id"))
                    : cid != null && cid.equals(c.optString("cid"))) {
                return c;
            }
        }
        return null;
    }

    /** The contents that carry this tag, newest first. */
    private static List<JSONObject> taggedWith(StandInServer server, String tagId) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : newestFirst(objects(server.list("contents")))) {
            for (JSONObject tag : objects(array(c, "tag"))) {
                if (tagId.equals(tag.optString("tag_id"))) {
                    out.add(c);
                    break;
                }
            }
        }
        return out;
    }

    /** {parent channel, sub channel} of a channel id; the parent is the channel itself if it has none. */
    private static JSONObject[] channelOf(StandInServer server, String id) throws JSONException {
        for (JSONObject channel : objects(server.list("channels"))) {
            if (id.equals(channel.optString("id"))) {
                return new JSONObject[] {channel, null};
            }
            for (JSONObject sub : objects(array(channel, "subChannel"))) {
                if (id.equals(sub.optString("id"))) {
                    return new JSONObject[] {channel, sub};
                }
            }
        }
        return new JSONObject[] {null, null};
    }

    private static JSONArray tags(JSONObject c) {
        return array(c, "tag");
    }

    // ---------------------------------------------------------------- helpers

    private static JSONArray array(JSONObject o, String key) {
        JSONArray a = o.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                out.add(o);
            }
        }
        return out;
    }

    static List<String> strings(JSONArray array) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optString(i));
        }
        return out;
    }

    private static JSONArray imageUrls(JSONArray images) {
        JSONArray out = new JSONArray();
        for (JSONObject image : objects(images)) {
            out.put(image.optString("img"));
        }
        return out;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> contents) {
        Collections.sort(contents, byLong("create_time"));
        return contents;
    }

    /** Descending by a time field. */
    private static Comparator<JSONObject> byLong(final String key) {
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong(key), a.optLong(key));
            }
        };
    }

    static JSONObject find(JSONArray list, String key, String value) {
        for (JSONObject o : objects(list)) {
            if (value != null && value.equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    private static int indexOfId(List<JSONObject> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).optString("id"))) {
                return i;
            }
        }
        return -1;
    }

    private static long nextId(JSONArray list, String key) {
        long max = 0;
        for (JSONObject o : objects(list)) {
            max = Math.max(max, toLong(o.optString(key)));
        }
        return max + 1;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int positive(int value, int otherwise) {
        return value > 0 ? value : otherwise;
    }

    /** Compares dotted versions such as 5.1.0. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? toLong(x[i]) : 0;
            long v = i < y.length ? toLong(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + "boundary=".length()).replace("\"", "").trim())
                .getBytes("ISO-8859-1");
        byte[] body = readAll(exchange.getRequestBody());
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            int next = indexOf(body, boundary, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            // Only the part's name is taken from its headers. Its filename and its own
            // Content-Type are dropped, unlike a full multipart/form-data parser, which keeps
            // both, so the picture is stored and served back whatever type it was sent as.
            String headers = new String(body, start, headersEnd - start, "UTF-8");
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int dataStart = headersEnd + 4;
                int dataEnd = next - 2; // the CRLF before the boundary
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name, data);
            }
            pos = next;
        }
        return parts;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
