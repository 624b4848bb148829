/*
 * Fetches the shop list for a numeric id through one instance created on first use by the nested
 * holder class.
 */
package cn.prirator.news.controller;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.ShopInfo;
import cn.prirator.news.request.GetShopRequest;

import java.util.List;

public class ShopManager extends Manager {

    private ShopManager() {
    }

    private static class BaseInfoManagerHolder {
        static ShopManager nManager = new ShopManager();
    }

    public static ShopManager getInstance() {
        return BaseInfoManagerHolder.nManager;
    }



    /**
     * 获取店铺列表
     * @param id
     * @return
     */
    public ResultInfo<List<ShopInfo>> getShops(int id) {
        GetShopRequest getShopRequest = new GetShopRequest(id);
        // The list is taken from the request after the post call, not from the client.
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, getShopRequest);
        return getShopRequest.getShops();
    }


}
