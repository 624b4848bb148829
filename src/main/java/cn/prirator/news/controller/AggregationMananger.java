/*
 * Starts the aggregation-page requests and shapes their results. The list call reuses the search
 * request, adds lastTime and uid to its JSON parameters and runs under code 20497, whose parse
 * branch calls toLookBookList. The banner call runs under 20498. toLookBookList copies the
 * success, failure and timeout state, and fills the page fields only on success with data present.
 */
package cn.prirator.news.controller;

import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.LookBookBannerInfo;
import cn.prirator.news.model.LookBookListInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.GetAggregationBannerRequest;
import cn.prirator.news.request.GetContentListBySearchRequest;
import cn.prirator.yohobase.net.IResponseListener;

import org.json.JSONObject;

/**
 * 聚合页(lookbook): 聚合页的信息和内容列表, 顶部 banner
 */
public class AggregationMananger extends Manager {

    /**
     * Not instantiable; every method here is static.
     */
    private AggregationMananger() {
    }

    /**
     * 聚合页的信息和一页内容
     *
     * @param lastTime 已有的最后一篇内容的发布时间(秒)
     * @param uid      登录用户, 用于返回是否已关注
     */
    public static void getAggregationListByID(String id, int page, int limit, int lastTime, String uid,
                                              IResponseListener<ResultInfo<LookBookListInfo>> listener) {
        GetContentListBySearchRequest request = new GetContentListBySearchRequest(id, page, limit);
        try {
            // The "parameters" entry holds a JSON string. It is parsed, extended and set back as
            // content, so the added keys are sent along with the original ones.
            JSONObject params = new JSONObject(request.getParamsMap().get("parameters"));
            params.put("lastTime", lastTime);
            // A null uid is sent as an empty string.
            params.put("uid", uid == null ? "" : uid);
            request.setContent(params);
        } catch (Exception e) {
            // 参数是请求自己给出的 JSON, 不会出错
        }
        // 20497 must stay equal to the YohoRequest.parse case that calls toLookBookList; no
        // refresh flag is passed, only null.
        YohoRequests.start(20497, request, listener, null);
    }

    /**
     * 聚合页顶部的 banner
     */
    public static void getAggregationBannerByID(String id, IResponseListener<ResultInfo<LookBookBannerInfo>> listener) {
        GetAggregationBannerRequest request = new GetAggregationBannerRequest(id);
        YohoRequests.start(20498, request, listener, null);
    }

    /**
     * 把聚合页的返回(已由 request 解析出内容列表)连同聚合页自身的信息做成 LookBookListInfo
     */
    public static ResultInfo<LookBookListInfo> toLookBookList(GetContentListBySearchRequest request) {
        ResultInfo<ContentInfoV2> contents = request.getContentList();
        ResultInfo<LookBookListInfo> result = new ResultInfo<LookBookListInfo>();
        result.setSuccess(contents.isSuccess());
        result.setFailInfo(contents.getFailInfo());
        result.setrTimeOut(request.isTimeOut());
        JSONObject data = request.getData();
        // On failure, or when data is missing, the result carries only the status fields and its
        // info stays unset.
        if (contents.isSuccess() && data != null) {
            LookBookListInfo info = new LookBookListInfo();
            info.setTitle(data.optString("title"));
            info.setSubtitle(data.optString("subtitle"));
            info.setSummary(data.optString("summary"));
            info.setLogo(data.optString("logo"));
            info.setPublishURL(data.optString("publishURL"));
            info.setNum(data.optString("num"));
            // total defaults to "0" when absent; the other strings default to empty through
            // optString, and focus defaults to 0.
            info.setTotal(data.optString("total", "0"));
            info.setFocus(data.optInt("focus"));
            info.setLstContent(contents.getListInfo());
            result.setInfo(info);
            result.setTotalCount(contents.getTotalCount());
        }
        return result;
    }
}
