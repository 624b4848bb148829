/*
 * Fetches a page of channel content from the channel/lookbook service and marks each item as read
 * or unread from locally stored read state. The constructor takes channel id, page and limit, and
 * opens a ContentListDAO on the application context. initContent sends those three values as id,
 * page and limit. getContentList maps each entry of the reply's "content" array onto a
 * ContentInfoV2, looks up its cid through checkIsRead, writes the resulting flag back with
 * updateContentReadState, and returns the list with the server's total.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.db.ContentListDAO;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.ContentListReadInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetContentListBySearchRequest extends BaseRequest {

    private String mChannelID;
    private int page;
    private int limit;
    /**
     * Local read-state store, used both for the lookup in checkIsRead and for the write-back after
     * each item.
     */
    private ContentListDAO listDao;

    public GetContentListBySearchRequest(String channleID, int page, int limit) {
        super();
        this.mChannelID = channleID;
        this.page = page;
        this.limit = limit;
        listDao = new ContentListDAO(YohoBoyApplcation.getContext());
    }

    @Override
    protected String initService() {
        return "channel/lookbook";
    }

    /**
     * Repeats the path returned by initService, appended to BASE_URL.
     */
    public String getUrl() {
        return IYohoBoyConst.IRequestConst.BASE_URL + "channel/lookbook";
    }

    @Override
    protected Object initContent() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("id", mChannelID);
        request.put("page", page);
        request.put("limit", limit);
        return request;
    }

    /**
     * 获取频道下面的内容列表
     */
    public ResultInfo<ContentInfoV2> getContentList() {
        ResultInfo<ContentInfoV2> result = new ResultInfo<ContentInfoV2>();
        boolean isSuccess = super.success();
        result.setSuccess(isSuccess);
        if (!isSuccess) {
            result.setrTimeOut(super.isTimeOut());
            result.setFailInfo(super.getMessage());
        } else {
            JSONObject data = super.getData();
            if (data == null || data.length() == 0)
                return result;

            // Items come from the "content" array, and entries that are not JSON objects are
            // skipped.
            JSONArray videpArray = data.optJSONArray("content");
            List<ContentInfoV2> list = new ArrayList<ContentInfoV2>();
            if (videpArray != null && videpArray.length() > 0) {
                for (int i = 0; i < videpArray.length(); i++) {
                    JSONObject subComments = videpArray.optJSONObject(i);
                    if (subComments != null) {
                        ContentInfoV2 info = new ContentInfoV2();
                        info.setRid(subComments.optString("id"));
                        info.setStaticImg(subComments.optString("staticImg"));
                        info.setDynamicImg(subComments.optString("dynamicImg"));
                        info.setCid(subComments.optString("cid"));
                        // publishTime is read as a long; optLong gives 0 when the key is missing.
                        info.setPublishTime(subComments.optLong("publishTime"));
                        info.setPublishURL(subComments.optString("publishURL"));
                        info.setImage(subComments.optString("image"));
                        info.setContentType(subComments.optInt("contentType"));
                        info.setTitleFont(subComments.optString("titleFont"));
                        info.setSubTitleFont(subComments.optString("subTitleFont"));
                        info.setWidth(subComments.optInt("width"));
                        info.setHeight(subComments.optInt("height"));
                        info.setTitle(subComments.optString("title"));
                        // The server key "subtitle" is stored through setSubTile.
                        info.setSubTile(subComments.optString("subtitle"));
                        info.setSummary(subComments.optString("summary"));
                        info.setIsRule(subComments.optInt("isRule"));
                        info.setUpdateMd5(subComments.optString("updateMd5"));
                        JSONObject channel = subComments.optJSONObject("channel");
                        // Channel name, Chinese name and id are set only when the nested "channel"
                        // object exists; otherwise these fields are left unset.
                        if (channel != null) {
                            info.setChannelName(channel.optString("channel_name"));
                            info.setChannelCnName(channel.optString("channel_name_cn"));
                            info.setChannelID(channel.optString("id"));
                        }
                        info.setSubChannelName(subComments.optString("subChannelName"));
                        info.setSubChannelID(subComments.optString("subChannelID"));
                        info.setApp(subComments.optInt("app"));
                        // 判断该文章是否已阅读过
                        if (checkIsRead(info.getCid())) {
                            // The flag is the inverse of checkIsRead. An already-read item gets
                            // isRead 0 and an unread one gets 1, which matches a stored readState
                            // of 0 meaning read.
                            info.setIsRead(0);
                        } else {
                            info.setIsRead(1);
                        }
                        // The computed flag is written back for every parsed item, read or not.
                        if (listDao != null)
                            listDao.updateContentReadState(info);
                        list.add(info);
                    }
                }
            }
            try {
                // getInt throws when "total" is missing or not numeric. The exception is printed
                // and the total stays unset, while the list is still stored.
                result.setTotalCount(data.getInt("total"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.setListInfo(list);
        }
        return result;
    }

    /**
     * 判断该内容是否已经被读过
     */
    public boolean checkIsRead(String cid) {
        // Defaults to false, so a cid with no stored entry counts as unread.
        boolean isRead = false;
        ArrayList<ContentListReadInfo> mContentInfoList = new ArrayList<ContentListReadInfo>();
        // The whole read-state list is loaded on every call, which means once per parsed item.
        if (listDao != null)
            mContentInfoList = listDao.getContentListReadstate();
        if (mContentInfoList.size() == 0)
            return isRead;
        for (ContentListReadInfo mInfo : mContentInfoList) {
            // Stored cids are compared as text through String.valueOf, so a stored cid 42 matches
            // "42". The first matching entry decides, and readState 0 returns true.
            if (cid.equals(String.valueOf(mInfo.getCid()))) {
                if (mInfo.getReadState() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return isRead;
    }
}
