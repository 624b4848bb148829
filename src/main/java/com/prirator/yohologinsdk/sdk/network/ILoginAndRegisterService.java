package com.prirator.yohologinsdk.sdk.network;

import com.cyretix.entry.RrtMsg;
import com.prirator.yohologinsdk.sdk.loginandregist.model.BindRequestMode;
import com.prirator.yohologinsdk.sdk.loginandregist.model.WXUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * These are the login, registration, phone-binding and WeChat lookup calls. Phone numbers are
 * always passed with an area code.
 */
public interface ILoginAndRegisterService {
    /**
     * 登录接口
     *
     * @param account
     * @param password
     * @param areaCode
     * @param loginType
     */
    RrtMsg YohoLogin(String account, String password, String areaCode, String loginType, String country);

    /**
     * This overload adds pwdtype. The shorter YohoLogin leaves pwdtype out.
     */
    RrtMsg YohoLogin(String account, String password, String areaCode, String loginType, String country, String pwdtype);

    /**
     * One form takes a parameter map built by the caller. The other takes no arguments.
     */
    RrtMsg YohoAliLogin(Map<String, String> params);

    RrtMsg YohoAliLogin();


    /**
     * 登录接口
     *
     * @param account
     * @param password
     */
    RrtMsg login(String account, String password, String areaCode, String loginType);

    /**
     * 登录接口
     * 国际会员使用
     *
     * @param account
     * @param password
     */
    RrtMsg internationLogin(String account, String password, String areaCode, String loginType);

    /**
     * 注册接口
     *
     * @param phoneNum
     * @param password
     * @param regToken
     * @param code
     */
    RrtMsg register(String phoneNum, String password, String regToken, String code, String areaCode);

    /**
     * 用于注册时获取验证码或者绑定时获取验证码
     *
     * @param phoneNum
     */
    RrtMsg getRegCode(String phoneNum, String areaCode);

    /**
     * 用于登录时获取验证码
     *
     * @param phoneNum
     */
    RrtMsg getBindCode(String phoneNum, String areaCode);

    /**
     * This checks a registration code for the phone number and area code. It is the counterpart of
     * getRegCode.
     */
    RrtMsg validRegCode(String phoneNum, String code, String areaCode);

    /**
     * 第三方登录时,绑定手机号
     *
     * @param phoneNum
     * @param code
     * @param registToken
     */
    RrtMsg bindCode(String phoneNum, String code, String areaCode, String registToken);

    /**
     * 以手机号作为登录账户时，获取国家及区号
     */
    RrtMsg getCountryAndAreas();

    /**
     * 微信登录时通过code获取AppId
     */
    HashMap<String, String> getWxOpenId(String code);

    /**
     * 微信登录时通过UnionId
     * 获取用户信息
     */
    WXUserInfo getWxUnionId(HashMap<String, String> map);

    /**
     * 更换手机号验证
     */
    RrtMsg VerificationPhoneFromChange(BindRequestMode mode);

    /**
     * 更换手机号验证 - 绑定
     */
    RrtMsg VerificationPhoneFromBind(BindRequestMode mode);

    /**
     * 更改为新的手机号
     */
    RrtMsg BindPhone(BindRequestMode mode);

    /**
     * 绑定新手机号
     */
    RrtMsg BindPhoneForChangeNum(BindRequestMode mode, String token);

    /**
     * 解除绑定
     */
    RrtMsg delBind(String unionId, String thr_openid);

}
