/*
 * Singleton with two lookups for an article. getContentInfo posts a GetRelatedPostRequest and
 * returns a RelatedBaseInfo, while getContentInfoNew posts a GetContentNewRequest and returns a
 * plain list of ContentInfo. Both post to the base URL through the inherited mClient and read the
 * result back from the request they built.
 */
package cn.prirator.news.controller;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.RelatedBaseInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.GetContentNewRequest;
import cn.prirator.news.request.GetRelatedPostRequest;

import java.util.List;

/**
 * get the related article info.including 底部广告.
 *
 */
public class GetRelatedPostManager extends Manager {

    private GetRelatedPostManager() {
        super();
    }

    public static GetRelatedPostManager getInstance() {
        return BaseInfoManagerHolder.nManager;
    }

    private static class BaseInfoManagerHolder {
        static GetRelatedPostManager nManager = new GetRelatedPostManager();
    }

    /**
     * get related articles and ad info.
     *
     * @param cid
     * @return
     */
    public ResultInfo<RelatedBaseInfo> getContentInfo(String cid, String ctype, boolean isTopicAd) {
        // isTopicAd is only forwarded to the request; this class does not branch on it.
        GetRelatedPostRequest request = new GetRelatedPostRequest(cid, ctype, isTopicAd);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }

    /**
     * get related articles.
     *
     * @param cid
     * @return
     */
    public ResultInfo<List<ContentInfo>> getContentInfoNew(String cid, String app, String template) {
        GetContentNewRequest request = new GetContentNewRequest(cid, app, template);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }

}
