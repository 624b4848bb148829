/*
 * Sends a text-message request for a mobile number and key to "beauty/sendsms" and turns the reply
 * into a status result. initContent builds the JSON body from the two constructor values.
 * Afterwards getContents reads the base-class outcome and, on success, stores the raw data string
 * as the status.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.StatusBackResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信请求
 */

public class SendSMSRequest extends BaseRequest {
    private String mobile;
    private String key;

    public SendSMSRequest() {
    }

    public SendSMSRequest(String mobile, String key) {
        this.mobile = mobile;
        this.key = key;
    }

    @Override
    protected String initService() {
        return "beauty/sendsms";
    }

    public ResultInfo<StatusBackResultInfo> getContents() {
        ResultInfo<StatusBackResultInfo> rInfo = new ResultInfo<StatusBackResultInfo>();
        boolean success = super.success();
        rInfo.setSuccess(success);
        if (!success) {
            rInfo.setFailInfo(super.getMessage());
        } else {
            // The whole data string becomes the status. A null or empty string leaves the info
            // unset even though success is true, so callers must allow for a null info.
            String data = getDataString();
            if (data != null && data.length()
                    != 0) {
                try {
                    StatusBackResultInfo value = null;
                    value = new StatusBackResultInfo();
                    value.status = data;
                    rInfo.setInfo(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return rInfo;
    }

    @Override
    protected Object initContent() throws JSONException {
        JSONObject _request_content = new JSONObject();
        try {
            _request_content.put("mobile", mobile);
            _request_content.put("key", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _request_content;
    }
}
