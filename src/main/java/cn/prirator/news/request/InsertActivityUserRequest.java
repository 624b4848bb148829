/*
 * Signs up a user for an activity on a channel. initContent sends app, cid and a numeric uid plus
 * a signature. getInsertUserActivity turns BaseRequest's outcome into a ResultInfo<String>.
 */
package cn.prirator.news.request;

import cn.prirator.analytics.utils.SafetyUtil;
import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertActivityUserRequest extends BaseRequest {
    private String uid;
    private int cid;
    private int app;

    public InsertActivityUserRequest(){

    }
    public InsertActivityUserRequest(String uid,int cid,int app){
        this.cid=cid;
        this.app=app;
        this.uid = uid;
    }

    @Override
    protected String initService() {
        return "channel/InsertActivityUser";
    }

    public String getUrl() {
        StringBuilder sb = new StringBuilder(IYohoBoyConst.IRequestConst.BASE_URL);
        sb.append(initService());
        return sb.toString();
    }

    public   ResultInfo<String> getInsertUserActivity(){

        ResultInfo <String> result = new  ResultInfo<String>();

        boolean isSuccess = super.success();
        result.setSuccess(isSuccess);

        String msg = super.getMessage();
        if (!isSuccess){
            result.setrTimeOut(super.isTimeOut());
            result.setFailInfo(msg);

        } else {
            // On success the server message goes into the public message field rather than
            // failInfo.
            result.message=getMessage();
        }

        return result;
    }


    @Override
    protected Object initContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app", app);
            jsonObject.put("cid", cid);
            // uid must be decimal integer text. Otherwise parseInt throws, the exception is
            // printed, and both uid and secret are left out of the payload.
            jsonObject.put("uid",Integer.parseInt(uid));
            // Signature input is app, cid and uid concatenated in that order plus a fixed salt,
            // hashed with "32" as the second argument. For example, app 1, cid 5 and uid "42" give
            // "1542" followed by the salt.
            jsonObject.put("secret", SafetyUtil.encryptStringToMd5(String.valueOf(app)+String.valueOf(cid)+ uid + "YOUR_SIGN_SALT", "32"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
