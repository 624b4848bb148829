/*
 * Fetches trial report info for a content id through one shared instance. It offers either a
 * bounded query or an id-only query.
 */
package cn.prirator.news.controller;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.TrialReportInfo;
import cn.prirator.news.request.GetTrialReportInfoRequest;

public class TrialReportInfoManager extends Manager {

    private TrialReportInfoManager() {}

    public static class TrialReportInfoManagerHolder {
        static TrialReportInfoManager mManager = new TrialReportInfoManager();
    }

    public static TrialReportInfoManager getInstance() {
        return TrialReportInfoManagerHolder.mManager;
    }

    public ResultInfo<TrialReportInfo> getTrialReportInfo(String cid, String startTime, String lastTime, int limit) {
        // In the bounded form, startTime, lastTime and limit go to the request as they are. No
        // range check is done here.
        GetTrialReportInfoRequest request = new GetTrialReportInfoRequest(cid, startTime, lastTime, limit);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getTrialReportInfo();
    }
    public ResultInfo<TrialReportInfo> getTrialReportInfo(String cid){
        // In the id-only form, the result is read the same way, from the request after posting.
        GetTrialReportInfoRequest request=new GetTrialReportInfoRequest(cid);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getTrialReportInfo();
    }
}
