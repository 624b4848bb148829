/*
 * Requests "beauty/getSampleList" with a time window and a limit, and maps each element of the
 * returned data array onto the public fields of a SampleInfo. The no-argument constructor leaves
 * startTime, lastTime and limit at 0, and those zeros are sent as they are.
 */
package cn.prirator.news.request;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SampleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSampleListRequest extends BaseRequest {

    /**
     * The start and last times are longs and are written to JSON as numbers.
     */
    private long startTime;
    private long lastTime;

    private int limit;

    public GetSampleListRequest(long startTime, long lastTime, int limit) {
        this.startTime = startTime;
        this.lastTime = lastTime;
        this.limit = limit;
    }

    public GetSampleListRequest() {
    }

    @Override
    protected String initService() {
        return "beauty/getSampleList";
    }

    /**
     * Gives the same path as initService, prefixed with BASE_URL.
     */
    public String getUrl() {
        return IYohoBoyConst.IRequestConst.BASE_URL + "beauty/getSampleList";
    }

    @Override
    protected Object initContent() throws JSONException {
        JSONObject request = new JSONObject();

        try {
            request.put("startTime", startTime);
            request.put("lastTime", lastTime);
            request.put("limit", limit);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public ResultInfo<SampleInfo> getSampleList() {

        ResultInfo<SampleInfo> result = new ResultInfo<SampleInfo>();
        boolean isSuccess = super.success();
        result.setSuccess(isSuccess);
        if (!isSuccess) {
            result.setFailInfo(super.getMessage());
        } else {
            // This endpoint returns its data as an array, not as an object.
            JSONArray data = this.getDataArray();

            // A null or empty array leaves the list unset on the result, even though it reports
            // success.
            if (data != null && data.length() != 0) {
                List<SampleInfo> list = new ArrayList<SampleInfo>();

                for (int i = 0; i < data.length(); i++) {

                    // optJSONObject gives null for an element that is not an object, and the field
                    // reads that follow would then throw NullPointerException, which is not caught
                    // here.
                    JSONObject jo = data.optJSONObject(i);

                    SampleInfo info = new SampleInfo();
                    // Missing keys read as 0 for ints and longs and as "" for strings.
                    info.id = jo.optInt("id");
                    info.title = jo.optString("title");
                    info.subtitle = jo.optString("subtitle");
                    info.cover = jo.optString("cover");
                    info.publishURL = jo.optString("publishURL");
                    info.price = jo.optString("price");
                    info.standard = jo.optString("standard");
                    info.capacity = jo.optString("capacity");
                    info.number = jo.optString("number");
                    // begin, end and publishTime are read as longs, so timestamps too large for an
                    // int keep their full value.
                    info.begin = jo.optLong("begin");
                    info.end = jo.optLong("end");

                    info.publishTime = jo.optLong("publishTime");
                    info.likeNum = jo.optInt("likeNum");
                    info.isLike = jo.optInt("isLike");

                    info.state = jo.optString("state");
                    info.applyFlag = jo.optInt("applyFlag");
                    info.updateMd5 = jo.optString("updateMd5");

                    if (info != null) {
                        list.add(info);
                    }

                }

                result.setListInfo(list);
            }

        }

        return result;

    }

}
