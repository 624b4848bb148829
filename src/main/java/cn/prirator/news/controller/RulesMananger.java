/*
 * Requests rule content for a channel, using limit, pop and lastTime as query values. It works
 * through one lazily created instance, which get in Manager has no key for.
 */
package cn.prirator.news.controller;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.GetRulesRequest;

public class RulesMananger extends Manager {



    private RulesMananger() {

    }


    private static class ChannelManangerrHolder {
        static RulesMananger nManager = new RulesMananger();
    }

    public static RulesMananger getInstance() {

        return RulesMananger.ChannelManangerrHolder.nManager;
    }


    /**
     * 获取列表数据
     * @param channelID
     * @param limit
     * @param pop
     * @param lastTime
     * @return
     */
    public ResultInfo<ContentInfo> getRulesList(String channelID, String limit,String pop,String lastTime) {

        GetRulesRequest request = new GetRulesRequest(channelID, limit, pop, lastTime);
        // Order matters here: getRulesList reads from the request only after mClient.post has been
        // given it.
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getRulesList();
    }
}
