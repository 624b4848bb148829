/*
 * Fetches the posts related to one content item and splits them into articles and ads.
 * getParamsList packs cid, num, app and the ad flag as integers into one JSON string under the
 * form parameter named parameters. initContent sends the same values as raw strings, and toString
 * prints that body. getContents reads the base request's outcome and labels each element type 1
 * for a post or type 2 for an ad.
 */
package cn.prirator.news.request;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.Cover;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.model.HomeTopicADInfo;
import cn.prirator.news.model.RelatedBaseInfo;
import cn.prirator.news.model.RelatedPostInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.utils.PublicFunction;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRelatedPostRequest extends BaseRequest {

    private String  cid;
    private String  num;
    private String  app;
    /**
     * Sent as show_ad 1 or 0. Only the constructor taking a boolean sets it; the other
     * constructors leave it false.
     */
    private boolean isTopicAD;

    /**
     * Used as num by the constructor that takes the ad flag. It must parse as an int for
     * getParamsList.
     */
    private static String DEFAULT_RELATED_POST_NUM = "4";

    /**
     * With this constructor cid, num and app stay null. getParamsList then fails at the first
     * parseInt and sends an empty JSON object.
     */
    public GetRelatedPostRequest() {
        super();
    }

    public GetRelatedPostRequest(String cid, String app,boolean isTopicAD) {
        super();
        this.cid = cid;
        this.app = app;
        this.isTopicAD=isTopicAD;
        this.num = DEFAULT_RELATED_POST_NUM;
    }

    /**
     * Leaves isTopicAD false, so show_ad is sent as 0.
     */
    public GetRelatedPostRequest(String cid, String num, String app) {
        super();
        this.cid = cid;
        this.num = num;
        this.app = app;
    }

    @Override
    protected String initService() {
        return "channel/getRelatedPosts";
    }

    /**
     * Each value must be a decimal integer string. For cid "12", num "4", app "1" and no ad, the
     * value holds cid 12, num 4, app 1 and show_ad 0, plus the app version and language. A parse
     * failure is caught, and the object keeps only the keys put before it.
     */
    @Override
    public List<NameValuePair> getParamsList() {
        JSONObject object = new JSONObject();
        try {
            object.put("cid", Integer.parseInt(this.cid));
            object.put("num", Integer.parseInt(this.num));
            object.put("app", Integer.parseInt(this.app));
            object.put("show_ad", isTopicAD ? 1 : 0);
            object.put("curVersion", YohoBoyApplcation.APPVERSION);
            object.put("language", YohoBoyApplcation.LANGUAGE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("parameters", object.toString()));
        return parameters;
    }

    /**
     * Unlike getParamsList, this body keeps the values as strings and leaves out curVersion.
     */
    @Override
    protected Object initContent() throws JSONException {
        JSONObject object = new JSONObject();
        try {
            object.put("cid", this.cid);
            object.put("num", this.num);
            object.put("app", this.app);
            object.put("show_ad", isTopicAD ? 1 : 0);
            object.put("language", YohoBoyApplcation.LANGUAGE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;

    }

    /**
     * Falls back to the base toString only when building the body throws JSONException.
     */
    @Override
    public String toString() {
        String ret = "";
        try {
            ret = initContent().toString();
        } catch (JSONException e) {
            e.printStackTrace();
            ret = super.toString();
        }
        return ret;
    }

    /**
     * Failure copies the timeout flag and message. Success with a missing or empty array returns
     * with no list set. Elements that are not objects are skipped, so the list can be shorter than
     * the array.
     */
    public ResultInfo<RelatedBaseInfo> getContents() {
        ResultInfo<RelatedBaseInfo> result = new ResultInfo<RelatedBaseInfo>();
        List<RelatedBaseInfo> info = new ArrayList<RelatedBaseInfo>();
        boolean isSuccess = super.success();
        result.setSuccess(isSuccess);
        if (!isSuccess) {
            result.setrTimeOut(super.isTimeOut());
            result.setFailInfo(super.getMessage());
        } else {
            JSONArray data = getDataArray();
            if (data == null || data.length() == 0)
                return result;

            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject relateObj = data.optJSONObject(i);
                    RelatedBaseInfo baseInfo = new RelatedBaseInfo();
                    if (null != relateObj) {
                        // optString gives an empty string for a missing linkType. An element whose
                        // linkType PublicFunction.isTextEmpty accepts is parsed as a post; any
                        // other element is parsed as an ad.
                        if (PublicFunction.isTextEmpty(relateObj.optString("linkType"))) {
                            baseInfo.type = 1;
                            baseInfo.mRelatedPostInfo = parseRelatedPostInfo(relateObj);
                        } else {
                            baseInfo.type = 2;
                            baseInfo.mHomeTopicADInfo = parseTopicAdInfo(relateObj);
                        }
                        info.add(baseInfo);
                    }
                }
            }
            result.setListInfo(info);
        }
        return result;
    }

    /**
     * Copies each field through a setter. Only the cover block reads with throwing getters.
     */
    private RelatedPostInfo parseRelatedPostInfo(JSONObject relateObj) {
        RelatedPostInfo content = null;
        try {
            content = new RelatedPostInfo();
            content.setCid(relateObj.optString("cid"));
            content.setRid(relateObj.optString("id"));
            // 优先取publishTime，为0时改用create_time
            long time = relateObj.optLong("publishTime");
            if (0 == time) {
                time = relateObj.optLong("create_time");
            }
            content.setPublishTime(time);
            content.setPublishURL(relateObj.optString("publishURL"));
            content.setImage(relateObj.optString("image"));
            content.setWidth(relateObj.optInt("width"));
            content.setHeight(relateObj.optInt("height"));
            content.setImgNum(relateObj.optInt("imgNum"));
            content.setContentType(relateObj.optInt("contentType"));
            content.setTitle(relateObj.optString("title"));
            content.setTitleFont(relateObj.optString("titleFont"));
            content.setSubTitleFont(relateObj.optString("subTitleFont"));
            content.setSubTile(relateObj.optString("subtitle"));
            content.setSummary(relateObj.optString("summary"));
            content.setChannelName(relateObj.optString("channelName"));
            content.setChannelID(relateObj.optString("channelID"));
            content.setSubChannelName(relateObj.optString("subChannelName"));
            content.setSubChannelID(relateObj.optString("subChannelID"));
            content.setApp(relateObj.optInt("app"));
            // The cover must be an object with type, pic, before and after. If one is missing,
            // getString throws, and the catch returns content without cover, video URL or tags.
            if (!relateObj.isNull("cover")) {
                JSONObject cover = relateObj.getJSONObject("cover");

                Cover entity = new Cover();
                entity.setType(cover.getString("type"));
                entity.setPic(cover.getString("pic"));
                entity.setBefore(cover.getString("before"));
                entity.setAfter(cover.getString("after"));
                content.setCover(entity);
            }
            content.setVideoUrl(relateObj.optString("videoUrl"));
            // 标签
            JSONArray tagArray = relateObj.optJSONArray("tag");
            List<HomeNewsTagInfo> tags = new ArrayList<HomeNewsTagInfo>();
            if (tagArray != null) {
                for (int j = 0; j < tagArray.length(); j++) {
                    JSONObject tagObj = tagArray.optJSONObject(j);
                    HomeNewsTagInfo tag = new HomeNewsTagInfo();
                    tag.tag_id = tagObj.optString("tag_id");
                    tag.tag_name = tagObj.optString("tag_name");
                    tag.type = tagObj.optString("type");
                    tags.add(tag);
                }
            }
            // Tags are an empty list, not null, when the tag key is missing.
            content.tags = tags;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }
    
    /**
     * Maps the whole element onto HomeTopicADInfo with fastjson and catches nothing. The recommend
     * feed's parser instead reads a single params entry.
     */
    private HomeTopicADInfo parseTopicAdInfo(JSONObject jsonObject){
		HomeTopicADInfo homeTopicADInfo = JSON.parseObject(jsonObject.toString(), HomeTopicADInfo.class);
		return homeTopicADInfo;
	}
}
