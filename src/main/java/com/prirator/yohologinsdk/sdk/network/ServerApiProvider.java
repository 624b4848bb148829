/*
 * Hands out one lazily created instance of each service, built on the first request for it. Both
 * getters lock the class, so concurrent first calls from background tasks still create only one
 * instance.
 */
package com.prirator.yohologinsdk.sdk.network;

/**
 * loginsdk 各接口服务的提供者
 */
public class ServerApiProvider {

    private static ILoginAndRegisterService sLoginAndRegisterService;
    private static IForgetPasswordService sForgetPasswordService;

    private ServerApiProvider() {
    }

    /**
     * 登录、注册、绑定手机接口
     */
    public static synchronized ILoginAndRegisterService getLoginAndRegisterService() {
        if (sLoginAndRegisterService == null) {
            sLoginAndRegisterService = new LoginAndRegisterServiceImpl();
        }
        return sLoginAndRegisterService;
    }

    /**
     * 找回密码接口
     */
    public static synchronized IForgetPasswordService getForgetPasswordService() {
        if (sForgetPasswordService == null) {
            sForgetPasswordService = new ForgetPasswordServiceImpl();
        }
        return sForgetPasswordService;
    }
}
