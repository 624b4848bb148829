/*
 * Fetches keyword suggestions from "channel/searchSuggestion", sending the keyword and language
 * both as the "parameters" field and as the JSON body, and wraps each returned string in a
 * SearchDBInfo.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SearchDBInfo;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchSugRequest extends BaseRequest {

    private String keyWords;
    private String language;

    public GetSearchSugRequest(String keyWords, String language) {
        this.keyWords = keyWords;
        this.language = language;
    }

    public GetSearchSugRequest() {
    }

    @Override
    protected String initService() {
        return "channel/searchSuggestion";
    }

    public ResultInfo<SearchDBInfo> getSearchSug() {


        ResultInfo<SearchDBInfo> result = new ResultInfo<SearchDBInfo>();
        boolean isSuccess = super.success();
        result.setSuccess(isSuccess);
        if (!isSuccess) {
            result.setrTimeOut(super.isTimeOut());

            result.setFailInfo(super.getMessage());
        } else {

            // The data is expected to be an array of plain values. optString(i) turns each element
            // into text, or "" when it cannot be read.
            JSONArray data = this.getDataArray();
            // The list is created before the null check, so a successful response always sets a
            // list, which is empty when data is null or empty.
            ArrayList<SearchDBInfo> SearchDBInfoList = new ArrayList<SearchDBInfo>();

            if (data != null) {
                for (int i = 0; i < data.length(); i++) {

                    SearchDBInfo sDbInfo = new SearchDBInfo();
                    sDbInfo.setContent(data.optString(i));
                    SearchDBInfoList.add(sDbInfo);

                }
            }
            result.setListInfo(SearchDBInfoList);

        }
        return result;
    }

    @Override
    public List<NameValuePair> getParamsList() {
        // Holds the same keyword and language as initContent, so the form parameter and the body
        // carry the same values.
        JSONObject request = new JSONObject();

        try {
            request.put("keyword", keyWords);
            request.put("language", language);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("parameters", JSONObjectInstrumentation.toString(request)));
        return paramsList;
    }


    @Override
    protected Object initContent() throws JSONException {
        JSONObject request = new JSONObject();

        try {

            request.put("keyword", keyWords);
            request.put("language", language);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
}
