/*
 * Turns a raw reply into a success or error callback for one IRequestListener. The client calls
 * handleResponse, which records status, code, message and data in fields. It sets failure status
 * -1 with the HTTP code when the body is empty, the HTTP status is outside 2xx, or reading the
 * JSON throws. It then calls callback, which reaches dealWithCallback on the main thread either
 * directly or through a Handler. preExecute and the progress path notify only listeners that
 * implement the wider sub-interfaces.
 */
package cn.prirator.news.request.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.yohoutils.Logger;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
	
	private static final String TAG = "HttpResponse";
	private BaseHttpManager.IRequestListener mListener;
	private JSONObject mResponseJson;
	private String mStatus;
	private String mCode;
	private String mMsg;
	private Object mDataResponse;
	
	/**
	 * 处理返回不同类型的数据
	 */
	private static final String CODE = "code";
	private static final String MESSAGE = "message";
	private static final String STATUS = "status";
	private static final String DATA = "data";
	public static final String FAIL_STATUS = "-1";
	private static final String SUC_STATUS = "0";
	
	public HttpResponse(BaseHttpManager.IRequestListener listener) {
		super();
		mListener = listener;
	}

	public void preExecute(){
		if(mListener != null){
			if(mListener instanceof BaseHttpManager.IPreRequestListener){
				((BaseHttpManager.IPreRequestListener)mListener).onPreExecute();
			}
		}
	}
	
	/**
	 * 处理Response返回
	 * @param param
	 * @param responseContent
	 * @param httpCode
	 * @throws JSONException
	 */
	public synchronized void handleResponse(HttpParam param,String responseContent,int httpCode,String msg) throws JSONException{
		try {
			if(!TextUtils.isEmpty(responseContent)){
				try {
					// For an external link, a parse failure recorded here is overwritten below on
					// a 2xx reply, since such replies succeed with the raw text whatever its
					// format.
					mResponseJson = JSONObjectInstrumentation.init(responseContent);
				} catch (Throwable e) {
					Logger.d(TAG, "response content is not json");
					setError(httpCode,msg);
				}
				// A 2xx reply from an external link succeeds with the raw body as data. Otherwise
				// status, code and message come from the JSON keys; missing keys read as empty
				// strings, which the getters then turn into defaults.
				if(200 <= httpCode && httpCode <300){
					if(param.ismIsExternalLink()){
						setStatus(SUC_STATUS);
						setDataResponse(responseContent);
					}else{
						setStatus(mResponseJson.optString(STATUS));
						setCode(mResponseJson.optString(CODE));
						setMsg(mResponseJson.optString(MESSAGE));
						setDataResponse(parseDataResponse(mResponseJson));
					}
				}else{
					setError(httpCode,msg);
				}
			}else{
				setError(httpCode,msg);
			}
		} catch (Throwable e) {
			// Any throw from the steps above becomes an error carrying the HTTP code and message.
			Logger.d(TAG, "handle response error ");
			setError(httpCode,msg);
		}
		// Reached on every path, so each call ends in exactly one success or error delivery when a
		// listener is set.
		callback(responseContent);
	}
	
	@SuppressWarnings("unused")
	public void handleProgressResponse(int progress)throws Exception{
		try {
			callbackProgress(progress);
		} catch (Throwable e) {
			throw e;
		}
	}
	
	/**
	 * 异常回调
	 * @param httpCode
	 * @param msg
	 */
	private void setError(int httpCode,String msg){
		setStatus(FAIL_STATUS);
		setCode(String.valueOf(httpCode));
		setMsg(msg);
	}
	
	/**
	 * 回调的接口
	 * @param responseContent
	 */
	private void callback(final String responseContent){
		if(mListener != null){
			// Off the main thread the delivery is posted to the main looper, and the posted task
			// reads the fields only when it runs.
			if(Looper.myLooper() != Looper.getMainLooper()){
				final Handler response = new Handler(Looper.getMainLooper());
				response.post(new Runnable() {
					
					@Override
					public void run() {
						dealWithCallback(responseContent);
					}
				});
			}else{
				dealWithCallback(responseContent);
			}
		}
	}
	
	/**
	 * 处理服务数据返回的几种不同情况，然后回调各自对应的接口
	 * @param responseContent
	 */
	private void dealWithCallback(String responseContent){
		String status = getStatus();
		// Example: status "0" yields onSuccess with a ResultInfo, while a missing status reads as
		// "-1" through getStatus and goes to onError.
		if(TextUtils.equals(status, SUC_STATUS)){
			ResultInfo result = new ResultInfo();
			result.setCode(getCode());
			result.setMsg(getMsg());
			result.setStatus(getStatus());
			result.setDataResponse(getDataResponse());
			mListener.onSuccess(result);
		}else{
			mListener.onError(getCode(), getMsg());
		}
	}
	
	@SuppressWarnings("unused")
	private void callbackProgress(final int progress)throws Exception{
		if(mListener != null){
			if(mListener instanceof BaseHttpManager.IUploadFileListener){//-->上传文件进度
				// Progress is forwarded only to upload listeners and is posted to the main looper
				// when this is called from another thread.
				if(Looper.myLooper() != Looper.getMainLooper()){
					final Handler response = new Handler(Looper.getMainLooper());
					response.post(new Runnable() {
						
						@Override
						public void run() {
							((BaseHttpManager.IUploadFileListener)mListener).OnUploadProgress(progress);
						}
					});
				}
			}
		}
	}
	
	/*------------------ properties ------------------*/
	
	public String getStatus() {
		// A null or empty status reads as failure, so a reply without a status never counts as
		// success.
		return TextUtils.isEmpty(mStatus) ? FAIL_STATUS : mStatus;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getCode() {
		// A null or empty code reads as "0".
		return TextUtils.isEmpty(mCode) ? "0" : mCode;
	}

	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	public String getMsg() {
		return TextUtils.isEmpty(mMsg) ? "" : mMsg;
	}

	public void setMsg(String mMsg) {
		this.mMsg = mMsg;
	}
	
	public Object getDataResponse() {
		return mDataResponse;
	}

	public void setDataResponse(Object mDataResponse) {
		this.mDataResponse = mDataResponse;
	}

	private Object parseDataResponse(JSONObject responseJsonObj){
		if (responseJsonObj != null){
			// Prefers a JSON array under data, then an object; if both are absent the result is
			// null.
			mDataResponse = responseJsonObj.optJSONArray(DATA);
			if (mDataResponse == null){
				mDataResponse = responseJsonObj.optJSONObject(DATA);
			}
		}
		return mDataResponse;
	}
}
