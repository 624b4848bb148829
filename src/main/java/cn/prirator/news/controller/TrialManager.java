package cn.prirator.news.controller;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.UserApplyInfo;
import cn.prirator.news.request.GetUserApplyListRequest;
import cn.prirator.yohobase.net.IResponseListener;

/**
 * 试用中心: 我的申请
 */
public class TrialManager extends Manager {

    private TrialManager() {
    }

    public static TrialManager getInstance() {
        return TrialManagerHolder.nManager;
    }

    private static class TrialManagerHolder {
        static TrialManager nManager = new TrialManager();
    }

    /**
     * 我的试用申请, 按申请时间分页
     *
     * @param state    申请状态, "" 为全部
     * @param lastTime 已有的最后一条的申请时间
     */
    public void getUserApplyList(String state, long startTime, long lastTime, int limit, boolean update,
                                 IResponseListener<ResultInfo<UserApplyInfo>> listener) {
        GetUserApplyListRequest request = new GetUserApplyListRequest(state, startTime, lastTime, limit);
        YohoRequests.start(24579, IYohoBoyConst.IRequestConst.BASE_URL + "beauty/getUserApply", request, listener,
                update);
    }
}
