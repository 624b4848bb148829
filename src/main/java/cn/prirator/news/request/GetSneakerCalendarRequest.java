/*
 * Pages through the items of a calendar month via channel/getCalendarList. initContent sends
 * limit, offset, year and month, together with the language and app version taken from
 * YohoBoyApplcation. getCalendarItemList turns the "contents" array into a list of ContentInfo and
 * also reads the total count. Item fields use opt* lookups, so a missing field becomes an empty
 * string or 0 instead of failing; only the total uses a throwing getter.
 */
package cn.prirator.news.request;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动鞋
 */
public class GetSneakerCalendarRequest extends BaseRequest {

    private int limit;
    private String language;
    private String curVersion;
    private String channelID;
    private String year;
    private String month;
    private int offset;
    private int isExist;

    /**
     * limit and offset set the page window; year and month are passed through as strings
     * unchanged.
     */
    public GetSneakerCalendarRequest(int limit, String year, String month, int offset) {
        this.limit = limit;
        this.offset = offset;
        this.year = year;
        this.month = month;
    }

    @Override
    protected String initService() {
        return "channel/getCalendarList";
    }

    /**
     * 获取运动鞋日历下项目列表
     */

    public ResultInfo<ContentInfo> getCalendarItemList() {
        ResultInfo<ContentInfo> result = new ResultInfo<ContentInfo>();
        boolean isSuccess = super.success();
        result.setSuccess(isSuccess);
        if (!isSuccess) {
            result.setrTimeOut(super.isTimeOut());
            result.setFailInfo(super.getMessage());
            return result;
        }
        JSONObject json = this.getData();
        // A missing or empty data object returns success with neither a list nor a total set.
        if (json == null || json.length() == 0) {
            return result;
        }
        // optJSONArray yields null when "contents" is absent or not an array, which leaves the
        // list empty; the list is still attached below.
        JSONArray jsonArray = json.optJSONArray("contents");
        List<ContentInfo> list = new ArrayList<ContentInfo>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                if (itemObject != null) {
                    ContentInfo item = new ContentInfo();
                    item.setChannelID(itemObject.optString("channelID"));
                    item.setCid(itemObject.optString("cid"));
                    item.setPublishTime(itemObject.optString("publishTime"));
                    item.setPublishURL(itemObject.optString("publishURL"));
                    item.setImage(itemObject.optString("image"));
                    // Numeric fields default to 0 when absent, and string fields default to an
                    // empty string.
                    item.setWidth(itemObject.optInt("width"));
                    item.setHeight(itemObject.optInt("height"));
                    item.setContentType(itemObject.optInt("contentType"));
                    item.setTitle(itemObject.optString("title"));
                    item.setTitleFont(itemObject.optString("titleFont"));
                    item.setSubTitleFont(itemObject.optString("subTitleFont"));
                    item.setSubtitle(itemObject.optString("subtitle"));
                    item.setSummary(itemObject.optString("summary"));
                    item.setChannelName(itemObject.optString("channelName"));
                    item.setChannelID(itemObject.optString("channelID"));
                    item.setSubChannelName(itemObject.optString("channelName"));
                    item.setSubChannelID(itemObject.optString("subChannelID"));
                    item.setYear(itemObject.optString("year"));
                    item.setMonth(itemObject.optString("month"));
                    item.setDay(itemObject.optString("day"));
                    item.setWeek(itemObject.optString("week"));
                    item.setUpdateMd5(itemObject.optString("updateMd5"));
                    list.add(item);
                }
            }
        }
        // The total is parsed on its own, so a missing "total" is logged and leaves the count
        // unset while the parsed list is still returned.
        try {
            result.setTotalCount(json.getInt("total"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.setListInfo(list);
        return result;
    }

    @Override
    protected Object initContent() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("channelID", channelID);
        request.put("limit", limit);
        // Language and version come from application-wide values rather than from this object's
        // fields.
        request.put("language", YohoBoyApplcation.LANGUAGE);
        request.put("curVersion", YohoBoyApplcation.getAppVersionName());
        request.put("year", year);
        request.put("month", month);
        request.put("offset", offset);
        return request;
    }

}
