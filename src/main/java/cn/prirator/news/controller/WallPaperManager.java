/*
 * Loads wallpaper data in three ways. A paged list and a detail set are fetched synchronously,
 * both posted to the wallpaper config URL instead of the base URL. A channel page is fetched
 * asynchronously through HttpService with a listener. Each call replaces the matching request
 * field with a new request, and the list call also stores the total count for getTotalNum.
 */
package cn.prirator.news.controller;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.base.model.BaseModel;
import cn.prirator.news.base.net.YohoRequest;
import cn.prirator.news.model.DetailWallPaperInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.WallPaper;
import cn.prirator.news.request.GetChannelWallPapersRequest;
import cn.prirator.news.request.GetDetailWallPaperRequest;
import cn.prirator.news.request.GetWallPapersRequest;
import cn.prirator.yohobase.net.HttpService;
import cn.prirator.yohobase.net.IResponseListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class WallPaperManager extends Manager {



    /**
     * These hold only the latest request of each kind; a later call overwrites the earlier one.
     */
    private GetWallPapersRequest mGetWallPapersRequest;
    private GetDetailWallPaperRequest mGetDetailWallpapersRequest;
    private GetChannelWallPapersRequest mGetChannelWallPapersRequest;

    private WallPaperManager(){}
    private static class LoginManagerrHolder {
        static WallPaperManager nManager = new WallPaperManager();
    }

    public static WallPaperManager getInstance() {
        return LoginManagerrHolder.nManager;
    }

    /**
     * Holds the total reported by the last getWallPaper reply, and stays 0 until that method has
     * run.
     */
    private int totalNum;

    /**
     * 获取壁纸列表
     * @param start
     * @param end
     */
    public ResultInfo<WallPaper> getWallPaper(int start, int end) {
        mGetWallPapersRequest=new GetWallPapersRequest(start,end);
        mClient.post(IYohoBoyConst.IRequestConst.url_wallpaper_config, mGetWallPapersRequest);
        ResultInfo<WallPaper> wallinfo=mGetWallPapersRequest.getWallPaperInfo();
        // This is the only place totalNum changes, so getTotalNum reflects the most recent
        // getWallPaper call.
        totalNum = wallinfo.getTotalCount();
        return wallinfo;
    }

    /**
     * 分页获取栏目壁纸
     * @param start
     * @param pagesize
     */
    public void getChannelWallPaper(final int start,final int pagesize,final IResponseListener<ResultInfo<WallPaper>> listener) {

        mGetChannelWallPapersRequest=new GetChannelWallPapersRequest(start,pagesize);
        Map<String, String> params=mGetChannelWallPapersRequest.getParamsMap();
        // On this asynchronous path the URL and parameters come from the request object, and the
        // listener forwards start, success and failure. Unlike the video list, success carries no
        // update flag.
        YohoRequest request=new YohoRequest(28673,mGetChannelWallPapersRequest.getUrl(),params,
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        listener.onResponseSuccess((ResultInfo) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures pass no error detail, only a fixed network-error message.
                        listener.onResponseFailed("网络错误!");
                    }

                    @Override
                    public void onStart() {
                        listener.onResponseStart();
                    }
                });
        // Queues the request and returns at once; nothing is returned to the caller.
        HttpService.INSTANCE.startRequest(request);

    }
    /**
     * 获取壁纸详情集合
     * @param year
     * @param month
     * @param journal
     * @param app
     */
    public  ResultInfo<DetailWallPaperInfo> getDetailWallPaper(String year, String month,String journal,String app) {

        mGetDetailWallpapersRequest=new GetDetailWallPaperRequest(year,month,journal,app);
        // Unlike getWallPaper, this uses the three-argument post with true. The result is read
        // from the request after the call.
        mClient.post(IYohoBoyConst.IRequestConst.url_wallpaper_config, mGetDetailWallpapersRequest,true);
        return mGetDetailWallpapersRequest.getDetailWallPaperInfo();
    }


    public int getTotalNum(){
        return totalNum;
    }
}
