/*
 * Holds everything the client needs for one request: method, full URL, optional files, and flags
 * for threading, certificates, external links and the offline notice. For non-external requests
 * the constructor prefixes the base URL and calls constructParameters. That method serializes the
 * body object with a shared Gson, merges in the fields of a fresh auth JSON object and stores the
 * result as a single "parameters" name-value pair. clearParamKey later recovers that JSON text
 * from the list. External links keep the URL as given and build no list.
 */
package cn.prirator.news.request.download;

import cn.prirator.news.IYohoBoyConst;
import cn.yohoutils.Logger;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpParam {

	private static final String TAG = "HttpParam";
	private HttpMothed mMothed;//请求方式
	private String mUrl;//请求地址
	private Object mObj;//Getter/Setter
	private List<NameValuePair> mParamsList;//请求参数集合
	private JSONObject mRequest;//接口权限（用户验证）
	private List<UploadFile> mFileList;//请求（文件）参数集合
	private boolean mIsAutoExecuteThread = true;//是否自动选择线程，进行请求（默认是true）
	private boolean mHasSecurityCertificate;//是否需要证书
	private boolean mIsExternalLink = false;//是否为外链
	
	/**
	 * 10 * 1000 = 10000, which is ten seconds when read as milliseconds.
	 */
	public static final int TIMEOUT_TIME = 10 * 1000;
	private boolean mIsShowNetError = false;//断网时是否显示提醒(默认为false)
	/**
	 * Static, so every instance shares one Gson, which gsonInstance creates on first use.
	 */
	private static Gson mGson = null;
	
	public HttpParam(HttpMothed Mothed, String url,Object obj,boolean hasSecurityCert,List<UploadFile> fileList,boolean isExternalLink) throws Exception {
		mMothed = Mothed;
		mObj = obj;
		mHasSecurityCertificate = hasSecurityCert;
		mFileList = fileList;
		mIsExternalLink = isExternalLink;
		if(!isExternalLink){
			mUrl = IYohoBoyConst.IRequestConst.BASE_URL + url;
			constructParameters();
		}else{
			mUrl = url;
		}
	}

	/**
	 * 组装请求参数
	 * 数据：
	 *   obj-->json-->parameters
	 * @throws Exception 
	 */
	private void constructParameters() throws JSONException, Exception{
		//1.实例化GSON
		gsonInstance();
		
		mParamsList = new ArrayList<NameValuePair>();
		
		//2.获取公用参数
		String jsonStr = getAuthInfo();
		
		//3.获取组装参数（Getter/Setter）
		if(mObj != null){
			String objStr = GsonInstrumentation.toJson(mGson, mObj);
			StringBuilder builder = new StringBuilder(objStr);
			// Strips the outer braces of the auth JSON so its fields can be spliced in before the
			// body's closing brace. For example, body {"id":1} with auth {"k":"v"} becomes
			// {"id":1,"k":"v"}; an auth of {} strips to nothing and leaves the body unchanged.
			jsonStr = jsonStr.substring(1, jsonStr.length()-1);
			// 公用参数为空时不追加，避免生成多余的逗号
			if(jsonStr.length() > 0){
				builder.insert(builder.length()-1, ","+jsonStr);
			}
			
			mParamsList.add(new BasicNameValuePair("parameters", builder.toString()));
		}else{
			// Without a body object, the auth JSON itself becomes the parameters value.
			mParamsList.add(new BasicNameValuePair("parameters", jsonStr));
		}		
	}

	/**
	 * 实例化Gson
	 */
	private Gson gsonInstance(){
		if(mGson == null){
			mGson = new Gson();
		}
		return mGson;
	}
	
	/**
	 * 获取（公用）Authinfo信息
	 * @return
	 * @throws JSONException
	 */
	private String getAuthInfo() throws JSONException{
		
		// A new empty object on each call, kept in mRequest and returned as its JSON text.
		mRequest = new JSONObject();
		
		return JSONObjectInstrumentation.toString(mRequest);
	}
	

	public HttpMothed getmMothed() {
		return mMothed;
	}

	public void setmMothed(HttpMothed mMothed) {
		this.mMothed = mMothed;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public Object getmObj() {
		return mObj;
	}

	public void setmObj(Object mObj) {
		this.mObj = mObj;
	}

	public List<NameValuePair> getmParamsList() {
		return mParamsList;
	}

	public void setmParamsList(List<NameValuePair> mParamsList) {
		this.mParamsList = mParamsList;
	}

	public JSONObject getmRequest() {
		return mRequest;
	}

	public void setmRequest(JSONObject mRequest) {
		this.mRequest = mRequest;
	}

	public List<UploadFile> getmFileList() {
		return mFileList;
	}

	public void setmFileList(List<UploadFile> mFileList) {
		this.mFileList = mFileList;
	}

	public boolean ismIsAutoExecuteThread() {
		return mIsAutoExecuteThread;
	}

	public void setmIsAutoExecuteThread(boolean mIsAutoExecuteThread) {
		this.mIsAutoExecuteThread = mIsAutoExecuteThread;
	}

	public void setIsShowNetError(boolean isShowNetError){
		mIsShowNetError = isShowNetError;
	}
	
	public boolean isShowNetError(){
		return mIsShowNetError;
	}

	public boolean ismIsExternalLink() {
		return mIsExternalLink;
	}

	public void setmIsExternalLink(boolean mIsExternalLink) {
		this.mIsExternalLink = mIsExternalLink;
	}

	public String clearParamKey(){
		String param = null;
		try {
			// The list's text has the form [parameters=VALUE], and dropping the prefix and the
			// trailing bracket leaves VALUE, so [parameters={"id":1}] gives {"id":1}. When the
			// list is null, as for external links, the exception is logged and null is returned.
			param = mParamsList.toString();
			String prev = "[parameters=";
			param = param.substring(prev.length(), param.length()-1);
		} catch (Throwable e) {
			Logger.d(TAG, "clear param key error");
		}
		return param;
	}
	
}
