/*
 * Serializable holder for a server reply: status code, message, md5 string and raw data string.
 * Shared result-code and image constants sit alongside it, plus a static helper that fills values
 * into an image URL template.
 */
package cn.cyretix.entry;

import android.text.TextUtils;

import java.io.Serializable;

public class RrtMsg implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final int CODE_RESULT_SUCCESS = 200; //解析成功
	public static final int CODE_RESULT_FAIL = 250; //解析失败
	public static final int CODE_RESULT_TIMEOUT = -100; //请求超时
	public static final int CODE_RESULT_INVALID_NETWORK = -99; //网络不可用
	public static final int CODE_RESULT_NODATA = 400; //无数据

	public static final int CODE_RESULT_JUMP_LOGINVIEW = 401; //session过期，跳转到登录界面

	/**客户端里面的常量**/
	public static final int IMAGE_SWITCH_TIME = 60; //图片切换间隔时间


	/**
	 * interface
	 */
	public static final int IMAGE_URL_MODEL_1 = 1; //图片针对接口使用模式1
	public static final int IMAGE_URL_MODEL_2 = 2; //图片针对接口使用模式2

	/**
	 * json
	 */
	protected String md5;
	protected String message;   //服务端回传消息
	protected String mData;
	/**
	 * Starts at CODE_RESULT_FAIL (250), so a reply whose code is never set reads as a failure.
	 */
	protected int code = CODE_RESULT_FAIL; //服务端业务模块返回状态
	
	public final String YES = "Y";

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * 图片接口变量动态处理
	 *
	 * @param url 图片url
	 * @param mode 模式
	 * @param width 宽
	 * @param height 高
	 * @return string
	 */
	public static String imageUrlTransform(String url,int mode,int width,int height){
		// Null or empty url is returned as given. Otherwise braces are stripped first, then the
		// words width, height and mode are replaced wherever they appear, even outside braces;
		// a/{width}x{height}/{mode} with width 100, height 50, mode 2 becomes a/100x50/2.
		if(!TextUtils.isEmpty(url)){
			url = url.replace("{", "")
					.replace("}", "")
					.replace("width", "" + width)
					.replace("height", "" + height)
					.replace("mode", "" + mode).toString();
		}
		return url;
	}

	public String getmData() {
		return mData;
	}

	public void setmData(String mData) {
		this.mData = mData;
	}
}
