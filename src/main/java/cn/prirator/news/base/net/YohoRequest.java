package cn.prirator.news.base.net;

import android.net.Uri;

import cn.prirator.news.base.model.BaseModel;
import cn.prirator.news.request.AddFocusRequest;
import cn.prirator.news.request.GetExpressionRequest;
import cn.prirator.news.request.GetHotTagsRequest;
import cn.prirator.news.request.HasNewMagazineOrWallPaperRequest;
import cn.prirator.news.request.IsOpenForumRequest;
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

    private final int mTypeCode;
    private final Map<String, String> mParams;
    private final Response.Listener<BaseModel> mListener;

    public YohoRequest(int typeCode, String url, Map<String, String> params, Response.Listener<BaseModel> listener) {
        this(Method.POST, typeCode, url, params, listener);
    }

    public YohoRequest(int method, int typeCode, String url, Map<String, String> params, Response.Listener<BaseModel> listener) {
        super(method, method == Method.GET ? appendParams(url, params) : url, listener);
        mTypeCode = typeCode;
        mParams = params;
        mListener = listener;
    }

    private static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /** 放入队列时通知监听者 */
    public void onStart() {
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
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parse(mTypeCode, json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(BaseModel response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * 按请求类型解析返回的数据
     */
    static BaseModel parse(int typeCode, String json) throws Exception {
        switch (typeCode) {
            case 16391: {
                GetExpressionRequest request = new GetExpressionRequest();
                request.setResponse(json);
                return request.getContents();
            }
            case 16393: {
                SendInfomationRequest request = new SendInfomationRequest();
                request.setResponse(json);
                return request.getContents();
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
            default:
                throw new IllegalArgumentException("unknown request type " + typeCode);
        }
    }
}
