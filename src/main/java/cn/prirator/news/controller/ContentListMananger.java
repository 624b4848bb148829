/*
 * Each static method builds one list request from its arguments. It starts that request with
 * YohoRequests.start under a fixed type code, which YohoRequest.parse maps back to the matching
 * parser. The refresh or update flag is passed through as the fourth argument, except in
 * getSampleRankInfo, which passes null. Results reach the listener as a ResultInfo of the list
 * item type.
 */
package cn.prirator.news.controller;

import android.content.Context;

import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.FindInfo;
import cn.prirator.news.model.HomeContentItem;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SampleRankInfo;
import cn.prirator.news.request.GetContentListBySearchRequest;
import cn.prirator.news.request.GetContentListByTagRequest;
import cn.prirator.news.request.GetContentListRequest;
import cn.prirator.news.request.GetFindLastThemeListRequest;
import cn.prirator.news.request.GetFindListRequest;
import cn.prirator.news.request.GetRecommendListRequest;
import cn.prirator.news.request.GetSampleRankListRequest;
import cn.prirator.yohobase.net.IResponseListener;

/**
 * 内容列表: 首页推荐, 频道内容, 聚合页(lookbook)和标签的内容, 发现页, 试用排行
 */
public class ContentListMananger extends Manager {

    /**
     * Not instantiable; every method here is static.
     */
    private ContentListMananger() {
    }

    /**
     * 首页推荐列表
     *
     * @param newsEndTime  已有的普通文章和视频中最后一篇的发布时间, 0 为最新
     * @param otherEndTime 已有的专题、杂志、壁纸中最后一个的发布时间, 0 为最新
     * @param num          返回结果数量
     */
    public static void getRecommendList(long newsEndTime, long otherEndTime, int num, boolean update,
                                        IResponseListener<ResultInfo<HomeContentItem>> listener) {
        // Both end times are 0 for the newest page. Later pages pass the times of the last items
        // already held, so the two content groups page separately.
        GetRecommendListRequest request = new GetRecommendListRequest(newsEndTime, otherEndTime, num);
        YohoRequests.start(20483, request, listener, update);
    }

    /**
     * 频道下的内容列表
     *
     * @param count 本地已有的条数
     */
    public static void getContentList(String channelId, String limit, String startTime, String lastTime, int count,
                                      String ruleTime, String refreshType, Context context, boolean isRefresh,
                                      String ruleStartTime, IResponseListener<ResultInfo<ContentInfoV2>> listener) {
        // The argument order differs from this method's own: in the request constructor,
        // ruleStartTime comes before context.
        GetContentListRequest request = new GetContentListRequest(channelId, limit, startTime, lastTime, count,
                ruleTime, refreshType, ruleStartTime, context);
        // For code 20490, the parse side builds its own GetContentListRequest with the application
        // context.
        YohoRequests.start(20490, request, listener, isRefresh);
    }

    /**
     * 聚合页(lookbook)的内容, 按页
     */
    public static void getContentListBySearch(String channelId, int page, int limit, boolean isRefresh,
                                              IResponseListener<ResultInfo<ContentInfoV2>> listener) {
        GetContentListBySearchRequest request = new GetContentListBySearchRequest(channelId, page, limit);
        // 20491 returns the plain content list; AggregationMananger uses the same request class
        // under 20497 for the fuller page result.
        YohoRequests.start(20491, request, listener, isRefresh);
    }

    /**
     * 标签下的内容
     */
    public static void getContentListByTag(String tagId, int app, boolean isRefresh,
                                           IResponseListener<ResultInfo<ContentInfoV2>> listener) {
        GetContentListByTagRequest request = new GetContentListByTagRequest(tagId, app);
        YohoRequests.start(20492, request, listener, isRefresh);
    }

    /**
     * 发现页: 频道、我的关注和潮鞋
     */
    public static void getFindList(String uid, boolean update, IResponseListener<ResultInfo<FindInfo>> listener) {
        GetFindListRequest request = new GetFindListRequest(uid);
        YohoRequests.start(20493, request, listener, update);
    }

    /**
     * 发现页的往期专题, 按更新时间分页
     *
     * @param updateTime 已有的最后一个专题的更新时间, "0" 为最新
     */
    public static void getFindLastThemeList(String updateTime, String limit, boolean isUpdate,
                                            IResponseListener<ResultInfo<FindInfo>> listener) {
        // Both values are sent as strings, for example "0" and "20" for the first page of twenty.
        GetFindLastThemeListRequest request = new GetFindLastThemeListRequest(updateTime, limit);
        YohoRequests.start(20494, request, listener, isUpdate);
    }

    /**
     * 试用排行
     */
    public static void getSampleRankInfo(String language, IResponseListener<ResultInfo<SampleRankInfo>> listener) {
        GetSampleRankListRequest request = new GetSampleRankListRequest(language);
        // Passes null instead of a refresh flag, as the aggregation and collection calls do.
        YohoRequests.start(20495, request, listener, null);
    }
}
