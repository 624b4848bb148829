// Stand-in for the forum's server: the app.social.* calls that the community module's NetHelper makes to
// yoho.server + "/social" (the parameter "method" names the call; "uid" is the signed-in user), its picture uploads
// (multipart, to /social/upload) and the uploaded pictures (/social/images/<name>).
// State in the seed: "forums" (forumCode, forumName, forumDesc, forumPic, orderBy, notices {list [{title, url}], time,
// open}), "socialUsers" (uid, nickName, signature, headIco, backgroundImage; a user without one gets a profile made
// from the login server's "users" or from the uid), "posts" (id, forumCode, authorUid, postsTitle, blocks
// [{templateKey text|image, contentData, size}], createTime, updateTime (of the last reply), isForumTop, isIndexTop,
// isHot, browse, revieweState, praises [{uid, time}], vote {endTime, options [{id, text, image, voters [uid]}]}),
// "comments" (id, postId, authorUid, replyToUid, commentId, blocks, createTime), "messages" (id, uid: whom it is for,
// type 1 reply | 2 praise | 3 system, title, subTitle, postId, fromUid, isRead Y|N, createTime), "reports" and
// "communityHome" (advertList [{src, url}], textNoticeList). Times are milliseconds. Lists page by time: a page is
// answered with "lastedTime", the time of its last item, and the next page starts after it.
package standin;

import static standin.NewsApi.readAll;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommunityApi {

    /** Message types. */
    static final String MSG_REPLY = "1";
    static final String MSG_PRAISE = "2";
    static final String MSG_SYSTEM = "3";

    /** A post with at least this many likes and comments together is hot (as is one that the seed marks so). */
    static final int HOT_THRESHOLD = 5;

    /** A refused call: its code and message go back in the answer. */
    private static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The pictures uploaded since the start: name to bytes. */
    private static final Map<String, byte[]> IMAGES = new HashMap<String, byte[]>();
    /** The last time handed out, so that every new item has a time of its own. */
    private static long lastTime;

    private CommunityApi() {
    }

    static void register(final StandInServer server) {
        server.context("/social", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.startsWith("/social/images/")) {
                    sendImage(exchange, path.substring("/social/images/".length()));
                    return;
                }
                Map<String, String> params;
                Map<String, byte[]> files = new HashMap<String, byte[]>();
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    params = multipart(exchange, type, files);
                } else {
                    params = StandInServer.params(exchange);
                }
                if (path.startsWith("/social/upload")) {
                    params.put("method", "upload");
                }
                JSONObject answer = new JSONObject();
                try {
                    try {
                        Object data;
                        synchronized (server) {
                            data = call(server, params.get("method"), params, files);
                        }
                        answer.put("code", 200).put("message", "").put("data", data == null ? JSONObject.NULL : data);
                    } catch (Refused e) {
                        answer.put("code", e.code).put("message", e.getMessage()).put("data", JSONObject.NULL);
                    } catch (Exception e) {
                        answer.put("code", 500).put("message", String.valueOf(e)).put("data", JSONObject.NULL);
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                StandInServer.send(exchange, 200, answer.toString());
            }
        });
    }

    private static Object call(StandInServer s, String method, Map<String, String> p, Map<String, byte[]> files)
            throws Exception {
        if (method == null) {
            throw new Refused(400, "缺少参数 method");
        }
        switch (method) {
            // community home and forums
            case "app.social.getNewForumCarouselInfo":
                return carouselInfo(s);
            case "app.social.getHomePagePostList":
                return postPage(s, hotPosts(s, null), "createTime", p, true);
            case "app.social.getForum":
                return forumList(s);
            case "app.social.getForumHeadInfo":
                return forumHead(s, forum(s, p.get("forumCode")));
            case "app.social.getNewPostList":
                return postPage(s, sorted(forumPosts(s, p.get("forumCode")), "updateTime"), "updateTime", p, true);
            case "app.social.getNewPublishPostList":
                return postPage(s, forumPosts(s, p.get("forumCode")), "createTime", p, true);
            case "app.social.getHotPostList":
                return postPage(s, hotPosts(s, p.get("forumCode")), "createTime", p, true);
            // a post
            case "app.social.getPostsInfo":
                return postInfo(s, post(s, p.get("postsId")), p.get("uid"));
            case "app.social.browsePost":
                JSONObject browsed = post(s, p.get("postsId"));
                browsed.put("browse", browsed.optInt("browse") + 1);
                return null;
            case "app.social.addPost":
                return addPost(s, p);
            case "app.social.delPost":
                removeById(s.list("posts"), post(s, p.get("postsId")).getString("id"));
                return null;
            case "app.social.reportPost":
                s.list("reports").put(new JSONObject().put("postsId", post(s, p.get("postsId")).getString("id"))
                        .put("uid", signedIn(p.get("loginUid"))).put("contentData", p.get("contentData"))
                        .put("time", now()));
                return null;
            case "app.social.getShareUrl":
                return new JSONObject().put("shareUrl",
                        s.url() + "/social/share?postsId=" + post(s, p.get("postsId")).getString("id"));
            case "app.social.addPostsPraise":
                return addPraise(s, post(s, p.get("postsId")), signedIn(p.get("uid")));
            case "app.social.canclePostsPraise":
                return cancelPraise(post(s, p.get("postsId")), signedIn(p.get("uid")));
            case "app.social.getPostsPraiseList":
                return praiseList(s, post(s, p.get("postsId")), p);
            case "app.social.takeVote":
                return vote(s, p.get("optionId"), signedIn(p.get("uid")));
            // comments
            case "app.social.getCommentList":
                return commentPage(s, p, null);
            case "app.social.getFloorHostCommentList":
                return commentPage(s, p, p.get("floorHostUid"));
            case "app.social.addComment":
                return addComment(s, p);
            case "app.social.delComment":
                return delComment(s, p.get("id"), signedIn(p.get("uid")));
            // users
            case "app.social.getUserInfo":
                return userInfo(s, need(p, "uid"));
            case "app.social.getMyPostList":
                return postPage(s, authorPosts(s, need(p, "uid")), "createTime", p, false);
            case "app.social.getMyPraisePostList":
                return praisedPostPage(s, signedIn(p.get("uid")), p);
            case "app.social.getMyCommentList":
                return myComments(s, signedIn(p.get("uid")), p);
            case "app.social.updateUserInfo":
                return updateUser(s, signedIn(p.get("uid")), p);
            case "app.social.modifyBgPic":
                JSONObject bgUser = profile(s, signedIn(p.get("uid")));
                bgUser.put("backgroundImage", need(p, "bgPic"));
                return new JSONObject().put("bgPic", bgUser.getString("backgroundImage"));
            case "app.social.modifyHead":
                JSONObject headUser = profile(s, signedIn(p.get("uid")));
                headUser.put("headIco", saveImage(s, files.get("fileData")));
                return new JSONObject().put("headIco", headUser.getString("headIco"));
            case "upload":
                return new JSONObject().put("imagesList", new JSONArray().put(saveImage(s, files.get("fileData"))));
            // messages
            case "app.social.getTotal":
                return new JSONObject().put("total", String.valueOf(unread(s, signedIn(p.get("uid")), null)));
            case "app.social.getInboxIndexInfo":
                return inboxIndex(s, signedIn(p.get("uid")));
            case "app.social.getInboxList":
                return inboxPage(s, signedIn(p.get("uid")), need(p, "type"), p);
            default:
                throw new Refused(404, "no method " + method);
        }
    }

    /*----------------------------- helpers -----------------------------*/

    private static String need(Map<String, String> p, String key) throws Refused {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refused(400, "缺少参数 " + key);
        }
        return value;
    }

    private static String signedIn(String uid) throws Refused {
        if (uid == null || uid.isEmpty()) {
            throw new Refused(401, "请先登录");
        }
        return uid;
    }

    private static synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String nextId(JSONArray list) {
        long max = 0;
        for (int i = 0; i < list.length(); i++) {
            try {
                max = Math.max(max, Long.parseLong(list.optJSONObject(i).optString("id")));
            } catch (NumberFormatException e) {
                // ids of the seed that are not numbers
            }
        }
        return String.valueOf(max + 1);
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && value != null && value.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    private static void removeById(JSONArray list, String id) {
        for (int i = 0; i < list.length(); i++) {
            if (id.equals(list.optJSONObject(i).optString("id"))) {
                list.remove(i);
                return;
            }
        }
    }

    private static List<JSONObject> items(JSONArray list) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = 0; i < list.length(); i++) {
            items.add(list.optJSONObject(i));
        }
        return items;
    }

    /** Newest first by the given time. */
    private static List<JSONObject> sorted(List<JSONObject> items, final String timeKey) {
        List<JSONObject> copy = new ArrayList<JSONObject>(items);
        Collections.sort(copy, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(time(b, timeKey), time(a, timeKey));
            }
        });
        return copy;
    }

    private static long time(JSONObject item, String key) {
        long t = item.optLong(key, 0);
        return t == 0 && !"createTime".equals(key) ? item.optLong("createTime", 0) : t;
    }

    private static int limit(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(p.get("limit")));
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    private static long cursor(Map<String, String> p) {
        try {
            return Long.parseLong(p.get("lastedTime"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The items of a newest-first list after the cursor (all when it is 0), one page of them. */
    private static List<JSONObject> pageDown(List<JSONObject> items, String timeKey, Map<String, String> p) {
        long cursor = cursor(p);
        List<JSONObject> page = new ArrayList<JSONObject>();
        for (JSONObject item : items) {
            if (page.size() >= limit(p)) {
                break;
            }
            if (cursor <= 0 || time(item, timeKey) < cursor) {
                page.add(item);
            }
        }
        return page;
    }

    /*----------------------------- users -----------------------------*/

    /** The community profile of a user, made on first use. */
    private static JSONObject profile(StandInServer s, String uid) throws JSONException {
        JSONArray users = s.list("socialUsers");
        JSONObject user = find(users, "uid", uid);
        if (user == null) {
            JSONObject account = find(s.list("users"), "uid", uid);
            String nickName = account == null ? null : account.optString("nickname", account.optString("profile", null));
            user = new JSONObject().put("uid", uid).put("nickName", nickName == null ? "YOHO_" + uid : nickName)
                    .put("signature", "").put("headIco", "").put("backgroundImage", "");
            users.put(user);
        }
        return user;
    }

    private static Object userInfo(StandInServer s, String uid) throws JSONException {
        JSONObject user = profile(s, uid);
        return new JSONObject().put("uid", uid).put("nickName", user.optString("nickName"))
                .put("signature", user.optString("signature")).put("headIco", user.optString("headIco"))
                .put("backgroundImage", user.optString("backgroundImage"));
    }

    private static Object updateUser(StandInServer s, String uid, Map<String, String> p) throws Exception {
        JSONObject user = profile(s, uid);
        if (p.containsKey("nickName")) {
            String nickName = p.get("nickName").trim();
            if (nickName.isEmpty()) {
                throw new Refused(412, "昵称不能为空");
            }
            user.put("nickName", nickName);
        }
        if (p.containsKey("signature")) {
            user.put("signature", p.get("signature"));
        }
        if (p.containsKey("headIco")) {
            user.put("headIco", p.get("headIco"));
        }
        return null;
    }

    /*----------------------------- forums -----------------------------*/

    private static JSONObject forum(StandInServer s, String forumCode) throws Exception {
        JSONObject forum = find(s.list("forums"), "forumCode", forumCode);
        if (forum == null) {
            throw new Refused(404, "版块不存在");
        }
        return forum;
    }

    private static Object forumList(StandInServer s) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject forum : items(s.list("forums"))) {
            list.put(new JSONObject().put("forumCode", forum.optString("forumCode"))
                    .put("forumName", forum.optString("forumName")).put("forumDesc", forum.optString("forumDesc"))
                    .put("forumPic", forum.optString("forumPic")).put("orderBy", forum.optString("orderBy")));
        }
        return list;
    }

    private static List<JSONObject> forumPosts(StandInServer s, String forumCode) throws JSONException {
        List<JSONObject> posts = new ArrayList<JSONObject>();
        for (JSONObject post : items(s.list("posts"))) {
            if (forumCode == null || forumCode.equals(post.optString("forumCode"))) {
                posts.add(post);
            }
        }
        return sorted(posts, "createTime");
    }

    private static List<JSONObject> hotPosts(StandInServer s, String forumCode) throws JSONException {
        List<JSONObject> hot = new ArrayList<JSONObject>();
        for (JSONObject post : forumPosts(s, forumCode)) {
            int heat = praises(post).length() + commentsOf(s, post.getString("id"), null).size();
            if ("Y".equals(post.optString("isHot")) || heat >= HOT_THRESHOLD) {
                hot.add(post);
            }
        }
        return hot;
    }

    private static List<JSONObject> authorPosts(StandInServer s, String uid) throws JSONException {
        List<JSONObject> posts = new ArrayList<JSONObject>();
        for (JSONObject post : forumPosts(s, null)) {
            if (uid.equals(post.optString("authorUid"))) {
                posts.add(post);
            }
        }
        return posts;
    }

    /** Counts of a forum: posts, comments and likes. */
    private static int[] forumCounts(StandInServer s, String forumCode) throws JSONException {
        int[] counts = new int[3];
        for (JSONObject post : forumPosts(s, forumCode)) {
            counts[0]++;
            counts[1] += commentsOf(s, post.getString("id"), null).size();
            counts[2] += praises(post).length();
        }
        return counts;
    }

    private static JSONObject notices(JSONObject holder) throws JSONException {
        JSONObject notices = holder.optJSONObject("notices");
        if (notices == null) {
            notices = holder.optJSONObject("textNoticeList");
        }
        return notices == null ? new JSONObject().put("list", new JSONArray()).put("time", "3").put("open", "N") : notices;
    }

    private static Object forumHead(StandInServer s, JSONObject forum) throws JSONException {
        int[] counts = forumCounts(s, forum.getString("forumCode"));
        return new JSONObject().put("forumCode", forum.getString("forumCode"))
                .put("forumName", forum.optString("forumName")).put("forumDesc", forum.optString("forumDesc"))
                .put("forumPic", forum.optString("forumPic")).put("orderBy", forum.optString("orderBy"))
                .put("postsNum", counts[0]).put("commentsNum", counts[1]).put("praiseNum", counts[2])
                .put("resourceList", new JSONObject().put("textNoticeList", notices(forum)));
    }

    private static Object carouselInfo(StandInServer s) throws JSONException {
        JSONObject home = s.seed().optJSONObject("communityHome");
        if (home == null) {
            home = new JSONObject();
        }
        JSONArray forums = new JSONArray();
        long oneDayAgo = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        for (JSONObject forum : items(s.list("forums"))) {
            String code = forum.getString("forumCode");
            int[] counts = forumCounts(s, code);
            List<JSONObject> posts = forumPosts(s, code);
            List<JSONObject> hot = hotPosts(s, code);
            int oneDayAdd = 0;
            JSONArray blocks = new JSONArray();
            for (JSONObject post : posts) {
                if (post.optLong("createTime") >= oneDayAgo) {
                    oneDayAdd++;
                }
                for (JSONObject block : items(post.optJSONArray("blocks") == null ? new JSONArray() : post.getJSONArray("blocks"))) {
                    if ("image".equals(block.optString("templateKey")) && blocks.length() < 3) {
                        blocks.put(new JSONObject().put("contentData", block.optString("contentData"))
                                .put("size", block.optString("size")));
                    }
                }
            }
            JSONObject notices = notices(forum);
            JSONArray noticeList = notices.optJSONArray("list");
            forums.put(new JSONObject().put("forumCode", code).put("forumName", forum.optString("forumName"))
                    .put("forumPic", forum.optString("forumPic")).put("postsNum", String.valueOf(counts[0]))
                    .put("commentsNum", String.valueOf(counts[1])).put("praiseNum", String.valueOf(counts[2]))
                    .put("oneDayAddNum", String.valueOf(oneDayAdd))
                    .put("hotPost", hot.isEmpty() ? JSONObject.NULL : summary(s, hot.get(0)))
                    .put("newPost", posts.isEmpty() ? JSONObject.NULL : summary(s, posts.get(0)))
                    .put("noticeTitile", noticeList != null && noticeList.length() > 0
                            ? noticeList.getJSONObject(0).optString("title") : "")
                    .put("noticeFlag", "Y".equals(notices.optString("open")))
                    .put("blocks", blocks));
        }
        return new JSONObject().put("forumInfo", forums).put("resourceList", new JSONObject()
                .put("advertList", home.optJSONArray("advertList") == null ? new JSONArray() : home.getJSONArray("advertList"))
                .put("textNoticeList", notices(home)));
    }

    /** A post as the community home shows it: its author's avatar and its first text. */
    private static JSONObject summary(StandInServer s, JSONObject post) throws JSONException {
        return new JSONObject().put("user", new JSONObject().put("headIcon",
                profile(s, post.optString("authorUid")).optString("headIco")))
                .put("contentData", post.optString("postsTitle").isEmpty() ? firstText(post.optJSONArray("blocks"))
                        : post.optString("postsTitle"));
    }

    private static String firstText(JSONArray blocks) {
        if (blocks != null) {
            for (int i = 0; i < blocks.length(); i++) {
                JSONObject block = blocks.optJSONObject(i);
                if ("text".equals(block.optString("templateKey"))) {
                    return block.optString("contentData");
                }
            }
        }
        return "";
    }

    private static String firstImage(JSONArray blocks) {
        if (blocks != null) {
            for (int i = 0; i < blocks.length(); i++) {
                JSONObject block = blocks.optJSONObject(i);
                if ("image".equals(block.optString("templateKey"))) {
                    return block.optString("contentData");
                }
            }
        }
        return "";
    }

    /*----------------------------- posts -----------------------------*/

    private static JSONObject post(StandInServer s, String postsId) throws Exception {
        JSONObject post = find(s.list("posts"), "id", postsId);
        if (post == null) {
            throw new Refused(404, "帖子不存在或已删除");
        }
        return post;
    }

    private static JSONArray praises(JSONObject post) throws JSONException {
        JSONArray praises = post.optJSONArray("praises");
        if (praises == null) {
            praises = new JSONArray();
            post.put("praises", praises);
        }
        return praises;
    }

    private static boolean hasPraised(JSONObject post, String uid) throws JSONException {
        return uid != null && find(praises(post), "uid", uid) != null;
    }

    /** A post as the lists show it, seen by the user viewer (may be null). */
    private static JSONObject listItem(StandInServer s, JSONObject post, String viewer) throws JSONException {
        JSONObject author = profile(s, post.optString("authorUid"));
        JSONObject forum = find(s.list("forums"), "forumCode", post.optString("forumCode"));
        JSONObject item = new JSONObject().put("id", post.getString("id"))
                .put("forumCode", post.optString("forumCode"))
                .put("forumName", forum == null ? "" : forum.optString("forumName"))
                .put("postsTitle", post.optString("postsTitle"))
                .put("blocks", post.optJSONArray("blocks") == null ? new JSONArray() : post.getJSONArray("blocks"))
                .put("authorInfo", new JSONObject().put("uid", author.optString("uid"))
                        .put("name", author.optString("nickName")).put("headIcon", author.optString("headIco")))
                .put("comment", String.valueOf(commentsOf(s, post.getString("id"), null).size()))
                .put("praise", String.valueOf(praises(post).length()))
                .put("hasPraise", hasPraised(post, viewer) ? "Y" : "N")
                .put("createTime", String.valueOf(post.optLong("createTime")))
                .put("updateTime", String.valueOf(time(post, "updateTime")))
                .put("isIndexTop", post.optString("isIndexTop", "0"))
                .put("isForumTop", post.optString("isForumTop", "N"))
                .put("isHot", post.optString("isHot", "N"))
                .put("browse", String.valueOf(post.optInt("browse")))
                .put("status", "1")
                .put("revieweState", post.optString("revieweState", "Y"));
        JSONObject vote = post.optJSONObject("vote");
        if (vote != null) {
            JSONArray images = new JSONArray();
            for (JSONObject option : items(vote.getJSONArray("options"))) {
                if (!option.optString("image").isEmpty()) {
                    images.put(option.optString("image"));
                }
            }
            item.put("voteInfo", new JSONObject().put("deadline", String.valueOf(deadline(vote)))
                    .put("counts", String.valueOf(voters(vote).size())).put("optionImages", images));
        }
        return item;
    }

    /** A page of a newest-first list of posts, answered as a PostList. */
    private static Object postPage(StandInServer s, List<JSONObject> posts, String timeKey, Map<String, String> p,
                                   boolean viewerIsUid) throws JSONException {
        String viewer = viewerIsUid ? p.get("uid") : (p.get("loginUid") != null ? p.get("loginUid") : p.get("uid"));
        List<JSONObject> page = pageDown(posts, timeKey, p);
        JSONArray list = new JSONArray();
        for (JSONObject post : page) {
            list.put(listItem(s, post, viewer));
        }
        return new JSONObject().put("list", list).put("total", String.valueOf(posts.size()))
                .put("lastedTime", page.isEmpty() ? p.get("lastedTime") : String.valueOf(time(page.get(page.size() - 1), timeKey)));
    }

    /** The posts that the user liked, the latest like first. */
    private static Object praisedPostPage(StandInServer s, final String uid, Map<String, String> p) throws JSONException {
        List<JSONObject> liked = new ArrayList<JSONObject>();
        for (JSONObject post : items(s.list("posts"))) {
            JSONObject praise = find(praises(post), "uid", uid);
            if (praise != null) {
                // the like's time decides the order and the pages
                liked.add(new JSONObject().put("post", post).put("createTime", praise.optLong("time")));
            }
        }
        liked = sorted(liked, "createTime");
        List<JSONObject> page = pageDown(liked, "createTime", p);
        JSONArray list = new JSONArray();
        for (JSONObject like : page) {
            list.put(listItem(s, like.getJSONObject("post"), uid));
        }
        return new JSONObject().put("list", list).put("total", String.valueOf(liked.size()))
                .put("lastedTime", page.isEmpty() ? p.get("lastedTime") : String.valueOf(page.get(page.size() - 1).optLong("createTime")));
    }

    private static Object postInfo(StandInServer s, JSONObject post, String viewer) throws JSONException {
        JSONObject item = listItem(s, post, viewer);
        JSONObject author = profile(s, post.optString("authorUid"));
        item.put("authorInfo", new JSONObject().put("uid", author.optString("uid"))
                .put("nickName", author.optString("nickName")).put("headIcon", author.optString("headIco")));
        JSONArray praiseUsers = new JSONArray();
        for (JSONObject praise : sorted(items(praises(post)), "time")) {
            praiseUsers.put(new JSONObject().put("uid", praise.optString("uid"))
                    .put("headIcon", profile(s, praise.optString("uid")).optString("headIco")));
        }
        item.put("praiseUsers", praiseUsers);
        JSONObject vote = post.optJSONObject("vote");
        if (vote != null) {
            List<String> voters = voters(vote);
            JSONArray options = new JSONArray();
            boolean hasVoted = false;
            for (JSONObject option : items(vote.getJSONArray("options"))) {
                JSONArray optionVoters = option.optJSONArray("voters");
                int count = optionVoters == null ? 0 : optionVoters.length();
                boolean isVoted = false;
                for (int i = 0; viewer != null && optionVoters != null && i < optionVoters.length(); i++) {
                    isVoted |= viewer.equals(optionVoters.getString(i));
                }
                hasVoted |= isVoted;
                options.put(new JSONObject().put("id", option.getString("id")).put("text", option.optString("text"))
                        .put("image", option.optString("image")).put("voteCount", String.valueOf(count))
                        .put("percent", (voters.isEmpty() ? 0 : Math.round(count * 100f / voters.size())) + "%")
                        .put("isVoted", isVoted ? "Y" : "N"));
            }
            item.put("voteInfo", new JSONObject().put("options", options).put("deadline", deadline(vote))
                    .put("hasVoted", hasVoted ? "Y" : "N").put("counts", String.valueOf(voters.size())));
        }
        return item;
    }

    private static Object addPost(StandInServer s, Map<String, String> p) throws Exception {
        String uid = signedIn(p.get("uid"));
        String forumCode = forum(s, p.get("forumCode")).getString("forumCode");
        JSONArray blocks = blocks(p.get("contentData"), p.get("images"), p.get("sizes"));
        String title = p.get("postsTitle") == null ? "" : p.get("postsTitle").trim();
        if (title.isEmpty() && blocks.length() == 0) {
            throw new Refused(412, "帖子内容不能为空");
        }
        JSONArray posts = s.list("posts");
        long now = now();
        JSONObject post = new JSONObject().put("id", nextId(posts)).put("forumCode", forumCode).put("authorUid", uid)
                .put("postsTitle", title).put("blocks", blocks).put("createTime", now).put("updateTime", now)
                .put("browse", 0).put("revieweState", "Y").put("praises", new JSONArray());
        posts.put(post);
        return new JSONObject().put("id", post.getString("id"));
    }

    /** Text and pictures (comma separated, with their sizes) as content blocks. */
    private static JSONArray blocks(String text, String images, String sizes) throws JSONException {
        JSONArray blocks = new JSONArray();
        if (text != null && !text.trim().isEmpty()) {
            blocks.put(new JSONObject().put("templateKey", "text").put("contentData", text.trim()));
        }
        if (images != null && !images.trim().isEmpty()) {
            String[] urls = images.split(",");
            String[] imgSizes = sizes == null ? new String[0] : sizes.split(",", -1);
            for (int i = 0; i < urls.length; i++) {
                if (!urls[i].trim().isEmpty()) {
                    blocks.put(new JSONObject().put("templateKey", "image").put("contentData", urls[i].trim())
                            .put("size", i < imgSizes.length ? imgSizes[i] : ""));
                }
            }
        }
        return blocks;
    }

    private static Object addPraise(StandInServer s, JSONObject post, String uid) throws Exception {
        if (hasPraised(post, uid)) {
            throw new Refused(412, "点赞失败,已赞过");
        }
        praises(post).put(new JSONObject().put("uid", uid).put("time", now()));
        String author = post.optString("authorUid");
        if (!author.equals(uid)) {
            message(s, author, MSG_PRAISE, profile(s, uid).optString("nickName") + " 赞了你的帖子", "", post, uid);
        }
        return null;
    }

    private static Object cancelPraise(JSONObject post, String uid) throws Exception {
        JSONArray praises = praises(post);
        for (int i = 0; i < praises.length(); i++) {
            if (uid.equals(praises.getJSONObject(i).optString("uid"))) {
                praises.remove(i);
                return null;
            }
        }
        throw new Refused(412, "取消点赞失败,还没有赞过");
    }

    private static Object praiseList(StandInServer s, JSONObject post, Map<String, String> p) throws JSONException {
        List<JSONObject> all = sorted(items(praises(post)), "time");
        List<JSONObject> page = pageDown(all, "time", p);
        JSONArray list = new JSONArray();
        for (JSONObject praise : page) {
            JSONObject user = profile(s, praise.optString("uid"));
            list.put(new JSONObject().put("uid", user.optString("uid")).put("nickName", user.optString("nickName"))
                    .put("headIcon", user.optString("headIco")));
        }
        return new JSONObject().put("list", list).put("total", String.valueOf(all.size()))
                .put("lastedTime", page.isEmpty() ? p.get("lastedTime") : String.valueOf(page.get(page.size() - 1).optLong("time")));
    }

    /*----------------------------- votes -----------------------------*/

    /** Seconds left to vote, 0 once the vote has ended. */
    private static int deadline(JSONObject vote) {
        long left = (vote.optLong("endTime", Long.MAX_VALUE) - System.currentTimeMillis()) / 1000;
        return (int) Math.max(0, Math.min(Integer.MAX_VALUE, left));
    }

    private static List<String> voters(JSONObject vote) throws JSONException {
        List<String> voters = new ArrayList<String>();
        for (JSONObject option : items(vote.getJSONArray("options"))) {
            JSONArray optionVoters = option.optJSONArray("voters");
            for (int i = 0; optionVoters != null && i < optionVoters.length(); i++) {
                if (!voters.contains(optionVoters.getString(i))) {
                    voters.add(optionVoters.getString(i));
                }
            }
        }
        return voters;
    }

    private static Object vote(StandInServer s, String optionId, String uid) throws Exception {
        for (JSONObject post : items(s.list("posts"))) {
            JSONObject vote = post.optJSONObject("vote");
            if (vote == null) {
                continue;
            }
            JSONObject option = find(vote.getJSONArray("options"), "id", optionId);
            if (option == null) {
                continue;
            }
            if (deadline(vote) <= 0) {
                throw new Refused(412, "投票已结束");
            }
            if (voters(vote).contains(uid)) {
                throw new Refused(412, "您已投过票");
            }
            JSONArray optionVoters = option.optJSONArray("voters");
            if (optionVoters == null) {
                optionVoters = new JSONArray();
                option.put("voters", optionVoters);
            }
            optionVoters.put(uid);
            return null;
        }
        throw new Refused(404, "投票选项不存在");
    }

    /*----------------------------- comments -----------------------------*/

    /** The comments of a post, oldest first; only those of one author when authorUid is given. */
    private static List<JSONObject> commentsOf(StandInServer s, String postId, String authorUid) throws JSONException {
        List<JSONObject> comments = new ArrayList<JSONObject>();
        for (JSONObject comment : items(s.list("comments"))) {
            if (postId.equals(comment.optString("postId"))
                    && (authorUid == null || authorUid.equals(comment.optString("authorUid")))) {
                comments.add(comment);
            }
        }
        List<JSONObject> oldestFirst = sorted(comments, "createTime");
        Collections.reverse(oldestFirst);
        return oldestFirst;
    }

    private static JSONObject replyUser(StandInServer s, String uid) throws JSONException {
        JSONObject user = profile(s, uid);
        return new JSONObject().put("uid", uid).put("nickName", user.optString("nickName"))
                .put("headIcon", user.optString("headIco"));
    }

    private static Object commentPage(StandInServer s, Map<String, String> p, String hostUid) throws Exception {
        JSONObject post = post(s, p.get("postsId"));
        List<JSONObject> all = commentsOf(s, post.getString("id"), hostUid);
        long cursor = cursor(p);
        JSONArray list = new JSONArray();
        long last = cursor;
        for (JSONObject comment : all) {
            if (list.length() >= limit(p)) {
                break;
            }
            if (comment.optLong("createTime") > cursor) {
                JSONObject item = new JSONObject().put("id", comment.getString("id"))
                        .put("authorUid", comment.optString("authorUid"))
                        .put("blocks", comment.optJSONArray("blocks") == null ? new JSONArray() : comment.getJSONArray("blocks"))
                        .put("createTime", String.valueOf(comment.optLong("createTime")))
                        .put("reply", replyUser(s, comment.optString("authorUid")));
                if (!comment.optString("replyToUid").isEmpty()) {
                    item.put("replyTo", replyUser(s, comment.optString("replyToUid")));
                }
                list.put(item);
                last = comment.optLong("createTime");
            }
        }
        return new JSONObject().put("list", list).put("total", String.valueOf(all.size()))
                .put("lastedTime", String.valueOf(last));
    }

    private static Object addComment(StandInServer s, Map<String, String> p) throws Exception {
        String uid = signedIn(p.get("cidFrom"));
        JSONObject post = post(s, p.get("postId"));
        JSONArray blocks = blocks(p.get("content"), p.get("images"), p.get("sizes"));
        if (blocks.length() == 0) {
            throw new Refused(412, "回复内容不能为空");
        }
        String commentId = p.get("commentId");
        String replyToUid = "";
        if (commentId != null && !commentId.isEmpty()) {
            JSONObject replied = find(s.list("comments"), "id", commentId);
            if (replied == null) {
                throw new Refused(404, "评论不存在或已删除");
            }
            replyToUid = replied.optString("authorUid");
        }
        JSONArray comments = s.list("comments");
        long now = now();
        comments.put(new JSONObject().put("id", nextId(comments)).put("postId", post.getString("id"))
                .put("authorUid", uid).put("replyToUid", replyToUid).put("commentId", commentId == null ? "" : commentId)
                .put("blocks", blocks).put("createTime", now));
        post.put("updateTime", now);
        // the one replied to, or else the post's author, gets a message
        String to = replyToUid.isEmpty() ? post.optString("authorUid") : replyToUid;
        if (!to.equals(uid)) {
            message(s, to, MSG_REPLY, profile(s, uid).optString("nickName") + " 回复了你",
                    firstText(blocks), post, uid);
        }
        return null;
    }

    private static Object delComment(StandInServer s, String id, String uid) throws Exception {
        JSONObject comment = find(s.list("comments"), "id", id);
        if (comment == null) {
            throw new Refused(404, "评论不存在或已删除");
        }
        if (!uid.equals(comment.optString("authorUid"))) {
            throw new Refused(403, "只能删除自己的回复");
        }
        removeById(s.list("comments"), id);
        return null;
    }

    private static Object myComments(StandInServer s, String uid, Map<String, String> p) throws Exception {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject comment : items(s.list("comments"))) {
            if (uid.equals(comment.optString("authorUid")) && find(s.list("posts"), "id", comment.optString("postId")) != null) {
                mine.add(comment);
            }
        }
        mine = sorted(mine, "createTime");
        List<JSONObject> page = pageDown(mine, "createTime", p);
        JSONArray list = new JSONArray();
        for (JSONObject comment : page) {
            JSONObject post = post(s, comment.optString("postId"));
            String title = post.optString("postsTitle").isEmpty() ? firstText(post.optJSONArray("blocks")) : post.optString("postsTitle");
            JSONObject item = new JSONObject().put("id", comment.getString("id"))
                    .put("reply", replyUser(s, uid))
                    .put("createTime", String.valueOf(comment.optLong("createTime")))
                    .put("blocks", comment.optJSONArray("blocks"))
                    .put("postInfo", new JSONObject().put("postId", post.getString("id"))
                            .put("type", title.isEmpty() ? "image" : "text").put("title", title));
            if (!comment.optString("replyToUid").isEmpty()) {
                item.put("replyTo", replyUser(s, comment.optString("replyToUid")));
            }
            list.put(item);
        }
        return new JSONObject().put("list", list).put("total", String.valueOf(mine.size()))
                .put("pageSize", String.valueOf(limit(p)))
                .put("lastedTime", page.isEmpty() ? p.get("lastedTime") : String.valueOf(page.get(page.size() - 1).optLong("createTime")));
    }

    /*----------------------------- messages -----------------------------*/

    private static void message(StandInServer s, String to, String type, String title, String subTitle,
                                JSONObject post, String fromUid) throws JSONException {
        JSONArray messages = s.list("messages");
        messages.put(new JSONObject().put("id", nextId(messages)).put("uid", to).put("type", type).put("title", title)
                .put("subTitle", subTitle).put("postId", post.getString("id")).put("fromUid", fromUid)
                .put("isRead", "N").put("createTime", now()));
    }

    private static List<JSONObject> messagesOf(StandInServer s, String uid, String type) throws JSONException {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject message : items(s.list("messages"))) {
            if (uid.equals(message.optString("uid")) && (type == null || type.equals(message.optString("type")))) {
                mine.add(message);
            }
        }
        return sorted(mine, "createTime");
    }

    private static int unread(StandInServer s, String uid, String type) throws JSONException {
        int count = 0;
        for (JSONObject message : messagesOf(s, uid, type)) {
            if (!"Y".equals(message.optString("isRead"))) {
                count++;
            }
        }
        return count;
    }

    private static Object latest(StandInServer s, String uid, String type) throws JSONException {
        List<JSONObject> messages = messagesOf(s, uid, type);
        if (messages.isEmpty()) {
            return JSONObject.NULL;
        }
        JSONObject message = messages.get(0);
        return new JSONObject().put("title", message.optString("title"))
                .put("createTime", String.valueOf(message.optLong("createTime")))
                .put("isRead", "Y".equals(message.optString("isRead")) ? "Y" : "N");
    }

    private static Object inboxIndex(StandInServer s, String uid) throws JSONException {
        return new JSONObject().put("systemMsg", latest(s, uid, MSG_SYSTEM)).put("praiseMsg", latest(s, uid, MSG_PRAISE))
                .put("systemNoReadMsgCount", unread(s, uid, MSG_SYSTEM))
                .put("praiseNoReadMsgCount", unread(s, uid, MSG_PRAISE));
    }

    /** A page of one type of the user's messages, newest first; the page is read once answered. */
    private static Object inboxPage(StandInServer s, String uid, String type, Map<String, String> p) throws JSONException {
        List<JSONObject> all = messagesOf(s, uid, type);
        List<JSONObject> page = pageDown(all, "createTime", p);
        JSONArray list = new JSONArray();
        for (JSONObject message : page) {
            JSONObject post = find(s.list("posts"), "id", message.optString("postId"));
            JSONObject content = new JSONObject().put("type", post != null ? "1" : "0")
                    .put("subTitle", message.optString("subTitle"));
            if (post != null) {
                JSONObject forum = find(s.list("forums"), "forumCode", post.optString("forumCode"));
                String image = firstImage(post.optJSONArray("blocks"));
                content.put("postInfo", new JSONObject().put("postId", post.getString("id"))
                        .put("forumCode", post.optString("forumCode"))
                        .put("forumName", forum == null ? "" : forum.optString("forumName"))
                        .put("title", post.optString("postsTitle").isEmpty() ? firstText(post.optJSONArray("blocks")) : post.optString("postsTitle"))
                        .put("content", MSG_PRAISE.equals(type) ? image : firstText(post.optJSONArray("blocks"))));
            }
            if (!message.optString("fromUid").isEmpty()) {
                content.put("userInfo", replyUser(s, message.optString("fromUid")));
            }
            list.put(new JSONObject().put("id", message.optString("id")).put("title", message.optString("title"))
                    .put("createTime", String.valueOf(message.optLong("createTime")))
                    .put("isRead", "Y".equals(message.optString("isRead")) ? "Y" : "N").put("content", content));
            message.put("isRead", "Y");
        }
        return new JSONObject().put("list", list).put("total", String.valueOf(all.size()))
                .put("lastedTime", page.isEmpty() ? p.get("lastedTime") : String.valueOf(page.get(page.size() - 1).optLong("createTime")));
    }

    /*----------------------------- pictures -----------------------------*/

    private static String saveImage(StandInServer s, byte[] bytes) throws Refused {
        if (bytes == null || bytes.length == 0) {
            throw new Refused(400, "缺少图片 fileData");
        }
        synchronized (IMAGES) {
            String name = "img" + (IMAGES.size() + 1) + "_" + now() + ".jpg";
            IMAGES.put(name, bytes);
            return s.url() + "/social/images/" + name;
        }
    }

    private static void sendImage(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        synchronized (IMAGES) {
            bytes = IMAGES.get(name);
        }
        StandInServer.send(exchange, "image/jpeg", bytes);
    }

    /** The query's parameters and a multipart form's fields; its files go to files. */
    private static Map<String, String> multipart(HttpExchange exchange, String contentType, Map<String, byte[]> files)
            throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length())).getBytes("ISO-8859-1");
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            int next = indexOf(body, boundary, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, "UTF-8");
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // the CRLF before the boundary
            String name = attribute(headers, "name");
            if (name != null) {
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                if (attribute(headers, "filename") != null) {
                    files.put(name, data);
                } else {
                    params.put(name, new String(data, "UTF-8"));
                }
            }
            pos = next;
        }
        return params;
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(key + "=\"");
        while (i > 0 && Character.isLetter(headers.charAt(i - 1))) {
            i = headers.indexOf(key + "=\"", i + 1);
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 2;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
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
