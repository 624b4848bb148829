/*
 * Downloads a URL to a file on external storage and optionally shows it in an ImageView, and
 * collects small device and app helpers: network state, MD5 hex digests, an installed-package
 * version check, extraction of product_skn or brand_id from JSON carried in a URL-encoded link,
 * manifest meta-data reads and a device identifier. Every method is static and keeps no state of
 * its own, except that isNetworkAvailable writes its result into the static fields
 * ConfigManager.isNetAvailable and ConfigManager.NET_TYPE. Image decoding happens on the calling
 * thread and only the setImageBitmap call is posted through the given Handler.
 */
package cn.prirator.news;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;

import cn.yohoutils.FileUtil;
import cn.yohoutils.Logger;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *  @desc 	Utils集合类
 */

public class YohoBoyUtils {

	/**
	 * Size of the buffers wrapped around the download's input and output streams (8192 bytes); the
	 * copy loop itself reads in 1024-byte chunks.
	 */
	public static final int IO_BUFFER_SIZE = 8 * 1024;
	
    /**
     * desc  从网络获取指定图片 ,并根据需要适应是否显示
     * @param urlString
     * @param path
     * @param iv
     * @param mhander
     * @return
     */
	public static boolean donwLoadFile(String urlString, String path,  final ImageView iv ,  Handler mhander ){
		// Both timeouts are 30000 milliseconds and are set as JVM-wide system properties, so they
		// apply to every later connection in the process, not just this one.
		System.setProperty("sun.net.client.defaultConnectTimeout", "30000");
		System.setProperty("sun.net.client.defaultReadTimeout", "30000");
		
		HttpURLConnection urlConnection = null;
		InputStream in = null;
    	try {
    		URL url = new URL(urlString);
    		if (url != null) 
    			urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection()); 
    		
    		// If opening the URL or its stream throws, the exception is only printed and in stays
    		// null; the code below still runs and then copies nothing.
    		if (urlConnection != null) {
    			in = new BufferedInputStream (urlConnection.getInputStream() , IO_BUFFER_SIZE);
    		} 
    	} catch (IOException e) {
			// 如果网络链接出错，则抛出这里
    		e.printStackTrace();
		}
    	

    	// Chooses the path: with external storage mounted the bytes go to a file first; otherwise
    	// the bitmap is decoded straight from the network stream and nothing is saved.
    	String storage = Environment.getExternalStorageState();
    	
    	if( storage.equals(Environment.MEDIA_MOUNTED) ) {
    	
    		File downFile = FileUtil.createFile(path);
    		try {
    			// Creates any missing parent directories so that FileOutputStream can open the
    			// target path.
    			downFile.getParentFile().mkdirs();
    			if (!downFile.exists()) {
    				downFile.createNewFile();
    			}else if ( in != null && in.available() > 0 ){
    				downFile.deleteOnExit();
    				downFile.createNewFile() ;
    			}
    		} catch (IOException e2) {
    			e2.printStackTrace();
    		}
    		
    		try {
	   			FileOutputStream fio = new FileOutputStream (downFile);
	   			BufferedOutputStream out = new BufferedOutputStream( fio,IO_BUFFER_SIZE   );
	   			byte[] b = new byte[1024];
	   			int count;
	   			// The null check on in makes a failed connection produce an empty file, which the
	   			// length check below turns into a false result.
	   			while ( in != null && (count = in.read(b)) != -1) {
	   				out.write(b, 0, count);
	   				out.flush();
	   			}
	   			if (out != null) {
	   				try {
	   					out.close();
	   				} catch (IOException e) {
	   					Log.e("", "Error in downloadBitmap - "+e);
	   				}
	   			}
	   			// True is returned only when the file on disk is non-empty after the copy, whether
	   			// or not an ImageView was given.
	   			if (downFile.length() > 0 ) {
					if ( iv !=null ) {
						try {
							// Decoding runs here on the calling thread; only the view update is
							// handed to the Handler, which runs it on that Handler's thread.
							final Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(downFile.getPath());
							
							Runnable runnable = new Runnable(){ 
			            		
			            		@Override 
			            		public void run() { 
			            			iv.setImageBitmap(bitmap);
			            		} 
			            	}; 
			            	
			            	mhander.post(runnable);
			            	
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
	   				} 
					return true;
				} 
	   		
	   		} catch (IOException e) {
	   			// On a read or write error the partly written file is removed so a later call does
	   			// not take it for a finished download.
	   			if (downFile.exists()) {
					downFile.delete();
				}
	   			Logger.e("", "Error in downloadBitmap - "+e);
	   		} finally {
	   			if (urlConnection != null) urlConnection.disconnect();
	   		}
    	}	else {
	   		// In this branch nothing is written to disk, so the method always returns false even
	   		// when the image is decoded and shown.
	   		if (iv != null) {
	   			try {
	   				final Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream (in);
	   				
	   				Runnable runnable = new Runnable(){    
		            	@Override
		            	public void run() { 
		            		iv.setImageBitmap(bitmap);
		            	} 
		            }; 
	   				
	   				mhander.post(runnable);
	   				
	   			} catch (OutOfMemoryError e) {
	   				e.printStackTrace();
	   			}
	   		}
    	}
		return false;
	}
	
	/**
	 * Reports whether the active network is connected and, as a side effect, stores the result in
	 * ConfigManager.isNetAvailable and the type ("WiFi" or "WWAN") in ConfigManager.NET_TYPE.
	 */
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isNetAvailable = false;
		// With no ConnectivityManager the flag stays false and NET_TYPE keeps whatever value it
		// had before.
		if (cm == null) {

		} else {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isConnected()) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					isNetAvailable = true;
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						ConfigManager.NET_TYPE = "WiFi";
					} else {
						ConfigManager.NET_TYPE = "WWAN";
					}
				}
			}
		}
		// The shared flag is written on every call, including false results, so it always mirrors
		// the last check.
		ConfigManager.isNetAvailable = isNetAvailable;
		return isNetAvailable;
	}
	
	/**
	 * 
		 * @desc  将参数md5加密然后返回
		 * @param string
		 * @return
	 */
	public static String md5(final String string) {
        final byte[] hash;
        
        try {
            // The string is encoded as UTF-8 before hashing, so non-ASCII input gives the same
            // digest on every device.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // MD5 yields 16 bytes, so the builder is sized for 32 hex characters.
        final StringBuilder hex = new StringBuilder(hash.length << 1);
        for (byte b : hash) {
            // Pads single-digit values: byte 0x0a gives "a" from toHexString, so "0" is added
            // first to make "0a"; byte -1 is masked to 0xff and gives "ff".
            if ((b & 0xff) < 0x10) 
            	hex.append("0");
            hex.append(Integer.toHexString(b & 0xff));
        }
        
        return hex.toString();
    }
	
	/**
	 * 
	 * @desc 验证是否为yoho应用，若不是则需下载安装
	 * @param context
	 * @return true 为yoho应用
	 */
	public static boolean isValidYohoApp(Context context) {
		
		PackageManager pm = context.getPackageManager();
		// Scans every installed package for the exact package name "com.prirator"; the loop stops
		// at the first match.
		List<PackageInfo> pinfos = pm.getInstalledPackages(0);
		PackageInfo yohoPackage = null;
		for (int i = 0;i < pinfos.size();i ++) {
			PackageInfo pinfo = pinfos.get(i);
			if (pinfo.applicationInfo.packageName.equals("com.prirator")) {
				yohoPackage = pinfo;
				break;
			} 
		}
		 
		if (yohoPackage  != null) {
			// The package counts as valid only when its versionCode is at least 229; a missing
			// package also returns false.
			if (yohoPackage.versionCode >= 229) 
				return true;
			else return false;
		}
			
		return false;
	}
	
	/**
	 * 
	 * @desc  根据网页返回的跳转 ，提取出商品的skn 
	 * @param url
	 * @return
	 */
	public static String getProductSkn(String url) {
		
	    // The link is URL-decoded first, and everything after this key up to the end is parsed as
	    // a JSON object.
	    String key = "openby:yohobuy=";
	    String productSkn = "" ;
		int index ;
		try {
			String decoderUrl = URLDecoder.decode(url,"utf-8");
			
			// 获取json 数据段
		    index = decoderUrl.indexOf(key);
		    String json = decoderUrl.substring(index + key.length(), decoderUrl.length());
		    
		    if (json != null && !"".equals(json)) {
		    	try {
		    		JSONObject jo = JSONObjectInstrumentation.init (json) ;
		    		if (jo != null) {
		    			// getJSONObject throws when "params" is absent and the exception is caught
		    			// below, while optString returns "" for a missing product_skn, so callers
		    			// get "" rather than null in both cases.
		    			JSONObject objects = jo.getJSONObject("params");
		    			productSkn = objects.optString("product_skn");
		    		}
		    	} catch (JSONException e) {
					 
					e.printStackTrace();
				}
		    }
		} catch (UnsupportedEncodingException e) {
		}
		
		return productSkn;
	}
	
	
	/**
	 * 
	 * @desc  根据图片点击的跳转，提取出商品的skn
	 * @param url
	 * @return
	 */
	public static String getProductSknForPicClick(String url) {
		// Same parsing as getProductSkn, but it matches the shorter key "yohobuy=", so it also
		// finds the JSON when the "openby:" prefix is absent.
		String key = "yohobuy=";
		String productSkn = "";
		int index;
		try {
			String decoderUrl = URLDecoder.decode(url,"utf-8");
			
			// 获取json 数据段
		    index = decoderUrl.indexOf(key);
		    String json = decoderUrl.substring(index + key.length(), decoderUrl.length());
		    if (json != null && !"".equals(json)) {
		    	try {
		    		JSONObject jo = JSONObjectInstrumentation.init(json) ;
		    		if (jo != null) {
		    			JSONObject objects = jo.getJSONObject("params");
		    			productSkn= objects.optString("product_skn");
		    		}
		    	} catch (JSONException e) {
					 
					e.printStackTrace();
				}
		    }
		} catch (UnsupportedEncodingException e) {
		}
		
		return productSkn;
	}
	
	/**
	 * Same decoding and parsing as getProductSkn with the same key, but it reads "brand_id" from
	 * the params object; "" is returned when it cannot be found.
	 */
	public static String getBrandId(String url) {
		String key = "openby:yohobuy=";
		String brandId = "";
		int index;
		try {
			String decoderUrl = URLDecoder.decode(url, "utf-8");
			index = decoderUrl.indexOf(key);
			String json = decoderUrl.substring(index + key.length(), decoderUrl.length());
			if (json != null && !"".equals(json)) {
				try {
					JSONObject jo = JSONObjectInstrumentation.init(json);
					if (jo != null) {
						JSONObject objects = jo.getJSONObject("params");
						brandId = objects.optString("brand_id");
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		} catch (UnsupportedEncodingException e) {
		}

		return brandId;
	}
	
	/**
	 *@desc 获取meta_data 
	 * @param context
	 * @param name
	 * @param isNum
	 * @return
	 */
	public static String getMetadata(Context context, String name , boolean isNum) {
		try {

			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			String s = null;
			if (info != null) {
				if (info.metaData != null) {
					// With isNum, Bundle.getInt returns 0 for a missing key, so the result is "0"
					// rather than null; the string path returns null for a missing key.
					if (isNum) {
						s = ""+ info.metaData.getInt(name);
					} else {
						s= info.metaData.getString(name);	
					}
				}
			}
			return s;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}

	}
	
 
	/**
	 * 
	 *	获取手机IMEI  
	 *  
	 *  
	 * 部分平板并不支持支持IMEI,将使用android_id 来代替
	 * @param context
	 * @return
	 */
	public static String getImei (Context context) {
		
		String ret = "" ;
		String android_id = "";
		TelephonyManager mTelephonyManager;
		
		mTelephonyManager = (TelephonyManager)context.
				getSystemService(Context.TELEPHONY_SERVICE);
		
		// When getDeviceId returns null, the ANDROID_ID setting from Settings.Secure is returned
		// instead.
		ret = mTelephonyManager.getDeviceId();
		
        android_id = Settings.Secure.getString(context.getContentResolver(),  
                Settings.Secure.ANDROID_ID);  
        
        
        return ret == null ? android_id : ret ; 
	}
	

 
}
