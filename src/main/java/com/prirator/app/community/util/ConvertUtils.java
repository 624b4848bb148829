/*
 * Parses a string into a float, double or int, returning the given default for null, empty or
 * unparsable input; for example convertToInt("12.5", -1) returns -1, since Integer.parseInt
 * rejects decimals.
 */
package com.prirator.app.community.util;

import android.text.TextUtils;

/**
 * 类型转换工具
 */
public class ConvertUtils {

	public static float convertToFloat(String data, float defaultValue) {
		if (!TextUtils.isEmpty(data)) {
			try {
				defaultValue = Float.parseFloat(data);
			} catch (Exception e) {
				
			}
		}
		
		return defaultValue;
	}
	
	public static double convertToDouble(String data, double defaultValue) {
		if (!TextUtils.isEmpty(data)) {
			try {
				defaultValue = Double.parseDouble(data);
			} catch (Exception e) {
				
			}
		}
		
		return defaultValue;
	}
	
	public static int convertToInt(String data, int defaultValue) {
		if (!TextUtils.isEmpty(data)) {
			try {
				defaultValue = Integer.parseInt(data);
			} catch (Exception e) {
				
			}
		}
		
		return defaultValue;
	}
	
}
