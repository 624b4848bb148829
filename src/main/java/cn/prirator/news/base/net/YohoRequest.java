/*
 * A Volley request whose result is a BaseModel. The constructor fixes the HTTP method, POST by
 * default. For GET it folds the parameters into the URL query; for other methods getParams hands
 * them over as the form body. After the network call, parseNetworkResponse decodes the body to
 * text, and parse hands that text to the request class chosen by the type code, which builds the
 * result. Any exception along the way becomes a ParseError. deliverResponse and onStart both
 * forward to the same listener, which may be null.
 */
package cn.prirator.news.base.net;

import android.net.Uri;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.base.model.BaseModel;
import cn.prirator.news.controller.AggregationMananger;
import cn.prirator.news.request.AddCollectionRequest;
import cn.prirator.news.request.AddFocusRequest;
import cn.prirator.news.request.BannerListRequest;
import cn.prirator.news.request.GetActivateUnion;
import cn.prirator.news.request.GetAggregationBannerRequest;
import cn.prirator.news.request.GetAliveListRequest;
import cn.prirator.news.request.GetBarrageListRequest;
import cn.prirator.news.request.GetBulletinBoardRequest;
import cn.prirator.news.request.GetChannelWallPapersRequest;
import cn.prirator.news.request.GetContentListBySearchRequest;
import cn.prirator.news.request.GetContentListByTagRequest;
import cn.prirator.news.request.GetContentListRequest;
import cn.prirator.news.request.GetContentRequest;
import cn.prirator.news.request.GetExpressionRequest;
import cn.prirator.news.request.GetFindLastThemeListRequest;
import cn.prirator.news.request.GetFindListRequest;
import cn.prirator.news.request.GetHomeChannelPopInfoRequest;
import cn.prirator.news.request.GetHotTagsRequest;
import cn.prirator.news.request.GetLiveScrollRequest;
import cn.prirator.news.request.GetLiveStatusRequest;
import cn.prirator.news.request.GetMagazineDownloadRequest;
import cn.prirator.news.request.GetMagazineRequest;
import cn.prirator.news.request.GetPersonalInfoRequest;
import cn.prirator.news.request.GetRecommendListRequest;
import cn.prirator.news.request.GetReplayCommentsRequest;
import cn.prirator.news.request.GetSampleRankListRequest;
import cn.prirator.news.request.GetShareActivityRequest;
import cn.prirator.news.request.GetSneakerMyQARequest;
import cn.prirator.news.request.GetSneakerQARequest;
import cn.prirator.news.request.GetSneakerSingleRequest;
import cn.prirator.news.request.GetUpdateVersionInfoRequest;
import cn.prirator.news.request.GetUserApplyListRequest;
import cn.prirator.news.request.GetVideoListRequest;
import cn.prirator.news.request.HasNewMagazineOrWallPaperRequest;
import cn.prirator.news.request.InsertActivityUserRequest;
import cn.prirator.news.request.IsOpenForumRequest;
import cn.prirator.news.request.ModifyPersonalInfoRequest;
import cn.prirator.news.request.NewBannerListRequest;
import cn.prirator.news.request.SendInfomationRequest;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 异步接口请求: 由 HttpService 放入队列, 返回的 JSON 按请求类型(typeCode)交给对应的请求类解析成 ResultInfo
 */
public class YohoRequest extends Request<BaseModel> {

    /**
     * Selects the branch in parse; a code with no case makes parse throw, so the response is
     * delivered as a ParseError.
     */
    private final int mTypeCode;
    /**
     * For GET these values are already in the URL; Volley reads getParams only for the body of
     * POST and PUT requests.
     */
    private final Map<String, String> mParams;
    /**
     * The same object is also passed to the superclass constructor.
     */
    private final Response.Listener<BaseModel> mListener;

    public YohoRequest(int typeCode, String url, Map<String, String> params, Response.Listener<BaseModel> listener) {
        // Defaults to POST, so params travel in the body.
        this(Method.POST, typeCode, url, params, listener);
    }

    public YohoRequest(int method, int typeCode, String url, Map<String, String> params, Response.Listener<BaseModel> listener) {
        // The URL has to be rewritten in the super call itself, because nothing may run before it;
        // that is why the helper is static, as instance fields are not set yet.
        super(method, method == Method.GET ? appendParams(url, params) : url, listener);
        mTypeCode = typeCode;
        mParams = params;
        mListener = listener;
    }

    private static String appendParams(String url, Map<String, String> params) {
        // Null or empty params leave the URL unchanged.
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Uri.Builder keeps any query already on the URL and percent-encodes keys and values:
        // "x?a=1" with b = "c d" becomes "x?a=1&b=c%20d".
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // The appended pairs follow the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /** 放入队列时通知监听者 */
    public void onStart() {
        // A null listener is allowed; nothing is notified then.
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8 when the
            // header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Volley's cache metadata for this response is taken from the response headers.
            return Response.success(parse(mTypeCode, json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Raised by new String when the header names a charset the platform does not support.
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            // Catches everything else thrown while parsing, including JSON errors and the
            // unknown-type exception from parse.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(BaseModel response) {
        // Runs on Volley's delivery thread, which is the main thread by default.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * 按请求类型解析返回的数据
     */
    static BaseModel parse(int typeCode, String json) throws Exception {
        // Each branch builds the matching request object only to parse: setResponse takes the raw
        // JSON and the getter returns the parsed result. The code must equal the one used when the
        // call was started; for example, AggregationMananger starts its list with 20497, so case
        // 20497 parses it.
        switch (typeCode) {
            case 4097: {
                BannerListRequest request = new BannerListRequest();
                request.setResponse(json);
                // Each getter's result is returned typed as BaseModel; the listener has to treat
                // it as the type the caller expects.
                return request.getBannerInfoList();
            }
            case 16387: {
                GetLiveStatusRequest request = new GetLiveStatusRequest();
                request.setResponse(json);
                return request.getLiveStatusInfo();
            }
            case 16388: {
                GetBarrageListRequest request = new GetBarrageListRequest();
                request.setResponse(json);
                return request.getBarrageList();
            }
            case 16389: {
                GetLiveScrollRequest request = new GetLiveScrollRequest();
                request.setResponse(json);
                return request.getLiveScrollInfo();
            }
            case 16390: {
                GetReplayCommentsRequest request = new GetReplayCommentsRequest();
                request.setResponse(json);
                return request.getReplayInfo();
            }
            case 16391: {
                GetExpressionRequest request = new GetExpressionRequest();
                request.setResponse(json);
                return request.getContents();
            }
            case 16392: {
                GetContentRequest request = new GetContentRequest();
                request.setResponse(json);
                return request.getContents();
            }
            case 16393: {
                SendInfomationRequest request = new SendInfomationRequest();
                request.setResponse(json);
                return request.getContents();
            }
            case 16394: {
                GetSneakerQARequest request = new GetSneakerQARequest();
                request.setResponse(json);
                return request.getSneakerQAInfo();
            }
            case 16395: {
                GetSneakerMyQARequest request = new GetSneakerMyQARequest();
                request.setResponse(json);
                return request.getMySneakerQAInfo();
            }
            case 16396: {
                GetSneakerSingleRequest request = new GetSneakerSingleRequest();
                request.setResponse(json);
                // Uses the same getter name as the previous case, but on the single-item request
                // class.
                return request.getMySneakerQAInfo();
            }
            case 20481: {
                NewBannerListRequest request = new NewBannerListRequest();
                request.setResponse(json);
                return request.getBannerInfoList();
            }
            case 20482: {
                GetMagazineRequest request = new GetMagazineRequest();
                request.setResponse(json);
                return request.getContents();
            }
            case 20483: {
                GetRecommendListRequest request = new GetRecommendListRequest();
                request.setResponse(json);
                return request.getRecommendList();
            }
            case 20484: {
                GetBulletinBoardRequest request = new GetBulletinBoardRequest();
                request.setResponse(json);
                return request.getBulletIn();
            }
            case 20485: {
                HasNewMagazineOrWallPaperRequest request = new HasNewMagazineOrWallPaperRequest();
                request.setResponse(json);
                return request.getContents();
            }
            case 20486: {
                IsOpenForumRequest request = new IsOpenForumRequest();
                request.setResponse(json);
                return request.getIsOpenForum();
            }
            case 20487: {
                GetVideoListRequest request = new GetVideoListRequest();
                request.setResponse(json);
                return request.getVideoList();
            }
            case 20488: {
                GetAliveListRequest request = new GetAliveListRequest();
                request.setResponse(json);
                return request.getAliveList();
            }
            case 20489: {
                GetUpdateVersionInfoRequest request = new GetUpdateVersionInfoRequest();
                request.setResponse(json);
                return request.getUpdateInfo();
            }
            case 20490: {
                // The constructor gets nulls and zero because the object is used only for
                // setResponse and getContentList. It also takes the application context, which is
                // null before YohoBoyApplcation.onCreate.
                GetContentListRequest request = new GetContentListRequest(null, null, null, null, 0, null, null, null,
                        YohoBoyApplcation.getContext());
                request.setResponse(json);
                return request.getContentList();
            }
            case 20491: {
                // Same request class as case 20497, but this branch returns the plain content
                // list.
                GetContentListBySearchRequest request = new GetContentListBySearchRequest(null, 0, 0);
                request.setResponse(json);
                return request.getContentList();
            }
            case 20492: {
                GetContentListByTagRequest request = new GetContentListByTagRequest(null, 0);
                request.setResponse(json);
                return request.getContentList();
            }
            case 20493: {
                GetFindListRequest request = new GetFindListRequest();
                request.setResponse(json);
                return request.getContentList();
            }
            case 20494: {
                GetFindLastThemeListRequest request = new GetFindLastThemeListRequest();
                request.setResponse(json);
                return request.getContentList();
            }
            case 20495: {
                GetSampleRankListRequest request = new GetSampleRankListRequest();
                request.setResponse(json);
                return request.getSampleRankList();
            }
            case 20496: {
                GetMagazineDownloadRequest request = new GetMagazineDownloadRequest();
                request.setResponse(json);
                return request.getContents();
            }
            case 20497: {
                GetContentListBySearchRequest request = new GetContentListBySearchRequest(null, 0, 0);
                request.setResponse(json);
                // Parses with the search request, then toLookBookList wraps that list together
                // with the page's own fields into a LookBookListInfo result.
                return AggregationMananger.toLookBookList(request);
            }
            case 20498: {
                GetAggregationBannerRequest request = new GetAggregationBannerRequest();
                request.setResponse(json);
                return request.getContentList();
            }
            case 24576: {
                GetActivateUnion request = new GetActivateUnion();
                request.setResponse(json);
                return request.getContents();
            }
            case 24577: {
                GetHotTagsRequest request = new GetHotTagsRequest();
                request.setResponse(json);
                return request.getHotTags();
            }
            case 24578: {
                AddFocusRequest request = new AddFocusRequest();
                request.setResponse(json);
                return request.getContents();
            }
            case 24579: {
                GetUserApplyListRequest request = new GetUserApplyListRequest();
                request.setResponse(json);
                return request.getUserApplyList();
            }
            case 24580: {
                GetShareActivityRequest request = new GetShareActivityRequest();
                request.setResponse(json);
                return request.getShareActivity();
            }
            case 24581: {
                InsertActivityUserRequest request = new InsertActivityUserRequest();
                request.setResponse(json);
                return request.getInsertUserActivity();
            }
            case 24582: {
                GetPersonalInfoRequest request = new GetPersonalInfoRequest();
                request.setResponse(json);
                return request.getPersonalInfo();
            }
            case 24583: {
                ModifyPersonalInfoRequest request = new ModifyPersonalInfoRequest();
                request.setResponse(json);
                return request.getChangeState();
            }
            case 24584: {
                AddCollectionRequest request = new AddCollectionRequest();
                request.setResponse(json);
                return request.getMessageData();
            }
            case 28673: {
                // The page arguments are zero because the object only parses here.
                GetChannelWallPapersRequest request = new GetChannelWallPapersRequest(0, 0);
                request.setResponse(json);
                return request.getWallPaperInfo();
            }
            case 28674: {
                GetHomeChannelPopInfoRequest request = new GetHomeChannelPopInfoRequest();
                request.setResponse(json);
                return request.getChannelPopInfo();
            }
            default:
                // Thrown inside parse; parseNetworkResponse turns it into a ParseError, so an
                // unknown code reaches the error path instead of crashing the request thread.
                throw new IllegalArgumentException("unknown request type " + typeCode);
        }
    }
}
