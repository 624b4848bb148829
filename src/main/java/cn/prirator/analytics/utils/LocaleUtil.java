/*
 * Reports the default locale's language and country codes, read afresh on each call.
 */
package cn.prirator.analytics.utils;

import java.util.Locale;

public class LocaleUtil {

	/**
	 * 系统语言，如 zh、en
	 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * 系统地区，如 CN、US
	 */
	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}
}
