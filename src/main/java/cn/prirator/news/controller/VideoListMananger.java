/*
 * Loads the home video list asynchronously. The request object supplies the URL and parameters, a
 * YohoRequest wraps them with a listener, and HttpService runs it. The method is static, so it
 * uses neither the singleton nor the inherited mClient, Context or Handler fields.
 */
package cn.prirator.news.controller;

import android.content.Context;

import cn.prirator.news.base.model.BaseModel;
import cn.prirator.news.base.net.YohoRequest;
import cn.prirator.news.model.HomeVideoInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.GetVideoListRequest;
import cn.prirator.yohobase.net.HttpService;
import cn.prirator.yohobase.net.IResponseListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 视频列表获取
 */
public class VideoListMananger extends Manager{

    private VideoListMananger() {}

    private static class VideoListManangerHolder {
        static VideoListMananger nManager = new VideoListMananger();
    }

    public static VideoListMananger getInstance() {
        return VideoListMananger.VideoListManangerHolder.nManager;
    }


    /**
     * 获取列表数据
     */
    public static void getVideoList(String limit,String lastTime,String startTime, Context context,final boolean update,
                                      final IResponseListener<ResultInfo<HomeVideoInfo>> listener) {

        GetVideoListRequest request = new GetVideoListRequest(limit,lastTime,startTime,context);

        Map<String, String> params = request.getParamsMap();
        // The listener relays start, success and error to the caller's IResponseListener. On
        // success the response is cast to ResultInfo and the caller's update flag is passed along
        // unchanged.
        YohoRequest adRequest = new YohoRequest(20487,request.getUrl(), params,new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                listener.onResponseSuccess((ResultInfo) response,update);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is not passed on; every failure reports the same fixed message.
                listener.onResponseFailed("网络错误!");

            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        // Returns right after queuing, so results arrive only through the listener.
        HttpService.INSTANCE.startRequest(adRequest);
    }
}
