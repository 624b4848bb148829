/*
 * Checks DateUtil.getHomePageTime, which turns a timestamp and a "now" into a relative label, and
 * also checks getFormatDate2. The millis helper builds times in the default time zone, so day
 * boundaries are local ones. homePageTime passes seconds, and one test also passes milliseconds.
 */
package cn.prirator.library.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtilTest {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/** 本地时间 2016-03-10 15:00:00 */
	private static final long NOW = millis(2016, Calendar.MARCH, 10, 15, 0, 0);

	private static long millis(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		// clear resets every field, milliseconds included, so the results are exact whole seconds.
		c.clear();
		c.set(year, month, day, hour, minute, second);
		return c.getTimeInMillis();
	}

	private static String homePageTime(long millis, long now) {
		// The division drops milliseconds; every time used here is a whole second, so nothing is
		// lost.
		return DateUtil.getHomePageTime(millis / 1000, TimeUnit.SECONDS, now);
	}

	@Test
	public void withinOneMinuteOrInFutureIsJustNow() {
		assertEquals("刚刚", homePageTime(NOW - 59 * 1000, NOW));
		// A timestamp 10 minutes in the future also gives "刚刚".
		assertEquals("刚刚", homePageTime(NOW + 10 * MINUTE, NOW));
	}

	@Test
	public void minutesUpToOneHourThenHours() {
		assertEquals("1分钟前", homePageTime(NOW - MINUTE, NOW));
		// 59 minutes 59 seconds rounds down to "59分钟前".
		assertEquals("59分钟前", homePageTime(NOW - HOUR + 1000, NOW));
		assertEquals("1小时前", homePageTime(NOW - HOUR, NOW));
		// Midnight to 15:00 is 15 hours on the same day, so the hour form is still used.
		assertEquals("15小时前", homePageTime(millis(2016, Calendar.MARCH, 10, 0, 0, 0), NOW));
	}

	@Test
	public void beforeTodayIsYesterdayThenDate() {
		long now = millis(2016, Calendar.MARCH, 10, 2, 0, 0);
		assertEquals("1小时前", homePageTime(millis(2016, Calendar.MARCH, 10, 0, 30, 0), now));
		// At 02:00, one minute before midnight is already "昨天", even though it is only 2 hours 1
		// minute earlier.
		assertEquals("昨天", homePageTime(millis(2016, Calendar.MARCH, 9, 23, 59, 0), now));
		assertEquals("昨天", homePageTime(millis(2016, Calendar.MARCH, 9, 0, 0, 0), now));
		// Anything before yesterday's start is shown as month.day.year.
		assertEquals("03.08.2016", homePageTime(millis(2016, Calendar.MARCH, 8, 23, 59, 59), now));
	}

	@Test
	public void unitAndEmptyTime() {
		assertEquals("5分钟前", DateUtil.getHomePageTime(NOW - 5 * MINUTE, TimeUnit.MILLISECONDS, NOW));
		// A time of 0 gives an empty string.
		assertEquals("", DateUtil.getHomePageTime(0, TimeUnit.SECONDS, NOW));
	}

	@Test
	public void formatDate2IsMonthDayYear() {
		assertEquals("12.31.2015", DateUtil.getFormatDate2(new Date(millis(2015, Calendar.DECEMBER, 31, 23, 59, 59))));
	}
}
