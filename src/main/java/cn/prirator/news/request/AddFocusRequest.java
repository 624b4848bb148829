/*
 * Builds the call that changes whether a user follows an aggregate page. aggre_page_id, type and
 * uid are sent either as a JSON body from initContent or as one "parameters" form field holding
 * the same JSON. getContents reports success or failure and, on success, attaches an empty
 * SendInfomation without parsing the response data.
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

public class AddFocusRequest extends BaseRequest {
    private String aggre_page_id, type, uid;

    public AddFocusRequest() {

    }

    public AddFocusRequest(String aggre_page_id, String type, String uid) {
        this.aggre_page_id = aggre_page_id;
        this.type = type;
        this.uid = uid;
    }

    @Override
    protected String initService() {
        return "channel/changeattention";
    }

    public String getUrl() {
        return IYohoBoyConst.IRequestConst.BASE_URL + initService();

    }
    /**
     * On failure the result carries the timeout flag and message; on success the value returned by
     * getData is discarded.
     */
    public ResultInfo<SendInfomation> getContents() {
        ResultInfo<SendInfomation> ri = new ResultInfo<SendInfomation>();
        boolean suc = super.success();
        ri.setSuccess(suc);
        if (!suc) {
            ri.setrTimeOut(super.isTimeOut());
            ri.setFailInfo(super.getMessage());
        } else {
            this.getData();

            SendInfomation result = new SendInfomation();

            ri.setInfo(result);
        }
        return ri;
    }

    @Override
    public List<NameValuePair> getParamsList() {
        // The three fields are built into one JSON object and sent as the single form pair
        // "parameters"; Android's JSONObject drops a key whose value is null.
        JSONObject jo = new JSONObject();
        try {
            jo.put("aggre_page_id", aggre_page_id);
            jo.put("type", type);
            jo.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("parameters", jo instanceof JSONObject ? jo.toString() :
                JSONObjectInstrumentation.toString(jo)));
        return list;
    }

    @Override
    protected Object initContent() throws JSONException {
        // Builds the same three keys as getParamsList, so the body and form variants match.
        JSONObject jo = new JSONObject();
        try {
            jo.put("aggre_page_id", aggre_page_id);
            jo.put("type", type);
            jo.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public String toString() {
        // Returns the JSON body as text; the fallback to Object's toString runs only if
        // initContent throws.
        try {
            return initContent().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
