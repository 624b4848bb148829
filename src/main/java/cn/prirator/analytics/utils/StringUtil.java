/*
 * Blank-string test that also treats whitespace-only text as empty.
 */
package cn.prirator.analytics.utils;

public class StringUtil {

	/**
	 * null、空串或只有空白字符时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
