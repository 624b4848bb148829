/*
 * Fetches the banner list for a language and converts each JSON entry into a ViewPageInfo. The
 * language goes out both as a "parameters" form field from getParamsList and as the initContent
 * object. getUrl builds its path from its own literal, channel/newBanner, not from the path
 * initService returns.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.ViewPageInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewBannerListRequest extends BaseRequest {
    private String language;


    public NewBannerListRequest(){

    }

    /**
     * A null language makes both builders omit the "language" key.
     */
    public NewBannerListRequest(String language){
        this.language = language;
    }
    @Override
    protected String initService() {
        return "channel/banner";
    }

    public String getUrl() {
        StringBuilder sb = new StringBuilder(IYohoBoyConst.IRequestConst.BASE_URL);
        sb.append("channel/newBanner");
        return sb.toString();
    }


    public   ResultInfo <ViewPageInfo> getBannerInfoList(){

        ResultInfo <ViewPageInfo> result = new  ResultInfo<ViewPageInfo>();

        boolean isSuccess = super.success();
        result.setSuccess(isSuccess);


        String msg = super.getMessage();
        if (!isSuccess){

            result.setrTimeOut(super.isTimeOut());
            result.setFailInfo(msg);

        } else {
            // Banner data is read as a top-level JSON array, not an object.
            JSONArray obj = getDataArray();
            if (obj != null && obj.length() != 0){
                List<ViewPageInfo> list=new ArrayList<ViewPageInfo>();

                if (obj != null && obj.length() > 0){
                    for (int i = 0; i < obj.length(); i ++){
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array. Missing string fields read as "" and missing
                        // ints as 0.
                        JSONObject lobj = obj.optJSONObject(i);
                        if (lobj != null){

                            ViewPageInfo viewPageInfo = new ViewPageInfo();
                            viewPageInfo.setFrame(lobj.optInt("frame"));
                            viewPageInfo.setImage(lobj.optString("image"));
                            viewPageInfo.setDel_time(lobj.optString("del_time"));
                            viewPageInfo.setLiveId(lobj.optString("liveId"));
                            // Both cid and link are filled from the "link" key.
                            viewPageInfo.setCid(lobj.optString("link"));
                            viewPageInfo.setLink(lobj.optString("link"));
                            // linkType is read as an int and stored as its decimal text, so a
                            // missing or non-numeric value becomes "0", while a numeric string
                            // like "2" becomes "2".
                            viewPageInfo.setLinkType(""+lobj.optInt("linkType"));
                            viewPageInfo.setDelay(lobj.optString("delay"));
                            viewPageInfo.setMagazine(lobj.optString("magazine"));
                            viewPageInfo.setFeature(lobj.optString("feature"));
                            viewPageInfo.setStatus(lobj.optString("status"));
                            viewPageInfo.setApp(lobj.optInt("app"));
                            viewPageInfo.setRid(lobj.optString("rid"));
                            viewPageInfo.setForum_id(lobj.optString("forum_id"));
                            int contentType=lobj.optInt("contentType");
                            viewPageInfo.setContentType(contentType);

                            list.add(viewPageInfo);
                        }
                    }
                }
                // A missing or empty array leaves listInfo unset. An array holding only non-object
                // entries sets an empty list.
                result.setListInfo(list);
            }
        }
        return result;
    }
    @Override
    public List<NameValuePair> getParamsList() {

        // Builds the same object as initContent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("language", language);

        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("parameters", jsonObject.toString()));

        return paramsList;
    }

    @Override
    protected Object initContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("language", language);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
