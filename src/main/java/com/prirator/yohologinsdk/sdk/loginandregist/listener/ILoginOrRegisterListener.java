/*
 * Callback for a login-or-register flow, with separate success methods for login and registration,
 * each receiving parsed user info.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.listener;

import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;

public interface ILoginOrRegisterListener {

	void loginSucess(LoginAndRegisterResult.LoginAndRegisterResultInfo info);
	void registSucess(LoginAndRegisterResult.LoginAndRegisterResultInfo info);
}
