package cn.prirator.news.controller;

import android.text.TextUtils;

import cn.prirator.news.base.model.BaseModel;
import cn.prirator.news.base.net.YohoRequest;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.BaseRequest;
import cn.prirator.yohobase.net.HttpService;
import cn.prirator.yohobase.net.IResponseListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 异步请求的公用发送: 按请求类型(typeCode)由 YohoRequest 解析, 成功的结果交给 onResponseSuccess,
 * 服务器返回失败时把它的提示交给 onResponseFailed
 */
final class YohoRequests {

    static final String NET_ERROR = "网络错误!";

    private YohoRequests() {
    }

    /**
     * @param isRefresh 不为 null 时回调 onResponseSuccess(result, isRefresh)
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void start(int typeCode, BaseRequest request, IResponseListener listener, Boolean isRefresh) {
        start(typeCode, request.getUrl(), request, listener, isRefresh);
    }

    /**
     * @param url 请求地址, 用于请求类自己给出的地址不是本应用服务器的时候
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void start(int typeCode, String url, BaseRequest request, final IResponseListener listener,
                      final Boolean isRefresh) {
        YohoRequest yohoRequest = new YohoRequest(typeCode, url, request.getParamsMap(),
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        ResultInfo result = (ResultInfo) response;
                        if (result != null && result.isSuccess()) {
                            if (isRefresh == null) {
                                listener.onResponseSuccess(result);
                            } else {
                                listener.onResponseSuccess(result, isRefresh);
                            }
                        } else {
                            String reason = result == null ? null : result.getFailInfo();
                            listener.onResponseFailed(TextUtils.isEmpty(reason) ? NET_ERROR : reason);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onResponseFailed(NET_ERROR);
                    }

                    @Override
                    public void onStart() {
                        listener.onResponseStart();
                    }
                });
        HttpService.INSTANCE.startRequest(yohoRequest);
    }
}
