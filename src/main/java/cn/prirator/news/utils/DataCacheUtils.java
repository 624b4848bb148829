/*
 * Caches values on disk under ConfigManager.CACHE_FILE_DIR, with each file named by
 * SafetyUtil.encryptStringToMd5(url, "32"), so saving and loading with the same URL use the same
 * file. The String pair and the Object pair share these files. Errors are printed and swallowed: a
 * failed save writes nothing, and a failed load returns null.
 */
package cn.prirator.news.utils;

import cn.prirator.news.ConfigManager;
import cn.yohoutils.SafetyUtil;
import cn.yohoutils.StorageUtil;
import cn.yohoutils.StringUtil;

public class DataCacheUtils {

	public static void saveData(String url, String data) {
		if(StringUtil.isEmpty(url) || StringUtil.isEmpty(data)) {
			return ;
		}
		String name = SafetyUtil.encryptStringToMd5(url, "32");
		String fileName = ConfigManager.CACHE_FILE_DIR + name;
		try {
			StorageUtil.SerializeToFile(data, fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getData(String url) {
		String data = null;
		if(StringUtil.isEmpty(url)) {
			return data;
		}
		String name = SafetyUtil.encryptStringToMd5(url, "32");
		String fileName = ConfigManager.CACHE_FILE_DIR + name;
		try {
			// If the cached object is not a String, the cast throws ClassCastException, which is
			// caught, so null is returned.
			data = (String)StorageUtil.FileToObject(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	public static void saveObjectData(String url, Object data) {
		// Unlike saveData, only null data is rejected here, and url is not checked.
		if(data == null) {
			return ;
		}
		String name = SafetyUtil.encryptStringToMd5(url, "32");
		String fileName = ConfigManager.CACHE_FILE_DIR + name;
		try {
			StorageUtil.SerializeToFile(data, fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Object getObjectData(String url) {
		Object data = null;
		if(StringUtil.isEmpty(url)) {
			return data;
		}
		String name = SafetyUtil.encryptStringToMd5(url, "32");
		String fileName = ConfigManager.CACHE_FILE_DIR + name;
		try {
			data = StorageUtil.FileToObject(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
