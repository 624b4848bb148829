/*
 * Gives one shared access point for channel requests. The list methods build a
 * GetChannelListRequest, post it to the base URL through the inherited mClient, and read the
 * parsed result back from that same request object. The pop-info method instead queues a
 * YohoRequest on HttpService and returns at once, so its outcome arrives later through the
 * listener callbacks.
 */
package cn.prirator.news.controller;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.base.model.BaseModel;
import cn.prirator.news.base.net.YohoRequest;
import cn.prirator.news.model.ChannelInfo;
import cn.prirator.news.model.ChannelPopInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.GetChannelListRequest;
import cn.prirator.news.request.GetHomeChannelPopInfoRequest;
import cn.prirator.yohobase.net.HttpService;
import cn.prirator.yohobase.net.IResponseListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * channel管理类
 *
 */
public class ChannelManager extends Manager {

    private ChannelManager() {
        super();
    }

    public static ChannelManager getInstance() {
        return ChannelManangerrHolder.nManager;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * built lazily, and class initialisation makes that creation happen once.
     */
    private static class ChannelManangerrHolder {
        static ChannelManager nManager = new ChannelManager();
    }

    /**
     * 获取频道信息的接口
     *
     * @return
     */
    public ResultInfo<ChannelInfo> getChannelList() {
        GetChannelListRequest request = new GetChannelListRequest();
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getChannelList();
    }

    /**
     * Same post-then-read flow as the no-argument form, with the three strings handed to the
     * request constructor.
     */
    public ResultInfo<ChannelInfo> getChannelList(String dtype, String channelVersion, String curVersion) {
        GetChannelListRequest request = new GetChannelListRequest(dtype, channelVersion, curVersion);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getChannelList();
    }

    /**
     * 获取开屏广告信息接口
     *
     * @param type
     * @param listener
     */
    public static void getHomeChannelPopInfo(int type,
                                             final IResponseListener<ResultInfo<ChannelPopInfo>> listener) {
        // 创建不同的请求
        GetHomeChannelPopInfoRequest request = new GetHomeChannelPopInfoRequest(type);

        // Both the parameters and the URL come from the request object, so the queued YohoRequest
        // carries whatever GetHomeChannelPopInfoRequest built for the given type.
        Map<String, String> params = request.getParamsMap();

        // 创建请求
        YohoRequest yohoRequest = new YohoRequest(28674, request.getUrl(), params,
                new Response.Listener<BaseModel>() {

                    public void onResponse(BaseModel response) {
                        // Unchecked cast: the parsed BaseModel is handed on as a ResultInfo of
                        // ChannelPopInfo, and a model of another class would throw
                        // ClassCastException here.
                        listener.onResponseSuccess((ResultInfo<ChannelPopInfo>) response);
                    }

                    public void onErrorResponse(VolleyError error) {
                        // The VolleyError detail is dropped; the listener only ever sees this
                        // fixed message.
                        listener.onResponseFailed("网络错误!");
                    }

                    @Override
                    public void onStart() {
                        listener.onResponseStart();
                    }
                });

        // 把请求放入请求队列中
        HttpService.INSTANCE.startRequest(yohoRequest);
    }
}
