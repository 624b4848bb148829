/*
 * Fetches a list of live items: getAliveList builds a GetAliveListRequest from paging arguments,
 * wraps its URL and parameters in a YohoRequest, and passes it to the shared HttpService, with
 * results coming back through the caller's IResponseListener. The class is a lazy singleton held
 * in a nested holder, though getAliveList is static and needs no instance.
 */
package cn.prirator.news.controller;

import android.content.Context;

import cn.prirator.news.base.model.BaseModel;
import cn.prirator.news.base.net.YohoRequest;
import cn.prirator.news.model.HomeVideoInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.GetAliveListRequest;
import cn.prirator.yohobase.net.HttpService;
import cn.prirator.yohobase.net.IResponseListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class AliveListMananger  extends Manager{
	
	private AliveListMananger() {
		
	}
	public static AliveListMananger getInstance(){
		return VideoListManangerHolder.nManager;
	}
	
	/**
	 * Holder idiom: the JVM initializes this class, and with it the single instance, on the first
	 * getInstance call.
	 */
	private static class VideoListManangerHolder {
		static AliveListMananger nManager = new AliveListMananger();
	}
	
	/**
	 * 
	 * @param limit 请求的条数
	 */
	public static void getAliveList(String limit,String lastTime,String startTime,
			Context context,final boolean update,final IResponseListener<ResultInfo<HomeVideoInfo>> listener) {
		GetAliveListRequest itemRequest = new GetAliveListRequest(limit,lastTime,startTime,context);
		Map<String, String> params = itemRequest.getParamsMap();
		YohoRequest yohoRequest = new YohoRequest(20488,itemRequest.getUrl(), params,
				new Response.Listener<BaseModel>() {
					@Override
					public void onResponse(BaseModel response) {
						// Unchecked cast; a response of another type would throw
						// ClassCastException here.
						ResultInfo<HomeVideoInfo> info = (ResultInfo<HomeVideoInfo>) response;
						// The caller's update flag is handed back unchanged alongside the result.
						listener.onResponseSuccess(info,update);
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						// Every Volley error becomes one fixed message, and the error details are
						// dropped.
						listener.onResponseFailed("网络错误!");
					}

					@Override
					public void onStart() {
						listener.onResponseStart();
					}
				});

		HttpService.INSTANCE.startRequest(yohoRequest);
	}
}
