/*
 * Builds the request that reports a live Q&A counter for one record id to the
 * "qcloud/setLiveTotal" service and wraps the reply. The id from the constructor feeds
 * getParamsList, which sends it as a JSON string in a single "parameters" form field. It also
 * feeds initContent, which returns the same JSON object that toString prints. After the call,
 * getContents turns the base-class success, timeout and message state into a ResultInfo.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SendInfomation;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 :直播问答发送信息后推送提问数量给服务器
 */

public class SendInfomationRequest extends BaseRequest {
    /**
     * Record id sent under "id". With the no-argument constructor it stays null, and
     * JSONObject.put with a null value removes the key, so the body is then an empty object.
     */
    private String id;

    public SendInfomationRequest() {
    }

    public SendInfomationRequest(String rid) {
        this.id = rid;
    }

    @Override
    protected String initService() {
        return "qcloud/setLiveTotal";
    }

    /**
     * Joins the shared base URL constant with the same service path that initService returns, so
     * the two strings have to be changed together.
     */
    public String getUrl() {
        return IYohoBoyConst.IRequestConst.BASE_URL + "qcloud/setLiveTotal";
    }

    @Override
    public List<NameValuePair> getParamsList() {
        // Example: an id of "12" gives the single form field parameters={"id":"12"}.
        JSONObject _request_content = new JSONObject();
        try {
            _request_content.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("parameters",
                JSONObjectInstrumentation.toString(_request_content)));
        return params;
    }

    public ResultInfo<SendInfomation> getContents() {
        ResultInfo<SendInfomation> rInfo = new ResultInfo<SendInfomation>();
        // On failure the timeout flag and message are copied. On success the info is a fresh
        // SendInfomation with no fields read from the reply.
        boolean success = super.success();
        rInfo.setSuccess(success);
        if (!success) {
            rInfo.setrTimeOut(super.isTimeOut());
            rInfo.setFailInfo(super.getMessage());
        } else {
            getData();
            SendInfomation value = null;
            value = new SendInfomation();

            rInfo.setInfo(value);
        }
        return rInfo;
    }

    @Override
    protected Object initContent() throws JSONException {
        JSONObject _request_content = new JSONObject();
        try {
            _request_content.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _request_content;
    }

    @Override
    public String toString() {
        try {
            return initContent().toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
