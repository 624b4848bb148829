/*
 * Lets the login screen's child pages request a switch to another page.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

/**登录界面的子界面来发出切换子界面的请求**/
public interface LoginInterFace {
	public void setCurrentItem(int type, boolean flag);
}
