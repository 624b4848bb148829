/*
 * Singleton for reading and changing a user's expression on an item. One method fetches the
 * current state with GetExpressionRequest, and the other sends a change with
 * UpdateExpressionRequest. Both return an ExpressionInfo result read from their request after
 * posting.
 */
package cn.prirator.news.controller;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ExpressionInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.GetExpressionRequest;
import cn.prirator.news.request.UpdateExpressionRequest;

/**
 * 表情信息管理类
 */
public class GetExpressionManager extends Manager {

    private GetExpressionManager() {
        super();
    }

    public static GetExpressionManager getInstance() {
        return BaseInfoManagerHolder.nManager;
    }

    private static class BaseInfoManagerHolder {

        static GetExpressionManager nManager = new GetExpressionManager();
    }

    public ResultInfo<ExpressionInfo> getContentInfo(String id, String uid, String type) {
        GetExpressionRequest request = new GetExpressionRequest(id, uid, type);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }

    public ResultInfo<ExpressionInfo> updateContentInfo(String id, String uid, String type, String oldType) {
        // The update carries both the new type and oldType, so the caller must pass the type it
        // previously read or set.
        UpdateExpressionRequest request = new UpdateExpressionRequest(id, uid, type, oldType);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getUpdateResult();
    }

}
