/*
 * String checks in which blank text counts as empty.
 */
package cn.yohoutils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * null、空串或只有空白字符时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 判断是否为邮箱地址
	 */
	public static boolean isEmail(String email) {
		// Trims before matching, so surrounding spaces are ignored; the last label of the domain
		// needs two or more letters.
		return !isEmpty(email) && EMAIL_PATTERN.matcher(email.trim()).matches();
	}
}
