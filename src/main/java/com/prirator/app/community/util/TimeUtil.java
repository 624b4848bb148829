package com.prirator.app.community.util;

import android.text.TextUtils;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    
    private static final String TAG = "TimeUtil";
    
    private static SimpleDateFormat newSimpleDateFormat(final String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf;
    }
    
    /**
     * @param postTime
     *            post create time
     * @return formatted time.
     *         1 if post created within the last minute or later, show "Right Now"
     *         2 if post created between 1 hour and 1 minute ago, show "Created 1
     *         Min(s) ago"
     *         3 if post created between 24 hours and 1 hour ago, show the
     *         "last day" text when it was on an earlier day, otherwise "Created 1
     *         Hour(s) ago"
     *         4 if post created before 24 hour, show "MM.dd.yyyy"
     */
    public static String getPostFormatTime(final String postTime) {
        // Null or empty input returns null.
        String result = null;
        if (!TextUtils.isEmpty(postTime)) {
            Calendar now = Calendar.getInstance();
            
            // Unparseable input leaves createTime at 0. That falls into the oldest branch and is
            // shown as the epoch date.
            long createTime = 0;
            try {
                createTime = Long.parseLong(postTime);
            } catch (Throwable e) {
            }
            
            long nowMillis = now.getTimeInMillis();
            // Example: with nowMillis = 100,000,000, the bounds are 99,940,000 (one minute ago),
            // 96,400,000 (one hour ago) and 13,600,000 (one day ago).
            long InOneMinTime = nowMillis - 1 * 60 * 1000;
            long inOneHourTime = nowMillis - 60 * 60 * 1000;// the time in 1
                                                            // hour ago.
            long inOneDayTime = nowMillis - 60 * 60 * 1000 * 24; // the time
                                                                 // in 24 hour
                                                                 // ago.
            if ((createTime < InOneMinTime) && (createTime < nowMillis)) {
                // Older than a minute but within the hour. Minutes are rounded down, so 150
                // seconds ago shows 2.
                if (createTime >= inOneHourTime) {
                    
                    result = String.format(CommunityApplication.getContext().getString(R.string.post_time_in_one_hour),
                            (nowMillis - createTime) / 1000 / 60);
                    
                } else if (createTime >= inOneDayTime) {
                    
                    // Only reached when the parse above succeeded, so this value equals
                    // createTime.
                    long lt = new Long(postTime);
                    Date date = new Date(lt);
                    Calendar createTimeCalendar = Calendar.getInstance();
                    createTimeCalendar.setTime(date);
                    int day = createTimeCalendar.get(Calendar.DAY_OF_MONTH);
                    // within 24 hours, a different day of month means the previous day
                    if (now.get(Calendar.DAY_OF_MONTH) != day) {
                        result = CommunityApplication.getContext().getString(R.string.post_time_in_last_day);
                    } else {
                        // Same calendar day. Hours are rounded down, so 5 h 59 min ago shows 5.
                        result = String.format(CommunityApplication.getContext()
                                .getString(R.string.post_time_in_one_day), (nowMillis - createTime) / 1000 / 60 / 60);
                    }
                    
                } else {
                    // A new instance is built per call, because SimpleDateFormat is not
                    // thread-safe. Default locale and time zone apply.
                    result = newSimpleDateFormat("MM.dd.yyyy").format(createTime);
                }
            } else {
                // Covers both the last minute and creation times in the future.
                result = CommunityApplication.getContext().getString(R.string.post_time_right_now);
            }
        }
        return result;
    }
}
