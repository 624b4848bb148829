/*
 * Static, mutable settings shared across the login SDK; until assigned, objects are null and
 * numbers zero, while ISDEBUG starts false and the intent map starts empty.
 */
package com.prirator.yohologinsdk.sdk.base;

import cn.yohoutils.Model.VersionBaseInfo;

import com.prirator.yohologinsdk.sdk.loginandregist.listener.ILoginOrRegisterListener;

import java.util.HashMap;

/**
 * loginsdk 的全局变量，由 AccountsManager.init 设置
 */
public class GlobalValus {

	/** 登录渠道，每个渠道唯一，如 cn.prirator.magazine */
	public static String LOGIN_TYPE;

	/** 宿主应用的版本信息 */
	public static VersionBaseInfo VERNAME_INFO;

	/** 请求使用的 User-Agent */
	public static String USER_AGENT;

	/** 屏幕宽高（竖屏方向）和密度 */
	public static int SCREEN_W;
	public static int SCREEN_H;
	public static float DENSITY;

	/** 是否为调试模式，调试模式下打印请求日志 */
	public static boolean ISDEBUG = false;

	/** 登录成功后要打开的页面等：key "intentLogin" 对应一个 Intent */
	public static HashMap<String, Object> mIntentHashMap = new HashMap<String, Object>();

	/** 登录、注册结果的监听 */
	public static ILoginOrRegisterListener loginOrRegisterInterface;
}
