/*
 * Static helpers for an Android app: click debouncing, random picks among five block drawables,
 * network and installed-package checks, relative and clock-style time strings, HTML image-source
 * extraction, analytics event forwarding and CPU ABI detection. The only mutable state is
 * lastClickTime, which only isFastDoubleClick reads and writes. Every analytics overload funnels
 * into the four-argument MobclickAgentEvent, which adds a language flag and channel ID before
 * calling MobclickAgent and Tracker. ABI detection goes from getRuntimeAbi to isIaDevice and
 * is64bitDevice, and both of those call getDeviceAbi. The duration helpers split a millisecond
 * difference by repeated modulo and pad each part with addZero.
 */
package cn.prirator.news.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.trackers.Tracker;
import cn.prirator.magazine.R;
import cn.prirator.news.IYohoBoyConst;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.prirator.app.community.CommunityApplication;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description: 常用 的Util，将一些常用的，不知道放在哪个函数或模块里的函数方法工具
 */

public class CommonUtils {

    /**
     * Time in milliseconds of the last click accepted by isFastDoubleClick, shared by every caller
     * in the process; 0 means no click yet, so the first call is always accepted.
     */
    private static long lastClickTime = 0;

	/**
     * 防止快速点击
	 * @return
     */
	public static boolean isFastDoubleClick()  {
		long time = System.currentTimeMillis();
	    // A tap within 500 ms of the last accepted one counts as a double click and does not move
	    // lastClickTime, so the window is measured from the last accepted tap. Example: accepted
	    // at 1000, then taps at 1300 (rejected, 300 ms) and 1600 (accepted, 600 ms).
	    if (time - lastClickTime < 500) {
	        return true;
	    }
	    lastClickTime = time;
	    return false;
	}
	/**
	 * 随机数生成
	 * @return
	 */
	public static int createFiveRandowNum(){
		Random random = new Random();
		// Uses a new Random on each call; nextInt(5) gives a value from 0 to 4 inclusive.
		int ran1 = random.nextInt(5);
		return ran1;
	}
	
	/**
	 * 随机生成value色块
	 * @return
	 */
	public static int createRandomBlock(Context context){
		Random random = new Random();
		// Each of the values 0 to 4 picks one drawable with equal chance; 4 reaches the final else
		// branch.
		int num = random.nextInt(5);
		int colorValue = 0;
		if(num==0){
			colorValue = R.drawable.block_color;
		}else if(num==1){
			colorValue = R.drawable.block_color1;
		}else if(num==2){
			colorValue = R.drawable.block_color2;
		}else if(num==3){
			colorValue = R.drawable.block_color3;
		}else {
			colorValue = R.drawable.block_color4;
		}
		return colorValue;
	}
    
    /**
     * 判断当前网络环境是否是WiFi
     * @param mContext
     * @return
     */
    public static boolean isWifi(Context mContext) {
        // A null context gives false. Otherwise the result is true only when an active network
        // exists and its type is TYPE_WIFI, so no connection or a mobile connection both give
        // false.
        if (mContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (activeNetInfo != null
                    && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符串是否为空
     *
     * @param string
     * @return
     */
    public static boolean stringIsEmpty(String string) {
        boolean empty = true;
        // Only null and "" count as empty; a string of spaces is not empty.
        if (string != null && !"".equals(string)) {
            empty = false;
        }
        return empty;
    }
    
    /**
     * 格式化日中时间
     *
     * @param timeStr
     * @return
     */
    public static String getStandardDate(String timeStr) {

    	StringBuffer sb = new StringBuffer();

    	// timeStr is taken as epoch seconds, and a non-numeric value throws NumberFormatException.
    	// time is the elapsed milliseconds since then; month counts 30 days and year counts 12 ×
    	// 30 = 360 days, and each count is truncated.
    	long t = Long.parseLong(timeStr);
    	long time = System.currentTimeMillis() - (t * 1000);
    	long mill = (long) (time / 1000);//秒前
    	long minute = (long) (time / 60 / 1000.0f);//分钟前
    	long hour = (long) (time / 60 / 60 / 1000.0f);//小时
    	long day = (long) (time / 24 / 60 / 60 / 1000.0f);//天前
    	long week = (long) (time / 7 / 24 / 60 / 60 / 1000.0f);//周前
    	long month = (long) (time / 30 / 24 / 60 / 60 / 1000.0f);//月前
    	long year = (long) (time / 12 / 30 / 24 / 60 / 60 / 1000.0f);//年前        
    	
    	// A tier is used only when its count is at least 2 (count - 1 > 0), so a count of exactly
    	// 1 falls through to the next smaller unit. Inside a tier, an overflow is capped at one of
    	// the larger unit. Example: 90 minutes gives hour = 1, so the minute tier runs, minute =
    	// 90 ≥ 60, and the result is "1 hour ago". 8 days gives week = 1, so the day tier runs and
    	// gives "1 week ago".
    	if (year - 1 > 0) {
    		sb.append(year + " years");
    	} else if (month - 1 > 0) {
    		if (month >= 12) {
				sb.append("1 year");
			} else {
				sb.append(month + " months");
			}
    	} else if (week - 1 > 0) {
    		if (week >= 4) {
				sb.append("1 month");
			} else {
				sb.append(week + " weeks");
			}
    	} else if (day - 1 > 0) {
    		if (day >= 7) {
				sb.append("1 week");
			} else {
				sb.append(day + " days");
			}
    	} else if (hour - 1 > 0) {
    		if (hour >= 24) {
				sb.append("1 day");
			} else {
				sb.append(hour + " hours");
			}
    	} else if (minute - 1 > 0) {
    		if (minute >= 60) {
				sb.append("1 hour");
			} else {
				sb.append(minute + " minutes");
			}
    	} else if (mill - 1 > 0) {
    		if (mill >= 60) {
				sb.append("1 minute");
			}
    	} 
    	sb.append(" ago");
    	return sb.toString();
	}
    
    /**
     * Builds a fresh formatter on each call with the default locale and time zone.
     */
    private static SimpleDateFormat newSimpleDateFormat(String pattern) {
		@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf;
	}

    /**
     * postTime is epoch milliseconds, since it is compared directly with getTimeInMillis. A null
     * or empty value returns null. A value that fails to parse leaves createTime at 0, which
     * reaches the MM.dd.yyyy branch and formats epoch 0.
     */
    public static String getPostFormatTime(String postTime) {
        String result = null;

        if (!TextUtils.isEmpty(postTime)) {
            long createTime = 0;
            Calendar now = Calendar.getInstance();
            try {
                createTime = Long.parseLong(postTime);
            } catch (Throwable e) {
            }

            long nowMillis = now.getTimeInMillis();

            long inOneMinTime = nowMillis - 1000L * 60L;
            long inOneHourTime = nowMillis - 1000L * 60L * 60L;
            // Today's local midnight, found by subtracting the current hour, minute and second
            // from now; the milliseconds within the current second are not removed. inLastDayTime
            // is one day earlier, yesterday's midnight.
            long inOneDayTime = nowMillis - now.getTime().getHours() * 60 * 60 * 1000
                    - now.getTime().getMinutes() * 60 * 1000 - now.getTime().getSeconds() * 1000
                    ;
            long inLastDayTime = nowMillis - now.getTime().getHours() * 60 * 60 * 1000
                    - now.getTime().getMinutes() * 60 * 1000 - now.getTime().getSeconds() * 1000
                    - 24L * 60L * 60L * 1000L;
            // Tiers in order: within the last minute or in the future gives the right-now string;
            // within the last hour gives whole minutes; since today's midnight gives whole hours;
            // since yesterday's midnight gives the last-day string; anything older gives
            // MM.dd.yyyy. Example: at 15:30, a post from 13:10 is 140 minutes old, so it gets
            // hours = 140 / 60 = 2.
            if (createTime < inOneMinTime) {
                if (createTime >= nowMillis) {
                    result = CommunityApplication.getContext().getString(R.string.post_time_right_now);
                } else {
                    if (createTime >= inOneHourTime) {
                        result = String.format(CommunityApplication.getContext().getString(R.string.post_time_in_one_hour),
                                "" + (nowMillis - createTime) / 1000L / 60L);
                    } else {
                        if (createTime >= inOneDayTime) {
                            result = String.format(CommunityApplication.getContext().getString(R.string.post_time_in_one_day),
                                    "" + (nowMillis - createTime) / 1000L / 60L / 60L);
                        } else {
                            if (createTime >= inLastDayTime) {
                                result = CommunityApplication.getContext().getString(R.string.post_time_in_last_day);
                            } else {
                                result = newSimpleDateFormat("MM.dd.yyyy").format(createTime);
                            }
                        }
                    }
                }
            } else {
                // Posts from the last minute, and timestamps in the future, end here.
                result = CommunityApplication.getContext().getString(R.string.post_time_right_now);
            }
        }

        return result;
    }


    /**
     * 验证手机号合法性
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits beginning with 13x, 15x other than 154, or 18x. For example
        // "15012345678" matches and "15412345678" does not. Passing null throws from matcher.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    public static ArrayList<String> getHtmlImages(String content) {
        ArrayList<String> images = new ArrayList<String>();

        // Matches each img tag that has a double-quoted src. The whole matched tag goes to
        // getBetweenText, which returns the value of its first src attribute.
        final Pattern pattern = Pattern.compile("<img.*?src=\\\"([^\\\"]+)\\\"(.*?)>");
        final Matcher m = pattern.matcher(content);
        int i = 0;
        while (m.find()) {
            images.add(CommonUtils.getBetweenText(m.group(), "src=\"", "\""));
            // i is the index of the entry just added, used only to log it.
            Log.d("", "---->>" + images.get(i));
            i++;
        }
        return images;
    }

    public static String getBetweenText(String text, String front, String behind) {
        // Returns the text between the first front and the next behind after it, or null when
        // either marker is missing. Example: ("a src=\"x.jpg\" b", "src=\"", "\"") gives "x.jpg".
        int start = text.indexOf(front);
        int end = start == -1 ? -1 : text.indexOf(behind, start + front.length());
        return end == -1 ? null : text.substring(start + front.length(), end);
    }

    public static String getTextLeft(String text, String tagText) {

        // Returns the text before the first tagText. If tagText is absent, indexOf gives -1 and
        // substring throws StringIndexOutOfBoundsException.
        return (text.substring(0, text.indexOf(tagText)));
    }

    public static String getTextRight(String text, String tagText) {

        // Returns the text after the first tagText. If tagText is absent, indexOf gives -1, so the
        // cut starts at tagText.length() - 1; for "ab" that is index 1.
        return (text.substring(text.indexOf(tagText) + tagText.length()));
    }

    /**
     * 检查packagename所对应的apk是否安装
     *
     * @param context
     * @param packagename
     * @return
     */
    public static boolean isInstalledApp(Context context, String packagename) {
        boolean isInstalledApp = false;
        PackageManager pm = context.getPackageManager();
        // Scans the list of installed packages in order and stops at the first exact name match.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo pak = packageInfoList.get(i);
            if (pak.applicationInfo.packageName.equals(packagename)) {
                isInstalledApp = true;
                break;
            }
        }
        return isInstalledApp;

    }

    /**
     * 友盟 事件埋点
     *
     * @param context
     * @param eventName 事件名称
     */
    public static void MobclickAgentEvent(Context context, String eventName) {
        // These three overloads all delegate to the four-argument version, using YohoAppAgent.C_ID
        // as the default channel and/or null extras. A call with exactly one extra String binds to
        // the channelID overload, not the varargs one, because Java tries fixed-arity methods
        // first.
        MobclickAgentEvent(context, eventName, YohoAppAgent.C_ID, null);
    }

    /**
     * 友盟 事件埋点
     *
     * @param context
     * @param eventName 事件名称
     * @param channelID 渠道ID
     */
    public static void MobclickAgentEvent(Context context, String eventName, String channelID) {
        MobclickAgentEvent(context, eventName, channelID, null);
    }

    /**
     * 友盟 事件埋点
     *
     * @param context
     * @param eventName 事件名称
     * @param params    参数列表
     */
    public static void MobclickAgentEvent(Context context, String eventName, Object... params) {
        MobclickAgentEvent(context, eventName, YohoAppAgent.C_ID, params);
    }

    /**
     * 友盟 事件埋点
     *
     * @param context
     * @param eventName   事件名称
     * @param channelID   渠道ID
     * @param extraParams 参数列表，按名称、值成对排列
     */
    public static void MobclickAgentEvent(Context context, String eventName, String channelID, Object... extraParams) {
        // Nothing is sent unless mMode equals 3 and the event name is non-empty.
        if (IYohoBoyConst.IRequestConst.mMode == 3 && !TextUtils.isEmpty(eventName)) {
            // Tracker keeps the original name, while MobclickAgent gets the name with every '!'
            // removed. Names that start with "YOHO_" after removal are dropped; for example
            // "YOHO!_OPEN" becomes "YOHO_OPEN" and is not sent.
            String trackerEventName = eventName;
            eventName = eventName.replaceAll("!", "");
            //全局替换!后以YOHO_为开头的事件不上传
            if (eventName.startsWith("YOHO_") || eventName.startsWith("YOHO!_")) {
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            // APP_LANGUAGE is "1" when the locale's country code is CN and "2" for any other
            // country.
            if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                map.put("APP_LANGUAGE", "1");
            } else {
                map.put("APP_LANGUAGE", "2");
            }
            Object[] params = null;
            // params is the array forwarded to Tracker: the caller's name/value pairs followed by
            // the APP_LANGUAGE pair. For example, extras {"ID", "7"} become {"ID", "7",
            // "APP_LANGUAGE", "1"}.
            if (extraParams == null || extraParams.length == 0) {
                params = new Object[2];
                params[0] = "APP_LANGUAGE";
                params[1] = map.get("APP_LANGUAGE");
            } else {
                params = new Object[extraParams.length + 2];
                System.arraycopy(extraParams, 0, params, 0, extraParams.length);
                params[params.length - 2] = "APP_LANGUAGE";
                params[params.length - 1] = map.get("APP_LANGUAGE");
                // Steps through params two entries at a time, using the i++ in the body plus the
                // loop's own increment. A null name or value becomes "", and a repeated name keeps
                // the later value. The final pair writes APP_LANGUAGE again with the same value.
                for (int i = 0; i < params.length; i++) {
                    Object param_name = params[i];
                    Object param_value = params[i + 1];
                    if (param_value == null) param_value = "";
                    if (param_name == null) param_name = "";
                    map.put(param_name.toString(), param_value.toString());
                    i++;
                }
            }
            // C_ID goes only into the map. Tracker receives channelID as its own argument instead.
            if (!TextUtils.isEmpty(channelID)) {
                map.put("C_ID", channelID);
            }
            //更改埋点设置uuid 为userid
            if (AccountsManager.isLogined(context) && AccountsManager.getUser(context) != null) {
                YohoAppAgent.setUserId(AccountsManager.getUser(context).getUid());
            }

            // The filtered name with the map goes to MobclickAgent; the original name, channel and
            // params go to Tracker.
            if (map == null || map.size() == 0) {
                MobclickAgent.onEvent(context, eventName);
                Tracker.onEvent(context, trackerEventName, channelID);
            } else {
                MobclickAgent.onEvent(context, eventName, map);
                Tracker.onEvent(context, trackerEventName, channelID, params);
            }
        }
    }

    /**
     * 百度统计 事件埋点
     *
     * @param mContext
     * @param eventName 事件名称
     */
    public static void BaiduClickAgentEvent(Context mContext, String eventName) {
        // Sends eventName as both the event ID and its label.
        StatService.onEvent(mContext, eventName, eventName);
    }

    /**
     * 计算给定毫秒时间戳到当前时间的时长，返回HH:mm:ss或mm:ss格式的字符串
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime2HM(long time) {
        String timeF = "";
        // Both instants are formatted to "yyyy-MM-dd HH:mm:ss" and parsed back, which drops
        // milliseconds before subtracting. If parsing fails, diff stays 0 and the result is
        // "00:00".
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String startTime = formatter.format(new Date(time));
        String endTime = formatter.format(new Date());

        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff = 0;
        try {
            // 获得两个时间的毫秒时间差异
            diff = formatter.parse(endTime).getTime()
                    - formatter.parse(startTime).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l = diff / nd;
        // Hours are taken modulo one day, so longer spans wrap. Example: 25 h 3 min 4 s gives hour
        // = 1, min = 3, sec = 4.
        long hour = diff % nd / nh;
        long min = diff % nd % nh / nm;
        long sec = diff % nd % nh % nm / ns;

        // The hour part is shown only when it is non-zero. Example: 45 min 7 s gives "45:07", and
        // 1 h 2 min 3 s gives "01:02:03".
        if (hour > 0) {
            timeF = addZero(hour) + ":" + addZero(min) + ":"
                    + addZero(sec);
        } else {
            timeF = addZero(min) + ":" + addZero(sec);
        }
        return timeF;
    }

    /**
     * 计算两个毫秒时间戳之间的时长，返回HH:mm:ss或mm:ss格式的字符串
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String compareTime(long time, long time1) {
        String timeF = "";
        // Works the same way as formatTime2HM, but the end instant is time1 instead of the current
        // time.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String startTime = formatter.format(new Date(time));
        String endTime = formatter.format(new Date(time1));

        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff = 0;
        try {
            // 获得两个时间的毫秒时间差异
            diff = formatter.parse(endTime).getTime()
                    - formatter.parse(startTime).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l = diff / nd;
        long hour = diff % nd / nh;
        long min = diff % nd % nh / nm;
        long sec = diff % nd % nh % nm / ns;

        if (hour > 0) {
            timeF = addZero(hour) + ":" + addZero(min) + ":"
                    + addZero(sec);
        } else {
            timeF = addZero(min) + ":" + addZero(sec);
        }
        return timeF;
    }

    /**
     * 获取当前时间.
     *
     * @return
     */
    public static String getNowTime() {
        // Uses the default locale and time zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ordertime = format.format(new Date());
        return ordertime;
    }

    /**
     * 计算两个时间字符串的差值，按type返回其中的小时(1)、分钟(2)或秒(3)部分
     *
     * @param startTime
     * @param endTime
     * @param FormatStr 时间字符串的格式，如 "yyyy-MM-dd HH:mm:ss"
     * @return
     */
    public static int compareDateForHourMS(String startTime, String endTime, String FormatStr, int type) {
        int result = 0;
        // FormatStr must describe both strings. If parsing fails, diff stays 0 and the result is
        // 0; a type other than 1, 2 or 3 also gives 0. Parts wrap within their unit. Example: a
        // gap of 1 day 2 h 30 min gives 2 for type 1 and 30 for type 2.
        SimpleDateFormat sd = new SimpleDateFormat(FormatStr);
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数
        long ns = 1000;// 一秒钟的毫秒数
        long diff = 0;
        try {
            // 获得两个时间的毫秒时间差异
            diff = sd.parse(endTime).getTime()
                    - sd.parse(startTime).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        long l = diff / nd;
        long hour = diff % nd / nh;
        long min = diff % nd % nh / nm;
        long sec = diff % nd % nh % nm / ns;

        if (type == 1) {
            result = (int) hour;
        } else if (type == 2) {
            result = (int) min;
        } else if (type == 3) {
            result = (int) sec;
        }

        return result;
    }

    public static String addZero(long min) {
        String str = "";
        // Pads values under 10 to two digits, so 7 gives "07"; 12 or 125 are returned unchanged.
        if (min < 10) {
            str = "0" + min;
        } else {
            str = min + "";
        }
        return str;
    }

    /**
     * 根据秒级时间戳返回MM.dd.yyyy格式的日期字符串
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTime2Date(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd.yyyy");
        // time is in seconds, so 86400 becomes 86,400,000 ms. The result is formatted in the
        // default time zone.
        long date = time * 1000;//秒值转换成毫秒值
        String day = sdf.format(new Date(date));
        return day;
    }

    /**
     * check if the app is running in the background
     */
    public static boolean checkAppIsRunningBackground(Activity activity) {
        ActivityManager mActivityManager
                = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the topmost running task. The result is false only when that task's top
        // activity belongs to this activity's package; an empty task list counts as background.
        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return true;
        }
        ComponentName componentName = tasks.get(0).topActivity;
        String packageName = componentName.getPackageName();
        if (packageName != null && packageName.equals(activity.getPackageName())) {
            return false;
        }
        return true;
    }

    public static String getRuntimeAbi() {
        String sRuntimeAbi;
        try {
            // From API 21 on, this throws NoSuchFieldError on purpose, so the catch block, which
            // also runs if CPU_ABI is absent, decides from os.arch. Both paths reduce the value to
            // one of four ABI names and throw RuntimeException for any value not listed. Example:
            // "armeabi" maps to "armeabi-v7a".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21 及以上改用 os.arch 判断
                throw new NoSuchFieldError();
            }

            String abi = Build.CPU_ABI.toLowerCase();
            switch (abi) {
                case "armeabi-v7a":
                case "armeabi":
                    abi = "armeabi-v7a";
                    break;
                case "arm64-v8a":
                    abi = "arm64-v8a";
                    break;
                case "x86":
                    abi = "x86";
                    break;
                case "x86_64":
                    abi = "x86_64";
                    break;
                default:
                    throw new RuntimeException("Unexpected CPU_ABI: " + abi);
            }
            sRuntimeAbi = abi;
        } catch (NoSuchFieldError e) {
            String arch = System.getProperty("os.arch").toLowerCase();
            switch (arch) {
                case "armv7l":
                case "armeabi":
                case "armeabi-v7a":
                    sRuntimeAbi = "armeabi-v7a";
                    break;
                case "armv8l":
                case "aarch64":
                case "armv8":
                case "arm64":
                    // A 64-bit arch string gives the 64-bit ABI only when the device's primary ABI
                    // is 64-bit. Example: "aarch64" with device ABI "armeabi-v7a" gives
                    // "armeabi-v7a".
                    sRuntimeAbi = (is64bitDevice() ? "arm64-v8a" : "armeabi-v7a");
                    break;
                case "x86":
                case "i386":
                case "i686":
                case "ia32":
                    sRuntimeAbi = "x86";
                    break;
                case "x86_64":
                case "x64":
                    sRuntimeAbi = (is64bitDevice() ? "x86_64" : "x86");
                    break;
                default:
                    throw new RuntimeException("Unexpected os.arch: " + arch);
            }
        }


        // When the device's primary ABI is x86 or x86_64, an ARM result is replaced by the Intel
        // ABI of the same width, so "arm64-v8a" becomes "x86_64".
        if (sRuntimeAbi.equals("armeabi-v7a")) {
            if (isIaDevice())
                sRuntimeAbi = "x86";
        } else if (sRuntimeAbi.equals("arm64-v8a")) {
            if (isIaDevice())
                sRuntimeAbi = "x86_64";
        }
        return sRuntimeAbi;
    }

    /**
     * Returns the first, preferred entry of Build.SUPPORTED_ABIS, lowercased; that field exists
     * from API 21. On older runtimes, NoSuchFieldError leads to running "getprop
     * ro.product.cpu.abi" and reading its first output line. An IOException is rethrown as
     * RuntimeException.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getDeviceAbi() {
        String sDeviceAbi;
        try {
            sDeviceAbi = Build.SUPPORTED_ABIS[0].toLowerCase();
        } catch (NoSuchFieldError e) {
            try {
                Process process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
                InputStreamReader ir = new InputStreamReader(process.getInputStream());
                BufferedReader input = new BufferedReader(ir);
                sDeviceAbi = input.readLine().toLowerCase();
                input.close();
                ir.close();
            } catch (IOException ioe) {
                throw new RuntimeException("Can not detect device's ABI");
            }
        }
        return sDeviceAbi;
    }

    /**
     * Reads the device ABI again on each call, with no caching; x86 and x86_64 count as Intel.
     */
    public static boolean isIaDevice() {
        String abi = getDeviceAbi();
        return abi.equals("x86") || abi.equals("x86_64");
    }

    /**
     * True for arm64-v8a or x86_64, read fresh from getDeviceAbi on each call.
     */
    public static boolean is64bitDevice() {
        String abi = getDeviceAbi();
        return abi.equals("arm64-v8a") || abi.equals("x86_64");
    }
}
