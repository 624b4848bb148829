/*
 * Sends the four password-recovery requests: a phone verification code, a code check, an email
 * reset and a new password set by phone. Each method puts a "method" name and the caller's values
 * into a string map, posts it through NetHelper and turns the reply string into an object with
 * MarketJsonUtils, passing "data" as the list parameter. When GlobalValus.LOGIN_TYPE equals
 * "cn.prirator.magazine", each request goes to its own IMagazinSite endpoint instead of the
 * default post. The methods share no state and need no call order.
 */
package com.prirator.yohologinsdk.sdk.network;

import com.cyretix.entry.RrtMsg;
import com.prirator.yohologinsdk.sdk.base.GlobalValus;
import com.prirator.yohologinsdk.sdk.constant.IYohoBuyConst;
import com.prirator.yohologinsdk.sdk.forgetpassword.mode.CheckCodeToken;
import com.prirator.yohologinsdk.sdk.utils.MarketJsonUtils;

import java.util.HashMap;

public class ForgetPasswordServiceImpl implements IForgetPasswordService {
    /**
     * 重置密码获取验证码接口
     * @param phoneNum
     */
    @Override
    public RrtMsg getVerificationCode(String phoneNum,String areaCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.register.sendBackpwdCodeToMobile");
        params.put("mobile", phoneNum);
        params.put("area", areaCode);

        String str = null;

        // LOGIN_TYPE is read again on every call rather than stored, so changing it between calls
        // switches the endpoint of the next request.
        if("cn.prirator.magazine".equals(GlobalValus.LOGIN_TYPE)){
            str = NetHelper.post("根据手机号找回密码时获取验证码",
                    IYohoBuyConst.IMagazinSite.MAGAZIN_GET_MODIFYPSD_CODE,params);
        }else{
            str = NetHelper.post("根据手机号找回密码时获取验证码", params);
        }

        return MarketJsonUtils.toObjectHasListParams(str, RrtMsg.class, true, new String[]{"data"});
    }

    /**
     * 判断收到的验证码是否正确
     *
     * @param phoneNum
     * @param code
     * @param areaCode
     * @return
     */
    @Override
    public RrtMsg checkCode(String phoneNum, String code,String areaCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.register.validBackpwdCode");
        // Magazine mode sends the phone number under the key "account" instead of "mobile"; "code"
        // and "area" are sent the same way in both modes.
        if("cn.prirator.magazine".equals(GlobalValus.LOGIN_TYPE)){
            params.put("account",phoneNum);
        }else{
            params.put("mobile", phoneNum);
        }
        params.put("code", code);
        params.put("area", areaCode);

        String str = null;
        if("cn.prirator.magazine".equals(GlobalValus.LOGIN_TYPE)){
            str = NetHelper.post("根据手机号找回密码--检查验证码是否正确",
                    IYohoBuyConst.IMagazinSite.MAGAZIN_VALIDATE_CODE,params);
        }else{
            str = NetHelper.post("根据手机号找回密码--检查验证码是否正确", params);
        }
        // The reply is parsed as CheckCodeToken but returned through the declared RrtMsg type, so
        // CheckCodeToken is a subtype of RrtMsg and callers must downcast to reach its own fields.
        return MarketJsonUtils.toObjectHasListParams(str, CheckCodeToken.class, true, new String[]{"data"});
    }

    /**
     * 通过email修改密码
     *
     * @param email
     * @return
     */
    @Override
    public RrtMsg modifyPasswordFromEmail(String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "app.register.backpwdByEmail");
        params.put("email", email);

        String str = null;

        if("cn.prirator.magazine".equals(GlobalValus.LOGIN_TYPE)){
            str = NetHelper.post("通过邮箱修改密码",
                    IYohoBuyConst.IMagazinSite.MAGAZIN_GET_PSD_FROM_EMAIL,params);
        }else{
            str = NetHelper.post("通过邮箱修改密码", params);
        }

        return MarketJsonUtils.toObjectHasListParams(str, RrtMsg.class, true, new String[]{"data"});
    }

    /**
     * 通过密保手机验证后设置新密码
     *
     * @param phoneNum
     * @param psd
     * @param token
     * @param areaCode
     * @return
     */
    @Override
    public RrtMsg setNewPassWord(String phoneNum, String psd, String token,String areaCode) {
        HashMap<String, String> params = new HashMap<>();
        // The "method" key is added only for the default site; the magazine request carries just
        // the phone, password, token and area to its dedicated URL.
        if(!"cn.prirator.magazine".equals(GlobalValus.LOGIN_TYPE)){
            params.put("method", "app.register.changepwdByMobileCode");
        }
        params.put("mobile", phoneNum);
        params.put("newpwd", psd);
        params.put("token", token);
        params.put("area", areaCode);

        String str = null;

        if("cn.prirator.magazine".equals(GlobalValus.LOGIN_TYPE)){
            str = NetHelper.post("设置新密码",
                    IYohoBuyConst.IMagazinSite.MAGAZIN_MODIFY_PSD_FROM_PHONE,params);
        }else{
            // Unlike the other default-site posts in this class, this call passes a third
            // argument, true, to NetHelper.post.
            str = NetHelper.post("设置新密码", params, true);
        }
        return MarketJsonUtils.toObjectHasListParams(str, RrtMsg.class, true, new String[]{"data"});
    }
}
