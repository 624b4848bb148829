/*
 * Account-binding callbacks that take either a login info array or a code, plus a Context.
 */
package cn.prirator.news.interfaces;

import android.content.Context;

/**
 *帐号绑定 接口
 *
 */
public interface IAccountBindListner {
	void yohoJointLogin(String[] loginInfo, Context context);
	void yohoWXLogin(String code, Context context);
}
