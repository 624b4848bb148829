/*
 * Wraps the app's server calls behind one lazily created singleton, in two styles. Instance
 * methods build a request object, pass it with the shared BASE_URL to the inherited mClient, then
 * return the result held by that same request object, so each relies on post having filled it
 * before returning. Static methods need no instance. Each one builds a request, takes its URL and
 * parameter map, and wraps them in a YohoRequest with an integer code and a Volley listener. It
 * queues that on HttpService.INSTANCE and reports back through an IResponseListener. Apart from
 * the inherited mClient used by the instance methods, no fields are shared between calls.
 */
package cn.prirator.news.controller;

import android.content.Context;

import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.base.model.BaseModel;
import cn.prirator.news.base.net.YohoRequest;
import cn.prirator.news.model.BarrageServer;
import cn.prirator.news.model.BulletInInfo;
import cn.prirator.news.model.CommentInfo;
import cn.prirator.news.model.CommentLoginInfo;
import cn.prirator.news.model.ContentInfo;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.DelCommentInfo;
import cn.prirator.news.model.ExpressionInfo;
import cn.prirator.news.model.FlowTvInfo;
import cn.prirator.news.model.LiveStatusInfo;
import cn.prirator.news.model.LiveUser;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineNewInfo;
import cn.prirator.news.model.QuestionOnly;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SampleRankInfo;
import cn.prirator.news.model.SearchDBInfo;
import cn.prirator.news.model.SearchHotInfo;
import cn.prirator.news.model.SendInfomation;
import cn.prirator.news.model.ShareActivityInfo;
import cn.prirator.news.model.ShoesQuestionUpdate;
import cn.prirator.news.model.SplashInfo;
import cn.prirator.news.model.UpdateVersionInfo;
import cn.prirator.news.model.ViewPageInfo;
import cn.prirator.news.request.AddFocusRequest;
import cn.prirator.news.request.BannerListRequest;
import cn.prirator.news.request.DealShoesUpdateRequest;
import cn.prirator.news.request.DeleteCommentRequest;
import cn.prirator.news.request.FlowTvListRequest;
import cn.prirator.news.request.GetBarrageListRequest;
import cn.prirator.news.request.GetBulletinBoardRequest;
import cn.prirator.news.request.GetCommentListRequest;
import cn.prirator.news.request.GetCommentLoginRequest;
import cn.prirator.news.request.GetCommentPublishRequest;
import cn.prirator.news.request.GetContentRequest;
import cn.prirator.news.request.GetExpressionRequest;
import cn.prirator.news.request.GetHotTagsRequest;
import cn.prirator.news.request.GetLiveScrollRequest;
import cn.prirator.news.request.GetLiveStatusRequest;
import cn.prirator.news.request.GetMagazineDownloadRequest;
import cn.prirator.news.request.GetMagazineRequest;
import cn.prirator.news.request.GetReplayCommentsRequest;
import cn.prirator.news.request.GetSampleRankListRequest;
import cn.prirator.news.request.GetSearchRequest;
import cn.prirator.news.request.GetSearchSugRequest;
import cn.prirator.news.request.GetShareActivityRequest;
import cn.prirator.news.request.GetSplashIndoRequest;
import cn.prirator.news.request.GetUpdateVersionInfoRequest;
import cn.prirator.news.request.HasNewMagazineOrWallPaperRequest;
import cn.prirator.news.request.InsertActivityUserRequest;
import cn.prirator.news.request.IsOpenForumRequest;
import cn.prirator.news.request.NewBannerListRequest;
import cn.prirator.news.request.QuestionOnlyRequest;
import cn.prirator.news.request.SendInfomationRequest;
import cn.prirator.yohobase.net.HttpService;
import cn.prirator.yohobase.net.IResponseListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

/**
 * App基础信息管理
 *
 */
public class BaseInfoManager extends Manager {

    /**
     * Private, so the only instance is the one created in BaseInfoManagerHolder; callers must go
     * through getInstance().
     */
    private BaseInfoManager() {

    }

    /**
     * Returns the holder's instance. The JVM initialises BaseInfoManagerHolder, and so builds the
     * manager, on first use of the holder, which happens inside this method; class initialisation
     * also guarantees a single instance when several threads make that first call together.
     */
    public static BaseInfoManager getInstance() {
        return BaseInfoManagerHolder.nManager;
    }

    /**
     * Holder idiom: the nested class is not initialised when BaseInfoManager itself loads, so the
     * manager is only built when getInstance first touches nManager.
     */
    private static class BaseInfoManagerHolder {
        static BaseInfoManager nManager = new BaseInfoManager();
    }

    /**
     * 获取启动页信息
     */
    public ResultInfo<SplashInfo> getSplanInfo() {
        // Same three steps as every instance method here: build the request, post it to the shared
        // base URL, then read the parsed result from the same request object. The read has to come
        // after post, since the result is taken from the object that post was given.
        GetSplashIndoRequest request = new GetSplashIndoRequest();
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getSplashInfo();
    }

    /**
     * 获取内容信息
     */
    public ResultInfo<ContentInfo> getContentInfo() {
        // Uses the no-argument GetContentRequest; the static getContentInfo overload further down
        // uses the three-argument constructor and delivers through a listener instead.
        GetContentRequest request = new GetContentRequest();
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getContents();
    }

    /**
     * 获取评论的内容
     */
    public ResultInfo<CommentInfo> getCommentInfo(String intentContent, int app, int start, int end) {
        // All four arguments reach the request unchanged; nothing here rejects a null
        // intentContent or a start greater than end.
        GetCommentListRequest request = new GetCommentListRequest(intentContent, app, start, end);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getCommentList();
    }

    /**
     * 添加评论信息
     */
    public ResultInfo<CommentInfo> getCommentPublishInfo(int app, String contentId, String comment, String yohoAccount, String yohoPassword, String uid, String type) {
        // Account and password go to the request as given; the result comes from
        // getCommentPublish, the same getter that both getCommentPublishPlatformInfo overloads
        // use.
        GetCommentPublishRequest request = new GetCommentPublishRequest(app, contentId, comment, yohoAccount, yohoPassword, uid, type);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getCommentPublish();
    }

    /**
     * 第三方添加评论
     */
    public ResultInfo<CommentInfo> getCommentPublishPlatformInfo(int app, String contentId, String comment, String openId, String token, String type) {
        // Six-argument overload that builds the same GetCommentPublishRequest with openId and
        // token in place of account and password; Java picks which constructor runs from the
        // argument count and types at compile time.
        GetCommentPublishRequest request = new GetCommentPublishRequest(app, contentId, comment, openId, token, type);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getCommentPublish();
    }

    /**
     * 第三方添加评论
     */
    public ResultInfo<CommentInfo> getCommentPublishPlatformInfo(int app, String contentId, String comment, String uid, String type) {
        // Five-argument overload carrying only uid and type. It shares its name with the
        // six-argument overload, so callers are routed by parameter count.
        GetCommentPublishRequest request = new GetCommentPublishRequest(app, contentId, comment, uid, type);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getCommentPublish();
    }

    /**
     * 获取弹幕信息
     */
    public static void getBarrageList(final IResponseListener<ResultInfo<BarrageServer>> listener) {
        // Asynchronous path: the request object only supplies the URL and parameters; none of its
        // result getters are read here, because the parsed model arrives through onResponse.
        GetBarrageListRequest request = new GetBarrageListRequest();
        Map<String, String> map = request.getParamsMap();
        // This call and the one in getReplyComments use the constructor with a leading 0 before
        // the integer code; every other static method passes only the code, and no two methods
        // here pass the same code.
        YohoRequest stringRequest = new YohoRequest(0, 16388, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                // Unchecked cast of the parsed BaseModel. If the delivered model is not a
                // ResultInfo, a ClassCastException is thrown inside this callback rather than
                // reaching onResponseFailed.
                listener.onResponseSuccess((ResultInfo<BarrageServer>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every failure is reported with the same fixed message, and the VolleyError is
                // not passed on, so the listener cannot distinguish one kind of failure from
                // another.
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                // The Volley callbacks map one to one onto the listener: onStart to
                // onResponseStart, onResponse to onResponseSuccess, onErrorResponse to
                // onResponseFailed.
                listener.onResponseStart();
            }
        });
        // The method returns nothing, so the outcome reaches the caller only through the listener
        // callbacks.
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 评论登录
     */
    public ResultInfo<CommentLoginInfo> getCommentLogin(String yohoAccount, String yohoPassword, String openId, String token, String type) {
        // All five credentials, both account and password and third-party openId and token, are
        // handed to the request together; this method does not choose between them.
        GetCommentLoginRequest request = new GetCommentLoginRequest(yohoAccount, yohoPassword, openId, token, type);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getCommentLogin();
    }

    /**
     * 删除评论
     */
    public ResultInfo<DelCommentInfo> delCommentInfo(int app, String id, String uid) {
        // The result getter is delComment() rather than a get-prefixed name, but the
        // post-then-read order is the same.
        DeleteCommentRequest request = new DeleteCommentRequest(app, id, uid);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.delComment();
    }

    /**
     * 获取鞋子问题更新信息
     */
    public ResultInfo<ShoesQuestionUpdate> getQuestionUpdateInfo(String lastTime, int replyid, String uid) {
        // lastTime stays a String and replyid an int; both are forwarded with uid without checks,
        // and the update comes back through getShoeUpdate.
        DealShoesUpdateRequest request = new DealShoesUpdateRequest(lastTime, replyid, uid);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getShoeUpdate();
    }

    /**
     * 发送问题
     */
    public ResultInfo<QuestionOnly> sendQuestionOnly(String question, String uid, int channelId, String token) {
        // The question, uid, channelId and token go to the request as given; nothing here rejects
        // an empty or null question before posting.
        QuestionOnlyRequest request = new QuestionOnlyRequest(question, uid, channelId, token);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getQuestionResult();
    }

    /**
     * 获取Tv流信息
     */
    public ResultInfo<FlowTvInfo> getTvInfo() {
        // Takes no arguments, so every call builds an identical FlowTvListRequest and posts it.
        FlowTvListRequest request = new FlowTvListRequest();
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getFlowTvInfoList();
    }

    /**
     * 获取轮播图列表
     */
    public ResultInfo<ViewPageInfo> getViewPageInfo(String ChannelID) {
        // Instance counterpart of getBannerInfo: same BannerListRequest built from ChannelID, but
        // the result is read from the request instead of arriving through a listener.
        BannerListRequest request = new BannerListRequest(ChannelID);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getBannerInfoList();
    }

    /**
     * 获取轮播图信息
     */
    public static void getBannerInfo(String ChannelID, final IResponseListener<ResultInfo<ViewPageInfo>> listener) {
        // Same request class as getViewPageInfo; here only its URL and parameter map are used, and
        // the call goes out as a YohoRequest with code 4097.
        BannerListRequest request = new BannerListRequest(ChannelID);
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(4097, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<ViewPageInfo>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 获取新的轮播图信息
     */
    public static void getNewBannerInfo(String language, final IResponseListener<ResultInfo<ViewPageInfo>> listener) {
        // NewBannerListRequest is keyed by language rather than channel, yet the listener type is
        // the same ResultInfo<ViewPageInfo> as getBannerInfo, so one listener type serves both.
        NewBannerListRequest request = new NewBannerListRequest(language);
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(20481, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<ViewPageInfo>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 请求搜索建议
     */
    public ResultInfo<SearchDBInfo> getSearchSugInfo(String keyWords, String language) {
        // keyWords and language pass through unchanged; an empty keyWords string is not
        // short-circuited here, so it still causes a post.
        GetSearchSugRequest request = new GetSearchSugRequest(keyWords, language);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getSearchSug();
    }

    /**
     * 查询搜索
     */
    public ResultInfo<ContentInfoV2> getSearchInfo(String keyWords, String language, Context context) {
        // GetSearchRequest is the only request in this class constructed with a Context; the
        // result type is ContentInfoV2 rather than ContentInfo.
        GetSearchRequest request = new GetSearchRequest(keyWords, language, context);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getSearch();
    }

    /**
     * 获取版本更新信息
     */
    public ResultInfo<UpdateVersionInfo> getUpdateInfo(String curVersion, String src) {
        // Instance version of the update check; the static getUpdateInfo below builds the same
        // GetUpdateVersionInfoRequest but hands an untyped ResultInfo to its listener.
        GetUpdateVersionInfoRequest request = new GetUpdateVersionInfoRequest(curVersion, src);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getUpdateInfo();
    }

    /**
     * 获取样板排行列表
     */
    public ResultInfo<SampleRankInfo> getSampleRankInfo(String language) {
        // language is the only input; the ranking comes back from getSampleRankList after the
        // post.
        GetSampleRankListRequest request = new GetSampleRankListRequest(language);
        mClient.post(IYohoBoyConst.IRequestConst.BASE_URL, request);
        return request.getSampleRankList();
    }

    /**
     * 获取直播状态信息
     */
    public static void getLiveStatusInfo(String language, final IResponseListener<ResultInfo<LiveStatusInfo>> listener) {
        // GetLiveStatusRequest and GetLiveScrollRequest both deliver ResultInfo<LiveStatusInfo>,
        // but under different codes, 16387 here and 16389 in getLiveScrollInfo.
        GetLiveStatusRequest request = new GetLiveStatusRequest(language);
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(16387, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<LiveStatusInfo>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 获取表情包
     */
    public static void GetExpression(String cid, String uid, String app, final IResponseListener<ResultInfo<ExpressionInfo>> listener) {
        // Every parameter here is a String, including app, while getShareActivityInfo takes app as
        // an int; both are forwarded to their requests as given.
        GetExpressionRequest request = new GetExpressionRequest(cid, uid, app);
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(16391, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<ExpressionInfo>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 获取杂志列表的信息
     */
    public static void GetMagazineInfo(int mNum, String type, String ltime, String stime, Context mContext, final IResponseListener<ResultInfo<List<Magazine>>> listener) {
        // Only mNum, type, ltime and stime reach GetMagazineRequest; the listener receives a
        // Magazine list wrapped in ResultInfo.
        GetMagazineRequest request = new GetMagazineRequest(mNum, type, ltime, stime);
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(20482, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<List<Magazine>>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 获取推荐杂志列表的信息
     */
    public static void GetRecommendMagazineInfo(String magId, String deviceType, Context mContext, final IResponseListener<ResultInfo<List<Magazine>>> listener) {
        // Built from magId and deviceType and sent under code 20496; the listener type matches
        // GetMagazineInfo, so one listener implementation can serve both calls.
        GetMagazineDownloadRequest request = new GetMagazineDownloadRequest(magId, deviceType);
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(20496, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<List<Magazine>>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 关注或者取消
     */
    public static void addOrCancelFocus(String aggre_page_id, String type, String uid, Context mContext, final IResponseListener<ResultInfo<List<Magazine>>> listener) {
        // Whether the focus is added or cancelled is carried by type; this method builds and sends
        // the same AddFocusRequest in either case.
        AddFocusRequest request = new AddFocusRequest(aggre_page_id, type, uid);
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(24578, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<List<Magazine>>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 获取最新杂志
     */
    public static void GetNewMagazineTip(String WallManString,
                                         String WallWenString, String MagManString,
                                         String MagWenString, String MagSpeString, String updateTime, Context mContext, final IResponseListener<ResultInfo<MagazineNewInfo>> listener) {
        // Five flag strings and updateTime go to the constructor in this order. All six are
        // Strings, so swapping two still compiles but sends the values under the wrong names.
        HasNewMagazineOrWallPaperRequest request = new HasNewMagazineOrWallPaperRequest(WallManString,
                WallWenString, MagManString,
                MagWenString, MagSpeString, updateTime);
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(20485, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<MagazineNewInfo>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 发送信息
     */
    public static void SendInfomationRequest(String rid, final IResponseListener<ResultInfo<SendInfomation>> listener) {
        // The method shares its name with the SendInfomationRequest class; the local type name
        // still resolves to the class, because Java keeps method names and type names in separate
        // namespaces.
        SendInfomationRequest request = new SendInfomationRequest(rid);
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(16393, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<SendInfomation>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 获取内容信息
     */
    public static void getContentInfo(String cid, String rid, String app, final IResponseListener<ResultInfo<ContentInfo>> listener) {
        // Static overload of the instance getContentInfo. The two differ in parameters, so both
        // coexist; this one uses the three-argument GetContentRequest and code 16392.
        GetContentRequest request = new GetContentRequest(cid, rid, app);
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(16392, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<ContentInfo>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 获取回复评论
     */
    public static void getReplyComments(String startTime, String cid, final IResponseListener<ResultInfo<List<LiveUser>>> listener) {
        // startTime and cid pass through unchanged; the listener gets a list of LiveUser rather
        // than a comment model type.
        GetReplayCommentsRequest request = new GetReplayCommentsRequest(startTime, cid);
        Map<String, String> map = request.getParamsMap();
        // Second of the two calls using the constructor with a leading 0 ahead of the code; see
        // getBarrageList.
        YohoRequest stringRequest = new YohoRequest(0, 16390, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<List<LiveUser>>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 获取直播的滑动信息
     */
    public static void getLiveScrollInfo(String language, final IResponseListener<ResultInfo<LiveStatusInfo>> listener) {
        // Same language parameter and listener type as getLiveStatusInfo, sent under its own code
        // 16389.
        GetLiveScrollRequest request = new GetLiveScrollRequest(language);
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(16389, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<LiveStatusInfo>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 获取公告板信息
     */
    public static void getBulletIn(final IResponseListener<ResultInfo<BulletInInfo>> listener) {
        // Takes nothing from the caller, so the URL and parameter map come wholly from
        // GetBulletinBoardRequest.
        GetBulletinBoardRequest request = new GetBulletinBoardRequest();
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(20484, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<BulletInInfo>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 是否开放论坛
     */
    public static void isOpenForum(final IResponseListener<ResultInfo> listener) {
        // The listener uses a raw ResultInfo, so the payload type is not fixed and callers must
        // cast any data it carries themselves.
        IsOpenForumRequest request = new IsOpenForumRequest();
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(20486, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }


    /**
     * 获取版本更新信息
     */
    public static void getUpdateInfo(String curVersion, String src, final IResponseListener<ResultInfo> listener) {
        // Same name and first two parameters as the instance getUpdateInfo; the static version is
        // selected by its listener parameter and reports through the callbacks.
        GetUpdateVersionInfoRequest request = new GetUpdateVersionInfoRequest(curVersion, src);
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(20489, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    /**
     * 获取热门搜索
     */
    public static void getHotTags(final IResponseListener<ResultInfo<SearchHotInfo>> listener) {
        // No arguments; the hot-search request is built entirely from GetHotTagsRequest defaults
        // and delivered as ResultInfo<SearchHotInfo>.
        GetHotTagsRequest request = new GetHotTagsRequest();
        Map<String, String> map = request.getParamsMap();
        YohoRequest stringRequest = new YohoRequest(24577, request.getUrl(), map, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<SearchHotInfo>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(stringRequest);
    }

    // 获取分享活动信息
    public static void getShareActivityInfo(String uid, int cid, int app, final IResponseListener<ResultInfo<ShareActivityInfo>> listener) {
        // cid and app are ints here. Since the parameter map is String to String, any conversion
        // happens inside GetShareActivityRequest when it builds that map.
        GetShareActivityRequest request = new GetShareActivityRequest(uid, cid, app);
        Map<String, String> paramsMap = request.getParamsMap();
        YohoRequest yohoRequest = new YohoRequest(24580, request.getUrl(), paramsMap, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<ShareActivityInfo>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onResponseFailed("网络错误!");
            }

            @Override
            public void onStart() {
                listener.onResponseStart();
            }
        });
        HttpService.INSTANCE.startRequest(yohoRequest);
    }

    // 登记活动用户
    public static void insertActivityUser(String uid, int cid, int app, final IResponseListener<ResultInfo<String>> listener) {
        // Takes the same uid, cid and app triple as getShareActivityInfo and uses the next code,
        // 24581; the listener receives a ResultInfo whose payload is typed String.
        InsertActivityUserRequest request = new InsertActivityUserRequest(uid, cid, app);
        Map<String, String> paramsMap = request.getParamsMap();
        YohoRequest yohoRequest = new YohoRequest(24581, request.getUrl(), paramsMap, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel baseModel) {
                listener.onResponseSuccess((ResultInfo<String>) baseModel);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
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
