package com.prirator.yohologinsdk.sdk.network;

import com.cyretix.entry.RrtMsg;

/**
 * These are the password-recovery calls. Phone recovery goes getVerificationCode, then checkCode,
 * then setNewPassWord, with the same phone number and area code each time. Email recovery is one
 * call.
 */
public interface IForgetPasswordService {
    /**
     * 重置密码获取验证码接口
     * @param phoneNum
     */
    RrtMsg getVerificationCode(String phoneNum, String areaCode);

    /**
     * 判断收到的验证码是否正确
     *
     * @param phoneNum
     * @param code
     * @param areaCode
     * @return
     */
    RrtMsg checkCode(String phoneNum, String code, String areaCode);

    /**
     * 通过email修改密码
     *
     * @param email
     * @return
     */
    RrtMsg modifyPasswordFromEmail(String email);

    /**
     * 通过密保手机验证后设置新密码
     *
     * @param phoneNum
     * @param psd
     * @param token
     * @param areaCode
     * @return
     */
    RrtMsg setNewPassWord(String phoneNum, String psd, String token, String areaCode);
}
