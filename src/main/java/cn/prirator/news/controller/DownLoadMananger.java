/*
 * Singleton that fetches the download list: it posts a DownLoadRequest to the base URL through the
 * inherited mClient and returns the list that the request parsed.
 */
package cn.prirator.news.controller;

import android.content.Context;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.DownLoadRequest;

import java.util.List;

/**
 * 下载管理类
 *
 */
public class DownLoadMananger extends Manager {

    private DownLoadMananger() {
        super();
    }

    public static DownLoadMananger getInstance() {
        return ChannelManangerrHolder.nManager;
    }

    private static class ChannelManangerrHolder {
        static DownLoadMananger nManager = new DownLoadMananger();
    }

    /**
     * 获取下载列表接口
     *
     * @return
     */
    public ResultInfo<List<ContentInfoV2>> getDownLoadList(Context mContext) {
        DownLoadRequest request = new DownLoadRequest();
        // Unlike the other managers' calls, this post overload also takes the Context and two
        // false flags, which are passed as they stand.
        mClient.post(mContext, IYohoBoyConst.IRequestConst.BASE_URL, request, false, false);
        return request.getRulesList();
    }

}
