/*
 * Singleton that submits user feedback: the content, username and uid go into a FeedbackRequest,
 * which is posted to the base URL and then yields the server's reply as a string result.
 */
package cn.prirator.news.controller;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.FeedbackRequest;

/**
 * 反馈管理
 *
 */
public class FeedBackMananger extends Manager {

    private FeedBackMananger() {
        super();
    }

    public static FeedBackMananger getInstance() {
        return ChannelManangerrHolder.nManager;
    }

    private static class ChannelManangerrHolder {
        static FeedBackMananger nManager = new FeedBackMananger();
    }

    /**
     * 反馈接口
     *
     * @return
     */
    public ResultInfo<String> getMessage(String content, String username, String uid) {
        // Despite its name, getMessage sends feedback rather than reading messages.
        FeedbackRequest request = new FeedbackRequest(content, username, uid);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.geMessageData();
    }

}
