/*
 * Checks a verification code for a mobile number. The JSON body holds mobile and verifyCode, and
 * getContents attaches an empty StatusBackResultInfo only when the call succeeds with a non-empty
 * data string.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.StatusBackResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCodeRequest extends BaseRequest {
    private String mobile, verifyCode;

    public CheckCodeRequest() {

    }

    public CheckCodeRequest(String mobile, String verifyCode) {
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }

    @Override
    protected String initService() {
        return "beauty/chkCode";
    }

    public ResultInfo<StatusBackResultInfo> getContents() {
        ResultInfo<StatusBackResultInfo> ri = new ResultInfo<StatusBackResultInfo>();
        boolean suc = super.success();
        ri.setSuccess(suc);
        if (!suc) {
            ri.setFailInfo(super.getMessage());
            return ri;
        } else {
            // The reply data is read as text; null or empty data returns success without info, so
            // info is present only for a non-empty reply.
            String jdata = this.getDataString();

            if (jdata == null || jdata.length() == 0) {
                return ri;
            }

            StatusBackResultInfo result = new StatusBackResultInfo();
            try {

                ri.setInfo(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ri;
        }
    }

    @Override
    protected Object initContent() throws JSONException {
        JSONObject jo = new JSONObject();
        try {
            jo.put("mobile", mobile);
            jo.put("verifyCode", verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }
}
