/*
 * Requests "beauty/getSampleRankList" with only a language, sent both as the JSON body from
 * initContent and as the "parameters" form field from getParamsList. getSampleRankList reads the
 * "list" array into SampleRankInfo items and also copies a top-level "img" value onto the result.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SampleRankInfo;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSampleRankListRequest extends BaseRequest {

    /**
     * Read by both initContent and getParamsList, so the two ways of sending stay the same.
     */
    private String language;

    public GetSampleRankListRequest(String language) {
        this.language = language;
    }

    /**
     * Leaves language null, and org.json then drops the key from both payloads.
     */
    public GetSampleRankListRequest() {
    }

    @Override
    protected String initService() {
        return "beauty/getSampleRankList";
    }

    public String getUrl() {
        return IYohoBoyConst.IRequestConst.BASE_URL + "beauty/getSampleRankList";
    }

    @Override
    protected Object initContent() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("language", language);
        return request;
    }

    public ResultInfo<SampleRankInfo> getSampleRankList() {

        ResultInfo<SampleRankInfo> result = new ResultInfo<SampleRankInfo>();
        boolean isSuccess = super.success();
        result.setSuccess(isSuccess);
        if (!isSuccess) {
            result.setFailInfo(super.getMessage());
        } else {
            JSONObject data = this.getData();

            if (data != null && data.length() != 0) {
                // A missing "list" gives null, and the result then carries an empty list.
                JSONArray ranklistarray = data.optJSONArray("list");

                List<SampleRankInfo> list = new ArrayList<SampleRankInfo>();

                if (ranklistarray != null && ranklistarray.length() > 0) {
                    for (int i = 0; i < ranklistarray.length(); i++) {

                        JSONObject subLists = ranklistarray.optJSONObject(i);
                        if (subLists != null) {
                            // The constructor order is title, subtitle, id, publishURL, likeNum,
                            // top, cid, app. Every value, including likeNum and top, is passed as
                            // a string, with "" for missing keys.
                            SampleRankInfo info = new SampleRankInfo(
                                    subLists.optString("title"), subLists
                                            .optString("subtitle"),
                                    subLists.optString("id"), subLists
                                            .optString("publishURL"),
                                    subLists.optString("likeNum"), subLists
                                            .optString("top"), subLists
                                            .optString("cid"), subLists
                                            .optString("app"));

                            list.add(info);
                        }

                    }

                }
                // img is set even when the list is empty, as long as the data object has at least
                // one key.
                result.setImg(data.optString("img"));
                result.setListInfo(list);
            }

        }

        return result;

    }

    @Override
    public List<NameValuePair> getParamsList() {
        JSONObject request = new JSONObject();

        try {
            request.put("language", language);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        // The JSON object travels as text inside the single "parameters" form field.
        paramsList.add(new BasicNameValuePair("parameters", JSONObjectInstrumentation.toString(request)));
        return paramsList;
    }

}
