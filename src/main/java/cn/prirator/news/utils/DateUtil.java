/*
 * Millisecond unit constants plus three formatters: "yyyy-MM-dd HH:mm" date-time strings,
 * "yyyy.MM.dd" date strings, and durations written as days and hours or as hours and minutes.
 */
package cn.prirator.news.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static final long m_second = 1000L;
	public static final long m_minute = 60 * m_second;
	public static final long m_hour = 60 * m_minute;
	/** 一天包含的毫秒数 */
	public static final long m_day = 24 * m_hour;
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static String formatDateTime(long time) {
		// 0 gives "" instead of the epoch date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	public static String getFormatDate(long date) {
		String mDate = "";
		Date dates = new Date();
		dates.setTime(date);
		@SuppressLint("SimpleDateFormat") SimpleDateFormat dateSDF= new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		try {
			mDate = dateSDF.format(dates);
		} catch (Exception e) {
	 		e.printStackTrace();
		}
		return mDate;
	}

	public static String convertTime(long time) {
		// Example: 26 h 5 min gives "1天2小时", and 2 h 5 min gives "2小时5分".
		long day = time / m_day;
		long hour = (time % m_day) / m_hour;
		if (day > 0) {
			return day + "天" + hour + "小时";
		}
		long minute = (time % m_hour) / m_minute;
		return hour + "小时" + minute + "分";
	}
}
