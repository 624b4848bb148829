/*
 * Runs a keyword search against "channel/search" and builds a ContentInfoV2 for each result, with
 * its channel, tags and read state. For each item, the read state is looked up in the local
 * ContentListDAO through checkIsRead and then written back through updateContentReadState, so
 * parsing also writes to the database. Only the three-argument constructor creates the DAO.
 * Without it, every item comes out marked as 1 and nothing is written. getParamsList sends the
 * keyword, language and app version, while initContent sends only the keyword.
 */
package cn.prirator.news.request;

import android.content.Context;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.db.ContentListDAO;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.ContentListReadInfo;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.model.ImageInfo;
import cn.prirator.news.model.ResultInfo;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSearchRequest extends BaseRequest {
    private String keyWords;
    private String language;

    /**
     * Stays null when the no-argument constructor is used, and every use below checks for that.
     */
    private ContentListDAO listDao;

    public GetSearchRequest(String keyWords, String language, Context context) {
        this.keyWords = keyWords;
        this.language = language;
        listDao = new ContentListDAO(context);
    }

    public GetSearchRequest() {
    }

    @Override
    protected String initService() {
        return "channel/search";
    }

    public ResultInfo<ContentInfoV2> getSearch() {


        ResultInfo<ContentInfoV2> result = new ResultInfo<ContentInfoV2>();
        boolean isSuccess = super.success();
        result.setSuccess(isSuccess);
        if (!isSuccess) {
            result.setrTimeOut(super.isTimeOut());
            result.setFailInfo(super.getMessage());
        } else {
            JSONObject data = this.getData();

            if (data != null && data.length() != 0) {
                // Defaults to 0 when missing, and is copied onto the result next to the list.
                int isRecommend = data.optInt("isRecommend");
                JSONArray contentArray = data.optJSONArray("list");

                List<ContentInfoV2> list = new ArrayList<ContentInfoV2>();

                if (contentArray != null && contentArray.length() > 0) {
                    for (int i = 0; i < contentArray.length(); i++) {
                        JSONObject subComments = contentArray.optJSONObject(i);
                        if (subComments != null) {

                            ContentInfoV2 contentInfo = new ContentInfoV2();
                            List<ImageInfo> imageinfos = new ArrayList<ImageInfo>();
                            ImageInfo imageinfo = new ImageInfo();

                            // The content id comes from "cid" and goes into cid, while the record
                            // id comes from "id" and goes into rid.
                            contentInfo.setCid(subComments.optString("cid"));
                            contentInfo.setRid(subComments.optString("id"));
                            // publishTime and create_time are read as longs, with 0 when missing.
                            contentInfo.setPublishTime(subComments.optLong("publishTime"));
                            contentInfo.setCreateTime(subComments.optLong("create_time"));
                            contentInfo.setPublishURL(subComments.optString("publishURL"));//封面图片地址
                            contentInfo.setImage(subComments.optString("image"));
                            contentInfo.setImageNum(subComments.optInt("imgNum"));
                            contentInfo.setPageNum(subComments.optInt("pageNum"));
                            contentInfo.setContentType(subComments.optInt("contentType"));
                            contentInfo.setWidth(subComments.optInt("width"));
                            contentInfo.setHeight(subComments.optInt("height"));

                            contentInfo.setTitle(subComments.optString("title"));
                            contentInfo.setSubTile(subComments.optString("subtitle"));
                            contentInfo.setTitleFont(subComments.optString("titleFont"));
                            contentInfo.setSubTitleFont(subComments.optString("subTitleFont"));
                            contentInfo.setSummary(subComments.optString("summary"));

                            // When there is no "channel" object, the channel name and ID are left
                            // unset instead of being set to "".
                            JSONObject channel = subComments.optJSONObject("channel");
                            if (channel != null) {
                                contentInfo.setChannelName(channel.optString("channel_name"));
                                contentInfo.setChannelID(channel.optString("id"));
                            }

                            contentInfo.setApp(subComments.optInt("app"));
                            contentInfo.setSubChannelName(subComments.optString("subChannelName"));
                            contentInfo.setSubChannelID(subComments.optString("subChannelID"));

                            JSONArray tagArray = subComments.optJSONArray("tag");

                            List<HomeNewsTagInfo> tags = new ArrayList<HomeNewsTagInfo>();

                            if (tagArray != null) {
                                for (int j = 0; j < tagArray.length(); j++) {
                                    // A tag element that is not an object gives null here, and the
                                    // optString calls that follow would then throw
                                    // NullPointerException.
                                    JSONObject tagItem = tagArray.optJSONObject(j);
                                    HomeNewsTagInfo tag = new HomeNewsTagInfo();
                                    tag.tag_id = tagItem.optString("tag_id");
                                    tag.tag_name = tagItem.optString("tag_name");
                                    tag.type = tagItem.optString("type");
                                    tags.add(tag);
                                }
                            }

                            contentInfo.tags = tags;

                            // isRead is the opposite of checkIsRead. A stored read state of 0 for
                            // this cid gives true, so isRead becomes 0. A cid that is not stored,
                            // or has any other state, gives isRead 1.
                            if (checkIsRead(contentInfo.getCid())) {
                                contentInfo.setIsRead(0);
                            } else {
                                contentInfo.setIsRead(1);
                            }

                            if (listDao != null) {
                                // The state just worked out is written back for every item,
                                // including ones not seen before.
                                listDao.updateContentReadState(contentInfo);
                            }
                            list.add(contentInfo);

                        }
                    }

                }

                result.setListInfo(list);
                result.setRecommend(isRecommend);
            }

        }
        return result;
    }

    /**
     * Does a linear scan in which the first entry whose cid matches decides the outcome. The
     * stored cid is turned into a string with String.valueOf before it is compared. If the DAO is
     * missing or has no entries, the answer is false. A null cid throws NullPointerException as
     * soon as there is at least one entry.
     */
    public boolean checkIsRead(String cid) {
        boolean f = false;
        ArrayList<ContentListReadInfo> mContentInfoList = new ArrayList<ContentListReadInfo>();

        if (listDao != null) {
            mContentInfoList = listDao.getContentListReadstate();
        }

        if (mContentInfoList.size() != 0) {
            for (ContentListReadInfo mInfo : mContentInfoList) {
                if (cid.equals(String.valueOf(mInfo.getCid()))) {
                    if (mInfo.getReadState() == 0) {
                        f = true;
                    }
                    // The loop stops at the first match, so any later duplicate of the same cid is
                    // ignored.
                    break;
                }
            }
        }
        return f;
    }

    @Override
    public List<NameValuePair> getParamsList() {
        JSONObject request = new JSONObject();

        try {
            request.put("keyword", keyWords);
            request.put("language", language);
            // The version comes from the application's static APPVERSION at the moment the
            // parameters are built.
            request.put("curVersion", YohoBoyApplcation.APPVERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("parameters", JSONObjectInstrumentation.toString(request)));
        return paramsList;
    }

    @Override
    protected Object initContent() throws JSONException {
        // Only the keyword goes into this body. Language and version are sent only through
        // getParamsList.
        JSONObject request = new JSONObject();

        try {
            request.put("keyword", keyWords);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

}
