/*
 * Implements the login, registration and bind-mobile service calls. Each call puts a method name
 * and its fields into a string map, posts it through NetHelper and parses the json reply. Passport
 * calls block and return a parsed RrtMsg: login-type results go through toLoginResult, and the
 * rest come back as RrtMsg, CountryAndAres or CheckPhoneResult. The two WeChat calls use
 * NetHelper.get on the WeChat API instead and return null on any failure. Requests that carry a
 * password use the secret post, which keeps their parameters out of debug logs.
 */
package com.prirator.yohologinsdk.sdk.network;

import com.cyretix.entry.RrtMsg;
import com.prirator.yohologinsdk.sdk.constant.IYohoBuyConst;
import com.prirator.yohologinsdk.sdk.loginandregist.model.BindRequestMode;
import com.prirator.yohologinsdk.sdk.loginandregist.model.CheckPhoneResult;
import com.prirator.yohologinsdk.sdk.loginandregist.model.CountryAndAres;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.loginandregist.model.WXUserInfo;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;
import com.prirator.yohologinsdk.sdk.utils.MarketJsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAndRegisterServiceImpl implements ILoginAndRegisterService {

    /**
     * 第三方登录
     *
     * @param openId      第三方id
     * @param nickName    第三方昵称
     * @param sourceType  第三方渠道：qq、sina、facebook
     * @param token       第三方的access token
     * @param shoppingKey 购物车key
     */
    @Override
    public RrtMsg YohoLogin(String openId, String nickName, String sourceType, String token, String shoppingKey) {
        HashMap<String, String> params = new HashMap<>();
        // All three third-party logins use this method name; they differ only in source_type and
        // in which fields they send.
        params.put("method", "app.passport.signinByOpenID");
        params.put("open_id", openId);
        // A null nickname, or any other null value, is dropped by NetHelper before sending rather
        // than sent as an empty field.
        params.put("nickname", nickName);
        params.put("source_type", sourceType);
        params.put("access_token", token);
        params.put("shopping_key", shoppingKey);
        String str = NetHelper.post("第三方登录", params);
        return toLoginResult(str);
    }

    /**
     * 微信登录：同时带上 openid 和 unionid
     */
    @Override
    public RrtMsg YohoLogin(String openId, String unionId, String nickName, String sourceType, String token, String shoppingKey) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.passport.signinByOpenID");
        params.put("open_id", openId);
        // union_id is the only parameter this overload adds to the five-argument one.
        params.put("union_id", unionId);
        params.put("nickname", nickName);
        params.put("source_type", sourceType);
        params.put("access_token", token);
        params.put("shopping_key", shoppingKey);
        String str = NetHelper.post("微信登录", params);
        return toLoginResult(str);
    }

    /**
     * 支付宝登录
     *
     * @param params alipay_user_id、source_type、token、shoppingKey
     */
    @Override
    public RrtMsg YohoAliLogin(Map<String, String> params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.passport.signinByOpenID");
        // Reads the keys alipay_user_id, token and shoppingKey; a missing key gives null, which
        // NetHelper then leaves out.
        map.put("open_id", params.get("alipay_user_id"));
        // source_type is always alipay, whatever the map holds under source_type.
        map.put("source_type", "alipay");
        map.put("access_token", params.get("token"));
        map.put("shopping_key", params.get("shoppingKey"));
        String str = NetHelper.post("支付宝登录", map);
        return toLoginResult(str);
    }

    /**
     * 没有支付宝授权信息的支付宝登录，由服务器给出失败原因
     */
    @Override
    public RrtMsg YohoAliLogin() {
        // With an empty map, open_id, access_token and shopping_key are all null and left out, so
        // only method, source_type and the public parameters are sent.
        return YohoAliLogin(new HashMap<String, String>());
    }

    /**
     * 账号（手机号、邮箱）密码登录
     *
     * @param sourceType  登录来源，如 yoho
     * @param shoppingKey 购物车key
     */
    @Override
    public RrtMsg login(String account, String password, String sourceType, String shoppingKey) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.passport.signin");
        params.put("account", account);
        params.put("password", password);
        params.put("shopping_key", shoppingKey);
        // The true flag keeps account and password out of the debug log; only the description and
        // URL are logged.
        String str = NetHelper.post("登录", params, true);
        return toLoginResult(str);
    }

    /**
     * 国际会员登录：手机号加区号
     */
    @Override
    public RrtMsg internationLogin(String account, String password, String areaCode, String shoppingKey) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.passport.signin");
        params.put("account", account);
        params.put("password", password);
        // Differs from login only by the area parameter.
        params.put("area", areaCode);
        params.put("shopping_key", shoppingKey);
        String str = NetHelper.post("国际会员登录", params, true);
        return toLoginResult(str);
    }

    /**
     * 手机号注册
     *
     * @param code 注册验证码
     */
    @Override
    public RrtMsg register(String phoneNum, String password, String areaCode, String code, String shoppingKey) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.passport.register");
        params.put("mobile", phoneNum);
        params.put("password", password);
        params.put("area", areaCode);
        params.put("code", code);
        params.put("shopping_key", shoppingKey);
        String str = NetHelper.post("注册", params, true);
        return toLoginResult(str);
    }

    /**
     * 注册时获取验证码
     */
    @Override
    public RrtMsg getRegCode(String phoneNum, String areaCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.register.sendRegCodeToMobile");
        params.put("mobile", phoneNum);
        params.put("area", areaCode);
        String str = NetHelper.post("注册时获取验证码", params);
        // The reply is parsed as a plain RrtMsg rather than a subclass.
        return MarketJsonUtils.toObjectHasListParams(str, RrtMsg.class, true, new String[]{"data"});
    }

    /**
     * 绑定手机号时获取验证码
     */
    @Override
    public RrtMsg getBindCode(String phoneNum, String areaCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.bind.sendCodeToMobile");
        params.put("mobile", phoneNum);
        params.put("area", areaCode);
        String str = NetHelper.post("绑定手机号时获取验证码", params);
        // Differs from getRegCode only in the method name.
        return MarketJsonUtils.toObjectHasListParams(str, RrtMsg.class, true, new String[]{"data"});
    }

    /**
     * 校验注册验证码
     */
    @Override
    public RrtMsg validRegCode(String phoneNum, String code, String areaCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.register.validRegCode");
        params.put("mobile", phoneNum);
        params.put("code", code);
        params.put("area", areaCode);
        String str = NetHelper.post("校验注册验证码", params);
        return MarketJsonUtils.toObjectHasListParams(str, RrtMsg.class, true, new String[]{"data"});
    }

    /**
     * 为已登录的账号（第三方登录的账号）绑定手机号
     *
     * @param uid  账号
     * @param code 绑定验证码
     */
    @Override
    public RrtMsg bindCode(String uid, String phoneNum, String areaCode, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.bind.bindMobile");
        // This call names the account by uid and needs a code, unlike BindPhone; its reply is
        // parsed as a login result.
        params.put("uid", uid);
        params.put("mobile", phoneNum);
        params.put("area", areaCode);
        params.put("code", code);
        String str = NetHelper.post("绑定手机号", params);
        return toLoginResult(str);
    }

    /**
     * 国家及区号列表
     */
    @Override
    public RrtMsg getCountryAndAreas() {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.passport.getArea");
        String str = NetHelper.post("获取国家及区号", params);
        // Parsed as CountryAndAres; CountriesAndAreasActivity casts the result to that type.
        return MarketJsonUtils.toObjectHasListParams(str, CountryAndAres.class, true, new String[]{"data"});
    }

    /**
     * 用微信授权的 code 换取 access_token、openid
     *
     * @return 微信返回的各字段，失败时没有 openid、access_token
     */
    @Override
    public HashMap<String, String> getWxOpenId(String code) {
        HashMap<String, String> params = new HashMap<>();
        // Without app keys, appid and secret are null, and NetHelper.get encodes them as empty
        // values instead of leaving them out.
        params.put("appid", AccountsManager.mAppKeys == null ? null : AccountsManager.mAppKeys.getWXAppKey());
        params.put("secret", AccountsManager.mAppKeys == null ? null : AccountsManager.mAppKeys.getWXAppSecretT());
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        // Sent through get rather than post, so client_type and the other public parameters are
        // not added.
        String str = NetHelper.get("微信获取access_token", IYohoBuyConst.WEIXIN_API_URL + "/oauth2/access_token", params);
        // A failed request gives null, which callers can tell apart from a reply that lacks
        // openid.
        if (str == null) {
            return null;
        }
        HashMap<String, String> result = new HashMap<>();
        try {
            JSONObject json = new JSONObject(str);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into a string, so numbers and nested objects come
                // back in their string form.
                result.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            // A reply that is not json yields null, the same as a failed request.
            return null;
        }
        return result;
    }

    /**
     * 用 access_token、openid 获取微信用户信息（含 unionid）
     */
    @Override
    public WXUserInfo getWxUnionId(HashMap<String, String> map) {
        HashMap<String, String> params = new HashMap<>();
        // Expects the map returned by getWxOpenId; a missing access_token or openid is sent as an
        // empty value.
        params.put("access_token", map.get("access_token"));
        params.put("openid", map.get("openid"));
        String str = NetHelper.get("微信获取用户信息", IYohoBuyConst.WEIXIN_API_URL + "/userinfo", params);
        // A reply that does not start with { is treated as a failure before any parsing.
        if (str == null || !str.startsWith("{")) {
            return null;
        }
        try {
            // A parsing exception also gives null, so a null result stands for every kind of
            // failure.
            return MarketJsonUtils.toObjectHasListParams(str, WXUserInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 更换手机号：检查新手机号是否可用
     */
    @Override
    public RrtMsg VerificationPhoneFromChange(BindRequestMode mode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.bind.checkMobileForChange");
        // Only mobile and area are read from mode.
        params.put("mobile", mode.getMobile());
        params.put("area", mode.getArea());
        String str = NetHelper.post("更换手机号时检查手机号", params);
        // Parsed as CheckPhoneResult, as in VerificationPhoneFromBind; the two calls differ only
        // in the method name.
        return MarketJsonUtils.toObjectHasListParams(str, CheckPhoneResult.class, true, new String[]{"data"});
    }

    /**
     * 第三方账号绑定手机号：检查手机号是否已注册
     */
    @Override
    public RrtMsg VerificationPhoneFromBind(BindRequestMode mode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.bind.checkMobileForBind");
        params.put("mobile", mode.getMobile());
        params.put("area", mode.getArea());
        String str = NetHelper.post("绑定时检查手机号", params);
        return MarketJsonUtils.toObjectHasListParams(str, CheckPhoneResult.class, true, new String[]{"data"});
    }

    /**
     * 第三方账号绑定到手机号账号，手机号未注册时用 mode 中的密码注册
     */
    @Override
    public RrtMsg BindPhone(BindRequestMode mode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.bind.bindThirdByMobile");
        // Every field of mode except isRegist is sent; null fields such as email are left out by
        // NetHelper.
        params.put("open_id", mode.getOpen_id());
        params.put("source_type", mode.getSource_type());
        params.put("nickname", mode.getNick_name());
        params.put("mobile", mode.getMobile());
        params.put("area", mode.getArea());
        params.put("email", mode.getEmail());
        params.put("password", mode.getPassword());
        // Marked secret because password is among the parameters.
        String str = NetHelper.post("第三方账号绑定手机号", params, true);
        return toLoginResult(str);
    }

    /**
     * 更换为新的手机号
     *
     * @param code 新手机号收到的验证码
     */
    @Override
    public RrtMsg BindPhoneForChangeNum(BindRequestMode mode, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.bind.changeMobile");
        // Unlike BindPhone, this sends no nickname or password, and the verification code is
        // passed next to the mode.
        params.put("open_id", mode.getOpen_id());
        params.put("source_type", mode.getSource_type());
        params.put("email", mode.getEmail());
        params.put("mobile", mode.getMobile());
        params.put("area", mode.getArea());
        params.put("code", code);
        // Not marked secret, so with debug logging on, its parameters, including code, are written
        // to the log.
        String str = NetHelper.post("更换手机号", params);
        return toLoginResult(str);
    }

    /**
     * 解除第三方账号的绑定
     */
    @Override
    public RrtMsg delBind(String unionId, String openId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.bind.unbind");
        // Either id may be null, and a null id is left out of the request.
        params.put("union_id", unionId);
        params.put("open_id", openId);
        String str = NetHelper.post("解除绑定", params);
        return MarketJsonUtils.toObjectHasListParams(str, RrtMsg.class, true, new String[]{"data"});
    }

    /**
     * Shared by the login, register and bind-mobile calls; it also receives the null that
     * NetHelper returns when a request fails.
     */
    private static RrtMsg toLoginResult(String str) {
        return MarketJsonUtils.toObjectHasListParams(str, LoginAndRegisterResult.class, true, new String[]{"data"});
    }
}
