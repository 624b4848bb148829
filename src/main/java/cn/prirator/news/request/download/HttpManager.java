/*
 * Builds one HTTP request and runs it. A constructor creates the client from HttpClientFactory, an
 * HttpParam holding the URL and serialized parameters, and an HttpResponse wrapping the listener.
 * request() fires the pre-execute callback and then calls execute(), on a pooled thread unless
 * auto-threading was turned off. execute() routes by the param's method through get(), post() or
 * upload() into switchHttpChannel, which calls the matching client method. The param and response
 * are shared by all these steps, so setters must be called before request().
 */
package cn.prirator.news.request.download;

import android.os.Build;

import cn.yohoutils.Logger;

import java.util.List;

import org.json.JSONException;

public class HttpManager extends BaseHttpManager{

	private static final String TAG = "HttpManager";
	private HttpParam mHttpParam;
	private HttpResponse mHttpResponse;
	private HttpClient mClient;
	private HttpChannel mDefHttpFramework = HttpChannel.APACHE_CLIENT;//http框架(默认Apache)

	public HttpManager(String url){
		this(HttpMothed.GET, url);
	}
	
	public HttpManager(HttpMothed mothed,String url){
		this(mothed,url,null);
	}
	
	public HttpManager(HttpMothed mothed,String url,Object obj){
		 this(mothed,url,obj,null);
	}
	
	public HttpManager(HttpMothed mothed,String url,Object obj,IRequestListener requestListener){
		this(mothed,url,obj,requestListener,false);
	}
	
	public HttpManager(HttpMothed mothed,String url,Object obj,IRequestListener requestListener,boolean hasSecurityCertificate){
		this(mothed,url,obj,requestListener,hasSecurityCertificate,null);
	}
	
	public HttpManager(HttpMothed mothed,String url,Object obj,IRequestListener requestListener,List<UploadFile> fileList){
		this(mothed, url, obj, requestListener, false, fileList);
	}
	
	/**
	 * Every other non-external constructor ends here, and the defaults passed along the way are
	 * GET, no body object, no listener, no certificate and no files. An exception while building
	 * the param is only logged, which leaves mHttpParam null and skips creating the response.
	 */
	public HttpManager(HttpMothed mothed,String url,Object obj,IRequestListener requestListener,boolean hasSecurityCertificate,List<UploadFile> fileList){
		try {
			//1.初始化HttpManager
			mClient = HttpClientFactory.instance();
			mHttpParam = new HttpParam(mothed, url, obj,hasSecurityCertificate,fileList,false);
			
			//2.初始化HttpResponse
			initHttpResponse(requestListener);
			
		} catch (JSONException e) {
			Logger.d(TAG, "construct http param json error");
		}catch (Exception e) {
			Logger.d(TAG, "construct http param error");
		}
	}
	
	/**
	 * @param url 外链地址
	 */
	public HttpManager(String url,IRequestListener requestListener){
		try {
			//1.初始化HttpManager
			mClient = HttpClientFactory.instance();
			// External link: POST, the URL is used as given without the base prefix, and HttpParam
			// builds no parameters list.
			mHttpParam = new HttpParam(HttpMothed.POST, url, null, false, null, true);
			
			//2.初始化HttpResponse
			initHttpResponse(requestListener);
			
		} catch (JSONException e) {
			Logger.d(TAG, "construct http param json error");
		}catch (Exception e) {
			Logger.d(TAG, "construct http param error");
		}
	}

	/**
	 * 是否自动选择开启线程(true:开启线程进行网络请求 false:不开启线程进行网络请求)
	 * @param isAuto
	 */
	public void setAutoExecuteThread(boolean isAuto){
		mHttpParam.setmIsAutoExecuteThread(isAuto);
	}
	
	/**
	 * 监听器
	 * @param listener
	 */
	public void setRequestListener(IRequestListener listener){
		// Replaces the whole HttpResponse, so the new listener applies only to requests started
		// afterwards.
		initHttpResponse(listener);
	}
	
	/**
	 * 是否显示网络加载失败网络提醒
	 * @param isShowNetError
	 */
	public void isShowNetError(boolean isShowNetError){
		mHttpParam.setIsShowNetError(isShowNetError);
	}
	
	/**
	 * 初始化Response
	 * @param requestListener
	 */
	private void initHttpResponse(IRequestListener requestListener){
		mHttpResponse = new HttpResponse(requestListener);
	}

	/**
	 * 设置使用的http框架
	 */
	private void setmDefHttpFramework(HttpChannel httpFramework){
		mDefHttpFramework = httpFramework;
	}
	
	/**
	 * 根据版本自动切换框架
	 */
	private void autoChangeOriFramework(){
		if(Build.VERSION.SDK_INT  <  Build.VERSION_CODES.FROYO){
			mDefHttpFramework = HttpChannel.APACHE_CLIENT;
		}else{
			mDefHttpFramework = HttpChannel.HTTP_URL_CONNECTION;
		}
	}
	
	/**
	 * 服务请求
	 */
	public void request(){
		//如果未检测到网络状态
		if(!NetworkManager.instance().isDataUp() && mHttpParam.isShowNetError()){
			// With no data connection and the net-error flag set, this returns before preExecute,
			// so the listener gets no callback at all.
			return;
		}
		
		//开启线程或者获取线程，进行网络请求
		mHttpResponse.preExecute();
		// preExecute above runs on the caller's thread before any work is queued; the auto-thread
		// flag starts as true in HttpParam.
		if(mHttpParam.ismIsAutoExecuteThread()){
			YohoPoolExecutor.getInstance().getExecutor().execute(new Runnable() {
				
				@Override
				public void run() {
					execute();
				}
			});
		}else{
			execute();
		}
	}
	
	private void execute(){
		// Falls back to POST when construction left no param; DOWNLOAD matches no case and does
		// nothing.
		HttpMothed mothed = HttpMothed.POST;
		if(mHttpParam != null){
			mothed = mHttpParam.getmMothed();
		}
		
		switch (mothed) {
		case GET:
			get();
			break;
		case POST:
			post();
			break;
		case UPLOAD:
			upload();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void get() {
		switchHttpChannel(mDefHttpFramework, HttpMothed.GET);
	}
	
	@Override
	protected void post() {
		switchHttpChannel(mDefHttpFramework, HttpMothed.POST);
	}

	@Override
	protected void upload() {
		switchHttpChannel(mDefHttpFramework, HttpMothed.UPLOAD);
	}
	
	/**
	 * 根据请求方式选择不同的网络请求
	 * @param channel
	 * @param mothed
	 */
	private void switchHttpChannel(HttpChannel channel,HttpMothed mothed){
		// Each branch hands the same param and response to the client, which reports its outcome
		// through the response.
		switch (mothed) {
		case GET:
			mClient.get(mHttpParam, mHttpResponse);
			break;
		case POST:
			mClient.post(mHttpParam, mHttpResponse);
			break;
		case UPLOAD:
			mClient.uploadFile(mHttpParam, mHttpResponse);
			break;
		default:
			break;
		}
	}
	 
}
