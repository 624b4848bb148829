/*
 * Submits a trial application: thirteen string fields, among them the verify code and contact
 * details, go into one JSON body. getContents turns the reply into a ResultInfo whose info is set
 * only when the data object holds a message key.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.StatusBackResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyTrialRequest extends BaseRequest {
    private String uid, verifyCode, cid, name, mobile, province, city, address, age, gender, skin, problem, reason;

    public ApplyTrialRequest() {

    }

    public ApplyTrialRequest(String uid, String verifyCode, String cid, String name, String mobile, String province,
                             String city, String address, String age, String gender, String skin, String problem, String reason) {
        this.uid = uid;
        this.verifyCode = verifyCode;
        this.cid = cid;
        this.name = name;
        this.mobile = mobile;
        this.province = province;
        this.city = city;
        this.address = address;
        this.age = age;
        this.gender = gender;
        this.skin = skin;
        this.problem = problem;
        this.reason = reason;
    }

    @Override
    protected String initService() {
        return "beauty/apply";
    }

    /**
     * On failure only the message is set, with no timeout flag. On success, null or empty data
     * returns without info; otherwise the message key must exist, or the JSONException is caught
     * and info stays unset. The StatusBackResultInfo takes no values from the reply.
     */
    public ResultInfo<StatusBackResultInfo> getContents() {
        ResultInfo<StatusBackResultInfo> ri = new ResultInfo<StatusBackResultInfo>();
        boolean suc = super.success();
        ri.setSuccess(suc);
        if (!suc) {
            ri.setFailInfo(super.getMessage());
            return ri;
        } else {
            JSONObject jdata = this.getData();

            if (jdata == null || jdata.length() == 0) {
                return ri;
            }

            StatusBackResultInfo result;
            try {
                jdata.getString("message");

                result = new StatusBackResultInfo();

                ri.setInfo(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ri;
        }
    }

    @Override
    protected Object initContent() throws JSONException {
        // Android's JSONObject removes a key whose value is null, so unset fields are simply
        // absent from the body.
        JSONObject jo = new JSONObject();
        try {
            jo.put("uid", uid);
            jo.put("verifyCode", verifyCode);
            jo.put("cid", cid);
            jo.put("name", name);
            jo.put("mobile", mobile);
            jo.put("province", province);
            jo.put("city", city);
            jo.put("address", address);
            jo.put("age", age);
            jo.put("gender", gender);
            jo.put("skin", skin);
            jo.put("problem", problem);
            jo.put("reason", reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }
}
