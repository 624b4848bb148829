/*
 * Fetches the list of map entries for a JSON time filter through one lazily built instance.
 */
package cn.prirator.news.controller;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.MapInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.GetMapRequest;

import java.util.List;

import org.json.JSONObject;

public class MapManager extends Manager {

    private MapManager(){}
    private static class BaseInfoManagerHolder {
        static MapManager nManager = new MapManager();
    }

    public static MapManager getInstance() {
        return BaseInfoManagerHolder.nManager;
    }

    public ResultInfo<List<MapInfo>> getMaps(JSONObject time) {
        // The request is built from the caller's JSON object and posted to the base URL. The
        // result is then read back from that same request object.
        GetMapRequest getMapRequest = new GetMapRequest(time);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, getMapRequest);
        return getMapRequest.getMaps();
    }
}
