package cn.prirator.news.controller;

import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.AddCollectionRequest;
import cn.prirator.yohobase.net.IResponseListener;

/**
 * 收藏(喜欢)
 */
public class CollectionManager extends Manager {

    private CollectionManager() {
    }

    /**
     * 收藏或取消收藏
     *
     * @param cid      内容 id 的 JSON 数组, 如 ["12"]
     * @param isCancel 1 取消收藏, 0 收藏
     */
    public static void addCollection(String cid, int isCancel, String app,
                                     IResponseListener<ResultInfo<String>> listener) {
        AddCollectionRequest request = new AddCollectionRequest(cid, isCancel, app);
        // 24584 must match the AddCollectionRequest case in YohoRequest.parse, which yields
        // ResultInfo<String> from getMessageData().
        YohoRequests.start(24584, request, listener, null);
    }
}
