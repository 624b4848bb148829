/*
 * Turns timestamps into the relative labels of a home list and falls back to a month.day.year
 * date. The public method reads the clock and delegates to a package-private overload that takes
 * the current time as a parameter.
 */
package cn.prirator.library.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 时间格式化工具
 */
public class DateUtil {

	private static final long m_second = 1000L;
	private static final long m_minute = 60 * m_second;
	private static final long m_hour = 60 * m_minute;

	/** 日期格式：月.日.年 */
	private static final String FORMAT_DATE2 = "MM.dd.yyyy";

	/**
	 * 首页列表显示的发布时间：
	 * 1分钟内（或时间在当前之后）显示"刚刚"；1小时内显示"N分钟前"；
	 * 今天之内显示"N小时前"；昨天显示"昨天"；更早显示 MM.dd.yyyy
	 *
	 * @param time 时间戳，为0时返回空串
	 * @param unit 时间戳的单位（接口返回的多为秒）
	 */
	public static String getHomePageTime(long time, TimeUnit unit) {
		return getHomePageTime(time, unit, System.currentTimeMillis());
	}

	static String getHomePageTime(long time, TimeUnit unit, long nowMillis) {
		if (time <= 0) {
			return "";
		}
		long millis = unit.toMillis(time);
		long diff = nowMillis - millis;
		if (diff < m_minute) {
			return "刚刚";
		}
		if (diff < m_hour) {
			// Integer division rounds down: a difference of 150000 ms gives 2分钟前.
			return diff / m_minute + "分钟前";
		}

		// The calendar is cut back to midnight in the default time zone to mark the start of
		// today. With now at 10:30 and a time of 09:00 the same day, diff is 90 minutes, past the
		// hour branch, so the result is 1小时前.
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(nowMillis);
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long todayStart = today.getTimeInMillis();
		if (millis >= todayStart) {
			return diff / m_hour + "小时前";
		}
		// One day back from today's midnight is the start of yesterday; any time from then up to
		// today's midnight is labelled 昨天.
		today.add(Calendar.DAY_OF_MONTH, -1);
		if (millis >= today.getTimeInMillis()) {
			return "昨天";
		}
		return getFormatDate2(new Date(millis));
	}

	/**
	 * 格式化为 MM.dd.yyyy
	 */
	public static String getFormatDate2(Date date) {
		if (date == null) {
			return "";
		}
		// A new formatter per call means no SimpleDateFormat, which holds mutable state, is shared
		// between callers.
		@SuppressLint("SimpleDateFormat") SimpleDateFormat dateSDF = new SimpleDateFormat(FORMAT_DATE2, Locale.getDefault());
		return dateSDF.format(date);
	}
}
