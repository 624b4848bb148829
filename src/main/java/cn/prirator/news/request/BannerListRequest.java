/*
 * Fetches the banners for a channel. The channel ID goes out as channelId, either in the JSON body
 * or inside a single "parameters" form field. getBannerInfoList maps the reply array into a list
 * of ViewPageInfo. Failure adds the timeout flag and message, while success with an empty or
 * missing array leaves the list unset.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.ViewPageInfo;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerListRequest extends BaseRequest {
    private String ChannelID;


    public BannerListRequest() {

    }

    public BannerListRequest(String ChannelID) {
        this.ChannelID = ChannelID;
    }

    @Override
    protected String initService() {
        return "channel/banner";
    }


    public String getUrl() {
        return IYohoBoyConst.IRequestConst.BASE_URL + initService();

    }

    public ResultInfo<ViewPageInfo> getBannerInfoList() {
        ResultInfo<ViewPageInfo> ri = new ResultInfo<ViewPageInfo>();
        boolean suc = super.success();
        ri.setSuccess(suc);
        if (!suc) {
            ri.setrTimeOut(super.isTimeOut());
            ri.setFailInfo(super.getMessage());
            return ri;
        } else {
            JSONArray jdata = this.getDataArray();

            // Returns early with success set but no list attached.
            if (jdata == null || jdata.length() == 0) {
                return ri;
            }

            List<ViewPageInfo> list = new ArrayList<ViewPageInfo>();
            if (jdata != null && jdata.length() > 0) {
                for (int i = 0; i < jdata.length(); i++) {
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    JSONObject subBanner = jdata.optJSONObject(i);

                    if (subBanner != null) {
                        ViewPageInfo result = new ViewPageInfo();
                        // optString yields an empty string for a missing key, so a sparse banner
                        // still becomes an item.
                        result.setImage(subBanner.optString("image"));
                        result.setLink(subBanner.optString("link"));
                        // linkType is read as a number and then turned into text: {"linkType":3}
                        // gives "3", and a missing or non-numeric value gives "0".
                        result.setLinkType(subBanner.optInt("linkType") + "");
                        result.setDelay(subBanner.optString("delay"));
                        result.setMergeid(subBanner.optString("mergeId"));
                        result.setMagazine(subBanner.optString("magazine"));
                        result.setFeature(subBanner.optString("feature"));
                        result.setStatus(subBanner.optString("status"));
                        result.setTitle(subBanner.optString("title"));
                        // app and contentType become 0 when absent or not numeric.
                        result.setApp(subBanner.optInt("app"));
                        result.setCid(subBanner.optString("cid"));
                        result.setRid(subBanner.optString("rid"));
                        result.setContentType(subBanner.optInt("contentType"));
                        list.add(result);
                    }
                }
            }
            ri.setListInfo(list);
            return ri;
        }
    }


    @Override
    public List<NameValuePair> getParamsList() {
        // The channel ID is wrapped in JSON and sent as the one form pair "parameters".
        JSONObject jo = new JSONObject();
        try {
            jo.put("channelId", ChannelID);

        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("parameters", jo instanceof JSONObject ? jo.toString() : JSONObjectInstrumentation.toString(jo)));
        return list;
    }


    @Override
    protected Object initContent() throws JSONException {
        // Builds the same channelId object as getParamsList, for the JSON-body path.
        JSONObject jo = new JSONObject();
        try {
            jo.put("channelId", ChannelID);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }
}
