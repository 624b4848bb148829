package com.prirator.app.community.platformCenter;

import android.content.Context;

import com.prirator.app.community.model.User;

/**
 * 宿主应用提供给社区的配置交换: 登录入口与当前登录用户
 */
public interface IConfigExchanger {

    /**
     * 打开宿主应用的登录页面; 登录成功后宿主设置社区用户并发送 "login" 事件
     */
    void jumpToLogin();

    /**
     * Same as jumpToLogin() but uses the Context given by the caller, as adapters that start login
     * do.
     */
    void jumpToLogin(Context context);

    /**
     * 宿主当前登录的用户, 未登录时为 null
     */
    User getUser();

    /**
     * 宿主的登录状态改变时设置社区用户(退出登录时为 null)
     */
    void setUser(User user);
}
