/*
 * Sends a channel id and a user id to the server and returns the string result, through one shared
 * instance created on first use.
 */
package cn.prirator.news.controller;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.RegRequest;

public class RegManager extends Manager{

    private RegManager() {

    }

    private static class BaseInfoManagerHolder {
        static RegManager nManager = new RegManager();
    }

    public static RegManager getInstance() {

        return BaseInfoManagerHolder.nManager;
    }

    public ResultInfo<String> getContentInfo(String channelid, String userid) {

        RegRequest request = new RegRequest(channelid,userid);

        // post runs before getContents, which reads the reply from this same request.
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }
}
