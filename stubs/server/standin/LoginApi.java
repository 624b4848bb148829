// Stand-in for the login SDK's server (the app.passport.*, app.register.* and app.bind.* calls that its NetHelper
// posts to IYohoBuyConst.PASSPORT_URL, and the magazine site's forgotten-password paths under /passport/magazine/),
// and for WeChat's open API (/sns/oauth2/access_token, /sns/userinfo), which issues no codes and so signs nobody in.
// State in the seed: "users" (uid, profile, email, mobile, area, password, nickname, thirds [{source_type, open_id,
// union_id}]), "sms" (the codes "sent": area, mobile, purpose, code, validated), "mails" (the password reset mails
// "sent": to, subject, token) and, optionally, "areas" (area, name_cn, name_en).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoginApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Answers the areas with these when the seed has none. */
    private static final String[][] DEFAULT_AREAS = {
            {"86", "中国", "China"},
            {"852", "中国香港", "Hong Kong"},
            {"853", "中国澳门", "Macao"},
            {"886", "中国台湾", "Taiwan"},
            {"1", "美国", "United States"},
            {"81", "日本", "Japan"},
            {"82", "韩国", "Korea"},
            {"65", "新加坡", "Singapore"},
            {"44", "英国", "United Kingdom"},
    };

    /** A refused call: its code and message go back in the answer. */
    private static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private LoginApi() {
    }

    static void register(final StandInServer server) {
        server.context("/passport", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = StandInServer.params(exchange);
                String path = exchange.getRequestURI().getPath();
                String method = params.get("method");
                if (path.startsWith("/passport/magazine/")) {
                    // the magazine site's forgotten-password calls: the path names the call
                    method = "app.register." + path.substring("/passport/magazine/".length());
                    if (params.get("mobile") == null) {
                        params.put("mobile", params.get("account"));
                    }
                }
                JSONObject answer = new JSONObject();
                try {
                    try {
                        Object data;
                        String message;
                        synchronized (server) {
                            Object[] result = call(server, method, params);
                            data = result[0];
                            message = (String) result[1];
                        }
                        answer.put("code", 200).put("message", message).put("data", data == null ? JSONObject.NULL : data);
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
        server.context("/sns", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The query is read and then dropped, so appid, secret, code and grant_type are
                // all ignored. WeChat's API checks these and, for a valid code, returns an access
                // token and an open id.
                StandInServer.params(exchange);
                String path = exchange.getRequestURI().getPath();
                // no WeChat client hands out codes here, so no code and no token is ever valid
                String answer = path.endsWith("/oauth2/access_token")
                        ? "{\"errcode\":40029,\"errmsg\":\"invalid code\"}"
                        : "{\"errcode\":40001,\"errmsg\":\"invalid credential, access_token is invalid\"}";
                StandInServer.send(exchange, 200, answer);
            }
        });
    }

    /** Does one call; returns {data, message}. */
    private static Object[] call(StandInServer server, String method, Map<String, String> p) throws Exception {
        if (method == null) {
            throw new Refused(400, "缺少参数 method");
        }
        switch (method) {
            case "app.passport.signin":
                return ok(signin(server, p));
            case "app.passport.signinByOpenID":
                return ok(signinByOpenId(server, p));
            case "app.register.sendRegCodeToMobile":
                if (userByMobile(server, area(p), need(p, "mobile", "请输入手机号")) != null) {
                    throw new Refused(409, "该手机号已注册，请直接登录");
                }
                sendCode(server, p, "register");
                return new Object[]{null, "验证码已发送"};
            case "app.register.validRegCode":
                validateCode(server, p, p.get("code"));
                return ok(null);
            case "app.passport.register":
                return ok(register(server, p));
            case "app.bind.sendCodeToMobile":
                sendCode(server, p, "bind");
                return new Object[]{null, "验证码已发送"};
            case "app.bind.bindMobile":
                return ok(bindMobile(server, p));
            case "app.bind.checkMobileForChange":
                if (userByMobile(server, area(p), need(p, "mobile", "请输入手机号")) != null) {
                    throw new Refused(409, "该手机号已被使用");
                }
                return ok(new JSONObject().put("is_register", "0"));
            case "app.bind.checkMobileForBind":
                return ok(new JSONObject().put("is_register",
                        userByMobile(server, area(p), need(p, "mobile", "请输入手机号")) != null ? "1" : "0"));
            case "app.bind.bindThirdByMobile":
                return ok(bindThirdByMobile(server, p));
            case "app.bind.changeMobile":
                return ok(changeMobile(server, p));
            case "app.bind.unbind":
                unbind(server, p);
                return ok(null);
            case "app.passport.getArea":
                return ok(areas(server));
            case "app.register.sendBackpwdCodeToMobile":
            case "app.register.sendBackpwdCode":
                if (userByMobile(server, area(p), need(p, "mobile", "请输入手机号")) == null) {
                    throw new Refused(404, "该手机号未注册");
                }
                sendCode(server, p, "backpwd");
                return new Object[]{null, "验证码已发送"};
            case "app.register.validBackpwdCode":
                JSONObject sms = validateCode(server, p, p.get("code"));
                return ok(new JSONObject().put("token", sms.getString("code")));
            case "app.register.backpwdByEmail":
                return new Object[]{null, backpwdByEmail(server, p)};
            case "app.register.changepwdByMobileCode":
                changepwdByMobileCode(server, p);
                return new Object[]{null, "密码修改成功"};
            default:
                throw new Refused(404, "没有接口 " + method);
        }
    }

    private static Object[] ok(Object data) {
        return new Object[]{data, "操作成功"};
    }

    // ---- login

    private static JSONObject signin(StandInServer server, Map<String, String> p) throws Exception {
        String account = need(p, "account", "请输入账号");
        String password = need(p, "password", "请输入密码");
        JSONObject user;
        if (p.get("area") != null) {
            // international members sign in with area and mobile
            user = userByMobile(server, p.get("area"), account);
        } else {
            user = find(server.list("users"), "profile", account);
            if (user == null) {
                user = find(server.list("users"), "email", account);
            }
            if (user == null) {
                user = find(server.list("users"), "mobile", account);
            }
        }
        if (user == null) {
            throw new Refused(402, "账号不存在");
        }
        if (!password.equals(user.optString("password", null))) {
            throw new Refused(412, "密码错误");
        }
        return userData(user);
    }

    private static JSONObject signinByOpenId(StandInServer server, Map<String, String> p) throws Exception {
        String sourceType = need(p, "source_type", "授权信息不完整");
        String openId = need(p, "open_id", "授权信息不完整");
        String unionId = p.get("union_id");
        JSONObject user = userByThird(server, sourceType, openId, unionId);
        if (user == null) {
            // first sign-in of this third-party account: a new account without a phone
            user = newUser(server);
            user.put("nickname", p.get("nickname") == null ? "" : p.get("nickname"));
            JSONObject third = new JSONObject().put("source_type", sourceType).put("open_id", openId);
            if (unionId != null) {
                third.put("union_id", unionId);
            }
            user.put("thirds", new JSONArray().put(third));
        }
        return userData(user);
    }

    // ---- register and codes

    private static JSONObject register(StandInServer server, Map<String, String> p) throws Exception {
        String mobile = need(p, "mobile", "请输入手机号");
        JSONObject sms = validateCode(server, p, p.get("code"));
        if (userByMobile(server, area(p), mobile) != null) {
            throw new Refused(409, "该手机号已注册，请直接登录");
        }
        String password = password(p.get("password"));
        JSONObject user = newUser(server);
        user.put("profile", mobile).put("mobile", mobile).put("area", area(p)).put("password", password);
        remove(server.list("sms"), sms);
        return userData(user);
    }

    /** "Sends" a code to the phone: keeps it in "sms", where the user (the test) reads it. */
    private static void sendCode(StandInServer server, Map<String, String> p, String purpose) throws Exception {
        String mobile = need(p, "mobile", "请输入手机号");
        JSONArray list = server.list("sms");
        JSONObject old = smsOf(server, area(p), mobile);
        if (old != null) {
            remove(list, old);
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        list.put(new JSONObject().put("area", area(p)).put("mobile", mobile).put("purpose", purpose)
                .put("code", code).put("validated", false));
    }

    /** Checks the code against the one sent to that phone and marks it validated. */
    private static JSONObject validateCode(StandInServer server, Map<String, String> p, String code) throws Exception {
        String mobile = need(p, "mobile", "请输入手机号");
        if (code == null || code.isEmpty()) {
            throw new Refused(400, "请输入验证码");
        }
        JSONObject sms = smsOf(server, area(p), mobile);
        if (sms == null) {
            throw new Refused(403, "请先获取验证码");
        }
        if (!code.equals(sms.getString("code"))) {
            throw new Refused(403, "验证码错误");
        }
        sms.put("validated", true);
        return sms;
    }

    private static JSONObject smsOf(StandInServer server, String area, String mobile) throws JSONException {
        JSONArray list = server.list("sms");
        for (int i = 0; i < list.length(); i++) {
            JSONObject sms = list.getJSONObject(i);
            if (mobile.equals(sms.optString("mobile")) && area.equals(sms.optString("area", "86"))) {
                return sms;
            }
        }
        return null;
    }

    // ---- phone binding

    private static JSONObject bindMobile(StandInServer server, Map<String, String> p) throws Exception {
        String mobile = need(p, "mobile", "请输入手机号");
        JSONObject user = find(server.list("users"), "uid", need(p, "uid", "请先登录"));
        if (user == null) {
            throw new Refused(404, "用户不存在");
        }
        JSONObject sms = validateCode(server, p, p.get("code"));
        JSONObject owner = userByMobile(server, area(p), mobile);
        if (owner != null && owner != user) {
            throw new Refused(409, "该手机号已绑定其他账号");
        }
        user.put("mobile", mobile).put("area", area(p));
        remove(server.list("sms"), sms);
        return userData(user);
    }

    private static JSONObject bindThirdByMobile(StandInServer server, Map<String, String> p) throws Exception {
        String mobile = need(p, "mobile", "请输入手机号");
        String sourceType = need(p, "source_type", "授权信息不完整");
        String openId = need(p, "open_id", "授权信息不完整");
        JSONObject sms = smsOf(server, area(p), mobile);
        if (sms == null || !sms.optBoolean("validated")) {
            throw new Refused(403, "请先验证手机号");
        }
        JSONObject thirdUser = userByThird(server, sourceType, openId, null);
        JSONObject phoneUser = userByMobile(server, area(p), mobile);
        JSONObject target;
        if (phoneUser != null) {
            target = phoneUser;
            if (thirdUser != null && thirdUser != phoneUser) {
                // the account made at the third-party sign-in joins the phone's account
                removeThird(thirdUser, sourceType, openId);
                if (thirdUser.optString("mobile").isEmpty()) {
                    remove(server.list("users"), thirdUser);
                }
            }
        } else {
            String password = password(p.get("password"));
            target = thirdUser != null ? thirdUser : newUser(server);
            target.put("profile", mobile).put("mobile", mobile).put("area", area(p)).put("password", password);
        }
        if (userByThird(server, sourceType, openId, null) != target) {
            JSONArray thirds = target.optJSONArray("thirds");
            if (thirds == null) {
                thirds = new JSONArray();
                target.put("thirds", thirds);
            }
            thirds.put(new JSONObject().put("source_type", sourceType).put("open_id", openId));
        }
        if (p.get("nickname") != null && target.optString("nickname").isEmpty()) {
            target.put("nickname", p.get("nickname"));
        }
        remove(server.list("sms"), sms);
        return userData(target);
    }

    private static JSONObject changeMobile(StandInServer server, Map<String, String> p) throws Exception {
        String mobile = need(p, "mobile", "请输入手机号");
        JSONObject user = null;
        if (p.get("source_type") != null && p.get("open_id") != null) {
            user = userByThird(server, p.get("source_type"), p.get("open_id"), null);
        }
        if (user == null && p.get("email") != null) {
            user = find(server.list("users"), "email", p.get("email"));
        }
        if (user == null) {
            throw new Refused(404, "用户不存在");
        }
        JSONObject sms = validateCode(server, p, p.get("code"));
        JSONObject owner = userByMobile(server, area(p), mobile);
        if (owner != null && owner != user) {
            throw new Refused(409, "该手机号已被使用");
        }
        user.put("mobile", mobile).put("area", area(p));
        remove(server.list("sms"), sms);
        return userData(user);
    }

    private static void unbind(StandInServer server, Map<String, String> p) throws Exception {
        boolean removed = false;
        JSONArray users = server.list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONArray thirds = users.getJSONObject(i).optJSONArray("thirds");
            for (int j = thirds == null ? -1 : thirds.length() - 1; j >= 0; j--) {
                JSONObject third = thirds.getJSONObject(j);
                if (matches(third, p.get("open_id"), p.get("union_id"))) {
                    thirds.remove(j);
                    removed = true;
                }
            }
        }
        if (!removed) {
            throw new Refused(404, "没有绑定该账号");
        }
    }

    // ---- forgotten password

    private static String backpwdByEmail(StandInServer server, Map<String, String> p) throws Exception {
        String email = need(p, "email", "请输入邮箱");
        if (find(server.list("users"), "email", email) == null) {
            throw new Refused(404, "该邮箱未注册");
        }
        server.list("mails").put(new JSONObject().put("to", email).put("subject", "重置密码")
                .put("token", Long.toHexString(RANDOM.nextLong())));
        return "密码重置邮件已发送至 " + email;
    }

    private static void changepwdByMobileCode(StandInServer server, Map<String, String> p) throws Exception {
        String mobile = need(p, "mobile", "请输入手机号");
        JSONObject sms = smsOf(server, area(p), mobile);
        if (sms == null || !sms.optBoolean("validated") || !sms.getString("code").equals(p.get("token"))) {
            throw new Refused(403, "验证码已失效，请重新获取");
        }
        JSONObject user = userByMobile(server, area(p), mobile);
        if (user == null) {
            throw new Refused(404, "该手机号未注册");
        }
        user.put("password", password(p.get("newpwd")));
        remove(server.list("sms"), sms);
    }

    // ---- areas

    private static JSONArray areas(StandInServer server) throws JSONException {
        JSONArray areas = server.seed().optJSONArray("areas");
        if (areas != null && areas.length() > 0) {
            return areas;
        }
        JSONArray list = new JSONArray();
        for (String[] a : DEFAULT_AREAS) {
            list.put(new JSONObject().put("area", a[0]).put("name_cn", a[1]).put("name_en", a[2]));
        }
        return list;
    }

    // ---- users

    /** The user as the SDK reads it (LoginAndRegisterResultInfo). */
    private static JSONObject userData(JSONObject user) throws JSONException {
        JSONObject data = new JSONObject()
                .put("uid", user.getString("uid"))
                .put("profile", user.optString("profile", user.optString("nickname")))
                .put("username", user.optString("nickname"))
                .put("email", user.optString("email"))
                .put("mobile", user.optString("mobile"))
                .put("avtar", user.optString("avtar"))
                .put("vip", user.optString("vip", "0"))
                .put("isBind", !user.optString("mobile").isEmpty())
                .put("session_key", Long.toHexString(RANDOM.nextLong()));
        return data;
    }

    private static JSONObject newUser(StandInServer server) throws JSONException {
        JSONArray users = server.list("users");
        long max = 10000000;
        for (int i = 0; i < users.length(); i++) {
            try {
                max = Math.max(max, Long.parseLong(users.getJSONObject(i).optString("uid")));
            } catch (NumberFormatException e) {
                // a seed uid that is not a number
            }
        }
        JSONObject user = new JSONObject().put("uid", String.valueOf(max + 1));
        users.put(user);
        return user;
    }

    private static JSONObject userByMobile(StandInServer server, String area, String mobile) throws JSONException {
        JSONArray users = server.list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (mobile.equals(user.optString("mobile")) && area.equals(user.optString("area", "86"))) {
                return user;
            }
        }
        return null;
    }

    /** The account that this third-party id (an open id, or for WeChat also a union id) is bound to. */
    private static JSONObject userByThird(StandInServer server, String sourceType, String openId, String unionId)
            throws JSONException {
        JSONArray users = server.list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            JSONArray thirds = user.optJSONArray("thirds");
            for (int j = 0; thirds != null && j < thirds.length(); j++) {
                JSONObject third = thirds.getJSONObject(j);
                if (sourceType.equals(third.optString("source_type")) && matches(third, openId, unionId)) {
                    return user;
                }
            }
        }
        return null;
    }

    private static boolean matches(JSONObject third, String openId, String unionId) {
        String[] ids = {third.optString("open_id"), third.optString("union_id")};
        for (String id : ids) {
            if (!id.isEmpty() && (id.equals(openId) || id.equals(unionId))) {
                return true;
            }
        }
        return false;
    }

    private static void removeThird(JSONObject user, String sourceType, String openId) throws JSONException {
        JSONArray thirds = user.optJSONArray("thirds");
        for (int j = thirds == null ? -1 : thirds.length() - 1; j >= 0; j--) {
            JSONObject third = thirds.getJSONObject(j);
            if (sourceType.equals(third.optString("source_type")) && matches(third, openId, null)) {
                thirds.remove(j);
            }
        }
    }

    // ---- helpers

    private static String need(Map<String, String> p, String name, String message) throws Refused {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refused(400, message);
        }
        return value;
    }

    private static String area(Map<String, String> p) {
        String area = p.get("area");
        return area == null || area.isEmpty() ? "86" : area;
    }

    private static String password(String password) throws Refused {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new Refused(400, "请设置6-20位密码");
        }
        return password;
    }

    private static JSONObject find(JSONArray list, String field, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (value.equals(item.optString(field, null))) {
                return item;
            }
        }
        return null;
    }

    private static void remove(JSONArray list, JSONObject item) throws JSONException {
        for (int i = list.length() - 1; i >= 0; i--) {
            if (list.get(i) == item) {
                list.remove(i);
            }
        }
    }
}
