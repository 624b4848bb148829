/*
 * Callback for an automatic login attempt: success receives the parsed user info, failure receives
 * the error message object.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.listener;

import com.cyretix.entry.RrtMsg;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;

public interface IAutoLoginListener {

	void loginSucess(LoginAndRegisterResult.LoginAndRegisterResultInfo info);
	void loginFail(RrtMsg error);
}
