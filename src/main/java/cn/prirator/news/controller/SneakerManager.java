package cn.prirator.news.controller;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SneakerQAInfo;
import cn.prirator.news.model.SneakerSingleInfo;
import cn.prirator.news.request.GetSneakerMyQARequest;
import cn.prirator.news.request.GetSneakerQARequest;
import cn.prirator.news.request.GetSneakerSingleRequest;
import cn.prirator.yohobase.net.IResponseListener;

/**
 * 潮鞋医生: 问答列表, 我的问答, 单条问答
 */
public class SneakerManager extends Manager {

    private SneakerManager() {
    }

    public static SneakerManager getInstance() {
        return SneakerManagerHolder.nManager;
    }

    private static class SneakerManagerHolder {
        static SneakerManager nManager = new SneakerManager();
    }

    /**
     * 问答列表(含问题分类)
     *
     * @param startTime 已有的最后一条的时间, "0" 为最新
     * @param channel   问题分类, 0 为全部
     */
    public void getSneakerQAInfo(String uid, String startTime, int limit, int channel,
                                 IResponseListener<ResultInfo<SneakerQAInfo>> listener) {
        GetSneakerQARequest request = new GetSneakerQARequest(uid, startTime, limit, channel);
        YohoRequests.start(16394, request, listener, null);
    }

    /**
     * 我提的问题
     */
    public void getSneakerMyQAInfo(String uid, String startTime, int limit,
                                   IResponseListener<ResultInfo<SneakerQAInfo>> listener) {
        GetSneakerMyQARequest request = new GetSneakerMyQARequest(uid, startTime, limit);
        YohoRequests.start(16395, request, listener, null);
    }

    /**
     * 一条问答的详情
     */
    public void getSneakerSingleInfo(String id, IResponseListener<ResultInfo<SneakerSingleInfo>> listener) {
        GetSneakerSingleRequest request = new GetSneakerSingleRequest(id);
        YohoRequests.start(16396, request, listener, null);
    }
}
