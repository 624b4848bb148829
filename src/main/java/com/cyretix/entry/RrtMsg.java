/*
 * Holds the outcome of an HTTP call: a status code that starts as failure, plus a message, a raw
 * data string and an md5, all serializable. It also has a static helper that fills numbers into an
 * image URL template.
 */
package com.cyretix.entry;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 功能：Http访问的返回值
 */
public class RrtMsg implements Serializable {
	public static final int CODE_RESULT_NEWS_SUCCESS = 0x30d40;
	public static final int CODE_RESULT_SUCCESS = 200;
	public static final int CODE_RESULT_NODATA = -999;
	public static final int CODE_RESULT_NEWS_NODATA = -9999;
	public static final int CODE_RESULT_FAIL = 250;
	public static final int CODE_RESULT_TIMEOUT = -100;
	public static final int CODE_RESULT_INVALID_NETWORK = -99;
	
	/**
	 * Starts as CODE_RESULT_FAIL (250), so a result whose code is never set reads as a failure.
	 */
	protected int code = CODE_RESULT_FAIL;
	public String status;
	protected String message;
	protected String mData;	

	protected String md5;

	public final String YES = "Y";

	private static final long serialVersionUID = 1L;

	public static final int IMAGE_SWITCH_TIME = 60;

	public static final int IMAGE_URL_MODEL_2 = 2;

	public static final int IMAGE_URL_MODEL_1 = 1;

	/**
	 * @return the md5
	 */
	public String getMd5() {
		return md5;
	}

	/**
	 * @param md5
	 *            the md5 to set
	 */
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

	public RrtMsg() {
		super();
	}
	
	/**
	 * 去掉URL中的花括号，并把width、height、mode替换为相应的数值
	 */
	public static String imageUrlTransform(String orginUrl, int mode,int width,int height)
	{
		// Braces are stripped first, then each literal word is replaced wherever it appears. For
		// example, "{width}x{height}" with width 300 and height 200 becomes "300x200". A null or
		// empty URL is returned unchanged.
		String url = orginUrl;
		
		if (!TextUtils.isEmpty(url) ) {
			url = url
					.replace("{", "")
					.replace("}", "")
					.replace("width", width + "")
					.replace("height",height + "")
					.replace("mode", mode + "")				         
							.toString();
		}
		return url;
	}
	
	/**
	 * @param mData
	 *            the mData to set
	 */
	public void setmData(String mData) {
    	this.mData = mData;
    }

	/**
	 * 获取mData 属性值
	 */
	public String getmData() {
		return mData;
    }

}
