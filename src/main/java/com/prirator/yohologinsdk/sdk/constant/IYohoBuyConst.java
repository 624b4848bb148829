/*
 * Interface constants computed once when the interface is initialised: the yoho.server system
 * property, or the default, is read then, so changing it later affects none of these URLs.
 */
package com.prirator.yohologinsdk.sdk.constant;

/**
 * loginsdk 的接口地址：都由应用的设置 yoho.server（系统属性）拼出
 */
public interface IYohoBuyConst {

    /** 服务器地址，如 http://127.0.0.1:8360 */
    String SERVER = System.getProperty("yoho.server", "http://127.0.0.1:8360");

    /** 登录注册接口，参数 method 指定具体接口（app.passport.*、app.register.*、app.bind.*） */
    String PASSPORT_URL = SERVER + "/passport";

    /** 微信开放平台接口（sns/oauth2/access_token、sns/userinfo） */
    String WEIXIN_API_URL = SERVER + "/sns";

    /**
     * 杂志渠道（LOGIN_TYPE 为 cn.prirator.magazine）找回密码用的接口
     */
    interface IMagazinSite {
        /**
         * Nested under the passport path, so each address is SERVER + "/passport/magazine/" plus
         * the action name.
         */
        String MAGAZIN_SITE = PASSPORT_URL + "/magazine";
        /** 找回密码时获取手机验证码 */
        String MAGAZIN_GET_MODIFYPSD_CODE = MAGAZIN_SITE + "/sendBackpwdCode";
        /** 校验找回密码的手机验证码 */
        String MAGAZIN_VALIDATE_CODE = MAGAZIN_SITE + "/validBackpwdCode";
        /** 发送找回密码邮件 */
        String MAGAZIN_GET_PSD_FROM_EMAIL = MAGAZIN_SITE + "/backpwdByEmail";
        /** 通过手机验证码设置新密码 */
        String MAGAZIN_MODIFY_PSD_FROM_PHONE = MAGAZIN_SITE + "/changepwdByMobileCode";
    }
}
