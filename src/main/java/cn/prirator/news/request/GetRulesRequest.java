/*
 * Asks "channel/contentList" for one channel's content, using the paging values channelID, limit,
 * pop and lastTime, all passed as strings in the request body. getRulesList turns the "contents"
 * array into ContentInfo items labelled with the channel name "Rules", each with a single image,
 * and also records the reported total.
 */
package cn.prirator.news.request;

import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ImageInfo;
import cn.prirator.news.model.ResultInfo;
import cn.yohoutils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRulesRequest extends BaseRequest {

    private String channelID;
    private String limit;
    private String pop;
    private String lastTime;

    /**
     * All four values are stored as text and sent unchanged by initContent.
     */
    public GetRulesRequest(String channelID, String limit, String pop, String lastTime) {
        this.channelID = channelID;
        this.limit = limit;
        this.pop = pop;
        this.lastTime = lastTime;
    }

    @Override
    protected String initService() {
        return "channel/contentList";
    }

    public ResultInfo<ContentInfo> getRulesList() {

        ResultInfo<ContentInfo> result = new ResultInfo<ContentInfo>();
        boolean isSuccess = super.success();
        result.setSuccess(isSuccess);
        if (!isSuccess) {
            // On failure, both the timeout flag and the message are copied so the caller can tell
            // the two apart.
            result.setrTimeOut(super.isTimeOut());
            result.setFailInfo(super.getMessage());
        } else {
            JSONObject data = this.getData();

            if (data != null && data.length() != 0) {
                // Logs the whole data object at debug level.
                Logger.d("type", "data = " + data);
                // optJSONArray gives null when "contents" is missing. The list then stays empty
                // but is still set on the result.
                JSONArray videpArray = data.optJSONArray("contents");

                List<ContentInfo> list = new ArrayList<ContentInfo>();

                if (videpArray != null && videpArray.length() > 0) {
                    for (int i = 0; i < videpArray.length(); i++) {
                        JSONObject subComments = videpArray.optJSONObject(i);
                        if (subComments != null) {

                            ContentInfo rulesInfo = new ContentInfo();
                            // optString gives "" and optInt gives 0 for missing keys, so a sparse
                            // entry still produces an item.
                            rulesInfo.setCid(subComments.optString("id"));
                            rulesInfo.setTitle(subComments.optString("title"));
                            rulesInfo.setHeight(subComments.optInt("height"));
                            rulesInfo.setPublishTime(subComments.optString("publishTime"));
                            // The channel name is fixed as "Rules", whatever channelID was
                            // requested.
                            rulesInfo.setChannelName("Rules");
                            // The static image goes into publishURL, and the dynamic image below
                            // becomes the only ImageInfo.
                            rulesInfo.setPublishURL(subComments.optString("staticImg"));
                            rulesInfo.setWidth(subComments.optInt("width"));
                            rulesInfo.setSubTile(subComments.optString("subtitle"));
                            List<ImageInfo> imageinfos = new ArrayList<ImageInfo>();
                            ImageInfo imageinfo = new ImageInfo();
                            imageinfo.setUrl(subComments.optString("dynamicImg"));
                            imageinfos.add(imageinfo);
                            rulesInfo.setImages(imageinfos);

                            list.add(rulesInfo);
                        }
                    }

                }

                try {
                    // getInt throws when "total" is missing or not numeric. The handler only logs
                    // it, so the total stays unset and the list is still stored.
                    result.setTotalCount(data.getInt("total"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result.setListInfo(list);
            }

        }
        return result;
    }

    @Override
    protected Object initContent() throws JSONException {
        JSONObject request = new JSONObject();

        // Null fields are left out of the body, because org.json's put removes the key.
        request.put("channelID", channelID);
        request.put("limit", limit);
        request.put("pop", pop);
        request.put("lastTime", lastTime);

        return request;
    }

}
