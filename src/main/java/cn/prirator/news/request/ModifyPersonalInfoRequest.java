/*
 * Sends a user's nickname, birthday and gender to comment/updateUserInfo with a salted MD5
 * signature, and reports the outcome through getChangeState. Empty or null profile values become
 * "" both in the payload and in the signature input, so what is sent matches what is hashed.
 */
package cn.prirator.news.request;

import android.text.TextUtils;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.PersonalInfo;
import cn.prirator.news.model.ResultInfo;
import cn.yohoutils.SafetyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户个人信息
 *
 */
public class ModifyPersonalInfoRequest extends BaseRequest{

    private String uid;
    private String nickname;

    private String birthday;
    private String gender;

    public ModifyPersonalInfoRequest(){

    }
    public ModifyPersonalInfoRequest(String uid,String nickname,String birthday,String gender){
        this.uid=uid;
        this.nickname=nickname;
        this.birthday=birthday;
        this.gender=gender;
    }

    @Override
    protected String initService() {
        return "comment/updateUserInfo";
    }

    public String getUrl() {
        StringBuilder sb = new StringBuilder(IYohoBoyConst.IRequestConst.BASE_URL);
        sb.append(initService());
        return sb.toString();
    }
    @Override
    protected Object initContent() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("nickName", TextUtils.isEmpty(nickname)?"":nickname);
            jsonObject.put("birthday", TextUtils.isEmpty(birthday)?"":birthday);
            jsonObject.put("gender", TextUtils.isEmpty(gender)?"":gender);
            // Hash order is birthday, gender, nickname, uid, then the salt, which differs from the
            // key order above. For example, birthday "", gender "1", nickname "ab" and uid "7"
            // give "1ab7" followed by the salt. uid is not defaulted, so a null uid enters the
            // hash as the text "null".
            jsonObject.put("secret", SafetyUtil.encryptStringToMd5((TextUtils.isEmpty(birthday)?"":birthday)+(TextUtils.isEmpty(gender)?"":gender)+(TextUtils.isEmpty(nickname)?"":nickname) + uid + "YOUR_SIGN_SALT", "32"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public ResultInfo<PersonalInfo> getChangeState(){
        ResultInfo<PersonalInfo> result = new ResultInfo<PersonalInfo>();

        boolean success = super.success();
        result.setSuccess(success);

        if (!success){
            String msg = super.getMessage();
            result.setFailInfo(msg);
        }else {
            PersonalInfo info=new PersonalInfo();
            info.status=getStatus();
            // A status of 1 on a successful call copies the server message into failInfo. success
            // stays true and info is still set.
            if (info.status == 1){
                result.setFailInfo(super.getMessage());
            }
            result.setInfo(info);
        }

        return result;
    }

}
