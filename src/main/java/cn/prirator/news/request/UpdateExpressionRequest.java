/*
 * Changes or cancels an expression for a channel user through "channel/uptExpression".
 * getParamsList sends the four constructor strings as a JSON string in one "parameters" form
 * field, with cid, type and isCancel converted to integers. initContent and toString keep the same
 * values as plain strings under the same keys. getUpdateResult maps the base-class outcome into a
 * ResultInfo and does not set its info.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ExpressionInfo;
import cn.prirator.news.model.ResultInfo;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播、嘉宾表情替换
 */

public class UpdateExpressionRequest extends BaseRequest {
    private String cid;
    private String uid;
    private String type;
    private String isCancel;

    public UpdateExpressionRequest() {
    }

    /**
     * @param cid      栏目ID
     * @param uid      用户ID
     * @param type     表情类型
     * @param isCancel 是否取消
     */
    public UpdateExpressionRequest(String cid, String uid, String type, String isCancel) {
        this.cid = cid;
        this.uid = uid;
        this.type = type;
        this.isCancel = isCancel;
    }

    @Override
    protected String initService() {
        return "channel/uptExpression";
    }

    public ResultInfo<ExpressionInfo> getUpdateResult() {
        ResultInfo<ExpressionInfo> rInfo = new ResultInfo<>();
        boolean success = super.success();
        rInfo.setSuccess(success);
        // On failure the timeout flag and message are copied. On success the result carries only
        // the success flag.
        if (!success) {
            rInfo.setrTimeOut(super.isTimeOut());
            rInfo.setFailInfo(super.getMessage());
        } else {
            JSONObject data = getData();
            if (null != data && data.length() == 0) {
            }
        }
        return rInfo;
    }

    @Override
    public List<NameValuePair> getParamsList() {
        JSONObject _request_content = new JSONObject();
        try {
            // Integer.parseInt throws on null or non-numeric text such as "abc". The catch prints
            // the error, and the keys after the failing one are never added, so a partial object
            // is sent. The type is sent under the key "exType".
            _request_content.put("cid", Integer.parseInt(cid));
            _request_content.put("uid", uid);
            _request_content.put("exType", Integer.parseInt(type));
            _request_content.put("isCancel", Integer.parseInt(isCancel));
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("parameters",
                JSONObjectInstrumentation.toString(_request_content)));
        return params;
    }

    @Override
    protected Object initContent() throws JSONException {
        JSONObject _request_content = new JSONObject();
        // Unlike getParamsList, values here stay strings, so toString shows "exType":"2" rather
        // than 2. A null field removes its key.
        _request_content.put("cid", cid);
        _request_content.put("uid", uid);
        _request_content.put("exType", type);
        _request_content.put("isCancel", isCancel);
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
