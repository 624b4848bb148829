// Stand-in for the account side of the news API and the services around the app's start: the sneaker doctor's
// questions in words or with pictures (comment/shoesQuestion, pictures served under /sneaker-img/), the trial centre's
// sample list, SMS codes and applications (beauty/*), push tokens and switches (pushconf/setAosPushToken), the
// hot-fix config (/app/hf/v2, AES-sealed query and answer) with its patch files, the install activation
// (/union/ActivateUnionRest/activateUnion), the Getui push gateway (/getui/register, /getui/pull) and plain files
// of the seed (/files/<name>, e.g. an update's package). Every call reads and writes the seed's state.
package standin;

import static standin.NewsApi.find;
import static standin.NewsApi.indexOf;
import static standin.NewsApi.objects;
import static standin.NewsApi.readAll;
import static standin.NewsApi.strings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountApi {

    /** the key that the app's AppConfigManager seals the config calls with */
    private static final String CONFIG_KEY = "AES_KEY_16_BYTES";
    /** the salt of a patch file's code (PatchDownloadCallback) */
    private static final String PATCH_SALT = "PATCH_SALT_PLACEHOLDER";

    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(final StandInServer server) {
        registerSneakerQuestion(server);
        registerTrial(server);
        registerPush(server);
        registerConfig(server);
        registerGetui(server);
        registerFiles(server);
    }

    // ---------------------------------------------------------------- sneaker doctor: asking

    private static void registerSneakerQuestion(final StandInServer server) {
        // a question: in words (form, parameters=<json>) or with pictures (multipart: parameters and file[] parts);
        // the pictures are kept and served back under /sneaker-img/
        final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
        server.context("/api/comment/shoesQuestion", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String type = exchange.getRequestHeaders().getFirst("Content-Type");
                    JSONObject p;
                    List<byte[]> files = new ArrayList<byte[]>();
                    if (type != null && type.contains("multipart/form-data")) {
                        Map<String, List<byte[]>> parts = multipart(type, readAll(exchange.getRequestBody()));
                        List<byte[]> parameters = parts.get("parameters");
                        p = parameters == null ? new JSONObject() : new JSONObject(new String(parameters.get(0), "UTF-8"));
                        if (parts.containsKey("file[]")) {
                            files.addAll(parts.get("file[]"));
                        }
                    } else {
                        String parameters = StandInServer.params(exchange).get("parameters");
                        p = parameters == null || parameters.isEmpty() ? new JSONObject() : new JSONObject(parameters);
                    }
                    JSONObject answer;
                    String question = p.optString("question").trim();
                    if (question.isEmpty()) {
                        answer = new JSONObject().put("code", 400).put("message", "问题不能为空");
                    } else {
                        String uid = p.optString("uid");
                        JSONObject user = find(server.list("users"), "uid", uid);
                        synchronized (server) {
                            JSONArray questions = server.list("sneakerQuestions");
                            long max = 0;
                            for (JSONObject q : objects(questions)) {
                                max = Math.max(max, toLong(q.optString("id")));
                            }
                            String id = String.valueOf(max + 1);
                            JSONArray img = new JSONArray();
                            for (byte[] file : files) {
                                String name = id + "-" + (img.length() + 1) + ".jpg";
                                pictures.put(name, file);
                                img.put(new JSONObject().put("img", server.url() + "/sneaker-img/" + name));
                            }
                            questions.put(new JSONObject().put("id", id).put("uid", uid).put("channel", p.optInt("channel"))
                                    .put("question", question).put("answer", "")
                                    .put("nick", user == null ? "" : user.optString("nickName"))
                                    .put("headpic", user == null ? "" : user.optString("nickAvtar")).put("source", "android")
                                    .put("createtime", System.currentTimeMillis() / 1000).put("replytime", 0)
                                    .put("img", img).put("answer_img", new JSONArray())
                                    .put("shareUrl", server.url() + "/sneaker/" + id));
                        }
                        answer = new JSONObject().put("code", 200).put("message", "").put("data", new JSONObject());
                    }
                    StandInServer.send(exchange, 200, answer.toString());
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.pictures("/sneaker-img/", pictures);
    }

    /** The parts of a multipart/form-data body, by name (a name may repeat, as file[] does). */
    private static Map<String, List<byte[]>> multipart(String type, byte[] body) throws IOException {
        Map<String, List<byte[]>> parts = new HashMap<String, List<byte[]>>();
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "")
                .trim()).getBytes("ISO-8859-1");
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            int next = indexOf(body, boundary, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, "UTF-8");
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                byte[] data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                if (!parts.containsKey(name)) {
                    parts.put(name, new ArrayList<byte[]>());
                }
                parts.get(name).add(data);
            }
            pos = next;
        }
        return parts;
    }

    // ---------------------------------------------------------------- trial centre

    private static void registerTrial(StandInServer server) {
        // the samples that one can apply for, newest first, published before lastTime
        server.service("beauty/getSampleList", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                long lastTime = p.optLong("lastTime");
                int limit = p.optInt("limit") > 0 ? p.optInt("limit") : 12;
                List<JSONObject> samples = objects(server.list("samples"));
                Collections.sort(samples, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(b.optLong("publishTime"), a.optLong("publishTime"));
                    }
                });
                JSONArray page = new JSONArray();
                for (JSONObject s : samples) {
                    if ((lastTime <= 0 || s.optLong("publishTime") < lastTime) && page.length() < limit) {
                        int likes = 0;
                        for (JSONObject like : objects(server.list("sampleLikes"))) {
                            likes += s.optString("id").equals(like.optString("cid")) ? 1 : 0;
                        }
                        page.put(new JSONObject(s, names(s)).put("likeNum", likes));
                    }
                }
                return page;
            }
        });
        // sends a code to a phone: the server keeps it, the phone's owner reads it
        server.service("beauty/sendsms", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                String mobile = call.parameters().optString("mobile").trim();
                if (!mobile.matches("1\\d{10}")) {
                    throw new StandInServer.ApiError(400, "手机号码不正确");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                synchronized (server) {
                    server.list("smsCodes").put(new JSONObject().put("mobile", mobile).put("code", code)
                            .put("cid", call.parameters().optString("key"))
                            .put("time", System.currentTimeMillis() / 1000));
                }
                return "1";
            }
        });
        server.service("beauty/chkCode", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                checkCode(server, p.optString("mobile"), p.optString("verifyCode"));
                return "1";
            }
        });
        // an application: the code sent to its phone must match; one per user and sample
        server.service("beauty/apply", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                String uid = p.optString("uid");
                if (uid.isEmpty()) {
                    throw new StandInServer.ApiError(401, "请先登录");
                }
                JSONObject sample = find(server.list("samples"), "id", p.optString("cid"));
                if (sample == null) {
                    throw new StandInServer.ApiError(404, "试用不存在");
                }
                synchronized (server) {
                    checkCode(server, p.optString("mobile"), p.optString("verifyCode"));
                    for (JSONObject apply : objects(server.list("applies"))) {
                        if (sample.optString("id").equals(apply.optString("id")) && uid.equals(apply.optString("uid"))) {
                            throw new StandInServer.ApiError(409, "已经申请过");
                        }
                    }
                    long now = System.currentTimeMillis() / 1000;
                    server.list("applies").put(new JSONObject().put("id", sample.optInt("id")).put("uid", uid)
                            .put("title", sample.optString("title")).put("subtitle", sample.optString("subtitle"))
                            .put("cover", sample.optString("cover")).put("publishURL", sample.optString("publishURL"))
                            .put("state", "1").put("applyTime", now));
                    server.list("applyForms").put(new JSONObject().put("uid", uid).put("time", now)
                            .put("name", p.optString("name")).put("mobile", p.optString("mobile"))
                            .put("address", p.optString("address")).put("provinceCode", p.optString("province"))
                            .put("cityCode", p.optString("city")).put("age", p.optString("age"))
                            .put("gender", p.optString("gender")).put("skin", p.optString("skin"))
                            .put("problem", p.optString("problem")).put("reason", p.optString("reason")));
                    // a code serves once
                    JSONArray codes = server.list("smsCodes");
                    for (int i = codes.length() - 1; i >= 0; i--) {
                        if (p.optString("mobile").equals(codes.getJSONObject(i).optString("mobile"))) {
                            codes.remove(i);
                        }
                    }
                }
                return new JSONObject().put("message", "申请成功");
            }
        });
        // what the user filled in last time
        server.service("beauty/getLastApply", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                String uid = call.parameters().optString("uid");
                JSONObject last = null;
                for (JSONObject form : objects(server.list("applyForms"))) {
                    if (uid.equals(form.optString("uid")) && (last == null || form.optLong("time") >= last.optLong("time"))) {
                        last = form;
                    }
                }
                if (last == null) {
                    return new JSONObject();
                }
                return new JSONObject().put("mobile", last.optString("mobile")).put("name", last.optString("name"))
                        .put("address", last.optString("address")).put("provinceCode", last.optString("provinceCode"))
                        .put("provinceName", "").put("cityCode", last.optString("cityCode")).put("cityName", "")
                        .put("age", last.optString("age")).put("skin", last.optString("skin"))
                        .put("problem", last.optString("problem")).put("gender", last.optString("gender"))
                        .put("reason", last.optString("reason"));
            }
        });
    }

    /** The newest code sent to this phone must be the one given. */
    private static void checkCode(StandInServer server, String mobile, String code) throws Exception {
        JSONObject newest = null;
        for (JSONObject sent : objects(server.list("smsCodes"))) {
            if (mobile.equals(sent.optString("mobile"))) {
                newest = sent;
            }
        }
        if (newest == null || !newest.optString("code").equals(code.trim())) {
            throw new StandInServer.ApiError(400, "验证码错误");
        }
    }

    // ---------------------------------------------------------------- push tokens and switches

    private static void registerPush(StandInServer server) {
        // a device's push client id and switches (PushAddTokenRequest: clientId; SetPushStateRequest: channelId)
        server.service("pushconf/setAosPushToken", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                String id = p.optString("clientId", p.optString("channelId"));
                if (id.isEmpty()) {
                    throw new StandInServer.ApiError(400, "没有 clientId");
                }
                synchronized (server) {
                    JSONObject setting = find(server.list("pushSettings"), "channelId", id);
                    if (setting == null) {
                        setting = new JSONObject().put("channelId", id);
                        server.list("pushSettings").put(setting);
                    }
                    String uid = p.optString("uid", p.optString("userId"));
                    if (!uid.isEmpty()) {
                        setting.put("uid", uid);
                    }
                    for (String key : new String[] {"isNotice", "allowCms", "allowMag", "autoDownload"}) {
                        if (!p.optString(key).isEmpty()) {
                            setting.put(key, p.optString(key));
                        }
                    }
                }
                return new JSONObject();
            }
        });
    }

    // ---------------------------------------------------------------- config: hot fix and activation

    private static void registerConfig(final StandInServer server) {
        // the hot-fix config: the seed's "hotfix" {patchv, content} is offered to apps whose patch is older
        server.context("/app/hf/v2", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Map<String, String> q = query(aes(false, exchange.getRequestURI().getRawQuery()));
                    JSONObject answer = new JSONObject();
                    JSONObject fix = server.seed().optJSONObject("hotfix");
                    if (q == null) {
                        StandInServer.send(exchange, 400, "");
                        return;
                    }
                    synchronized (server) {
                        server.list("configChecks").put(new JSONObject(q));
                    }
                    if (fix != null && fix.optString("appVersion", q.get("app_ver")).equals(q.get("app_ver"))
                            && toLong(fix.optString("patchv")) > toLong(q.get("patchv"))) {
                        byte[] patch = fix.optString("content").getBytes("UTF-8");
                        answer.put("patchv", fix.optString("patchv"))
                                .put("url", server.url() + "/files/patch-" + fix.optString("patchv") + ".apatch")
                                .put("filecode", md5(md5(patch) + PATCH_SALT));
                    }
                    StandInServer.send(exchange, 200, aes(true, answer.toString()));
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        // the install's activation: kept once per device
        server.context("/union/ActivateUnionRest/activateUnion", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Map<String, String> q = StandInServer.params(exchange);
                    synchronized (server) {
                        if (find(server.list("activations"), "imei", q.get("imei")) == null) {
                            server.list("activations").put(new JSONObject(q));
                        }
                    }
                    StandInServer.send(exchange, 200, new JSONObject().put("code", 200).put("message", "").toString());
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
    }

    // ---------------------------------------------------------------- Getui gateway

    private static void registerGetui(final StandInServer server) {
        // a device gets a client id
        server.context("/getui/register", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String cid = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
                    synchronized (server) {
                        server.list("getuiClients").put(new JSONObject().put("cid", cid)
                                .put("appid", StandInServer.params(exchange).get("appid")));
                    }
                    StandInServer.send(exchange, 200, new JSONObject().put("cid", cid).toString());
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        // the messages waiting for a client id (cid "" or absent: for every device); each is given once
        server.context("/getui/pull", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String cid = StandInServer.params(exchange).get("cid");
                    JSONArray out = new JSONArray();
                    synchronized (server) {
                        for (JSONObject m : objects(server.list("pushMessages"))) {
                            JSONArray given = m.optJSONArray("given");
                            if (given == null) {
                                given = new JSONArray();
                                m.put("given", given);
                            }
                            String to = m.optString("cid");
                            if ((to.isEmpty() || to.equals(cid)) && !strings(given).contains(cid)) {
                                given.put(cid);
                                Object payload = m.opt("payload");
                                out.put(new JSONObject().put("taskid", m.optString("taskid"))
                                        .put("messageid", m.optString("messageid"))
                                        .put("payload", payload == null ? "" : payload.toString()));
                            }
                        }
                    }
                    StandInServer.send(exchange, 200, new JSONObject().put("messages", out).toString());
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
    }

    // ---------------------------------------------------------------- files

    private static void registerFiles(final StandInServer server) {
        // the seed's "files" {name: text}, and the hot-fix patch of the seed
        server.context("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/files/".length());
                JSONObject files = server.seed().optJSONObject("files");
                JSONObject fix = server.seed().optJSONObject("hotfix");
                String content = null;
                if (files != null && files.has(name)) {
                    content = files.optString(name);
                } else if (fix != null && name.equals("patch-" + fix.optString("patchv") + ".apatch")) {
                    content = fix.optString("content");
                }
                StandInServer.send(exchange, "application/octet-stream",
                        content == null ? null : content.getBytes("UTF-8"));
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    /** AES/ECB/PKCS5 with the config key, cipher text in hex; null if it can't be opened. */
    private static String aes(boolean seal, String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(seal ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(CONFIG_KEY.getBytes("UTF-8"), "AES"));
            if (seal) {
                return hex(cipher.doFinal(text.getBytes("UTF-8")));
            }
            byte[] raw = new byte[text.length() / 2];
            for (int i = 0; i < raw.length; i++) {
                raw[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher.doFinal(raw), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** k=v&k=v as the app writes it (values not encoded). */
    private static Map<String, String> query(String text) {
        if (text == null) {
            return null;
        }
        Map<String, String> out = new TreeMap<String, String>();
        for (String pair : text.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                out.put(pair.substring(0, at), pair.substring(at + 1));
            }
        }
        return out;
    }

    private static String md5(byte[] data) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(data));
    }

    private static String md5(String text) throws Exception {
        return md5(text.getBytes("UTF-8"));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String[] names(JSONObject o) {
        JSONArray names = o.names();
        String[] out = new String[names == null ? 0 : names.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = names.optString(i);
        }
        return out;
    }
}
