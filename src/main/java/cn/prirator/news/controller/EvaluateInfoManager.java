/*
 * Singleton that loads the evaluation data of one article. getEvaluateInfo posts a
 * GetEvaluateDataRequest built from the id and returns the result read back from that request.
 */
package cn.prirator.news.controller;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.EvaluateDataInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.GetEvaluateDataRequest;

/**
 * 文章评测信息管理类
 *
 */
public class EvaluateInfoManager extends Manager {

    private EvaluateInfoManager() {
        super();
    }

    public static EvaluateInfoManager getInstance() {
        return EvaluateInfoManagerHolder.mManager;
    }

    private static class EvaluateInfoManagerHolder {
        static EvaluateInfoManager mManager = new EvaluateInfoManager();
    }

    /**
     * @param id
     * @return
     */
    public ResultInfo<EvaluateDataInfo> getEvaluateInfo(String id) {
        // A new request is built on each call, so no result is cached between ids.
        GetEvaluateDataRequest request = new GetEvaluateDataRequest(id);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getEvaluateInfo();
    }

}
