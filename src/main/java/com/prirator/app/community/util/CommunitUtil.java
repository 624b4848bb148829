/*
 * Static helpers: building the request User-Agent, reading manifest metadata, showing and hiding
 * the soft keyboard, rounding numbers, limiting text length, checking for an installed package,
 * and sending analytics events. Every MobclickAgentEvent overload funnels into the four-argument
 * one, which filters the key, adds a language flag, channel and caller properties, and sends the
 * event to both Umeng and the Tracker. getUserAgent relies on getMetadata for the channel and on
 * CommunityApplication's screen fields, and events read the logged-in user from ConfigManager.
 */
package com.prirator.app.community.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.trackers.Tracker;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 工具类
 * 
 */
public class CommunitUtil {
    /**
     * TAG
     */
    private static final String TAG = "CommunitUtil";

    /**
     * 拼接请求使用的 User-Agent，失败时返回 null
     * @param context
     * @return
     */
    public static String getUserAgent(Context context) {
        // Stays null if any step throws, so callers get null rather than an exception.
        String UserAgent = null;
        try {
            // 应用名称
            String appName = context.getResources().getString(R.string.app_community_name);
            // 获取应用信息
            CommunityApplication.VERNAME_INFO = cn.yohoutils.SystemUtil.getAppVerInfo(context);
            TelephonyManager mTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String szImei = mTelephonyManager.getDeviceId();
            String mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Falls back to the Android ID when no device id is returned.
            if (szImei == null) {
                szImei = mAndroidId;
            }
            // Read as an integer, so a missing key yields the string "0" rather than null.
            String channel = CommunitUtil.getMetadata(context, "YOHO_CHANNEL", true);
            StringBuilder mUserAgent = new StringBuilder();

            // Yields a string shaped like Name/1.2.34 (
            // Model/X;OS/10;Channel/5;Resolution/1920*1080;udid/abc ), with version name and code
            // joined by a dot and height before width.
            mUserAgent.append(appName).append("/").append(CommunityApplication.VERNAME_INFO.mVerName)
                    .append(".").append(CommunityApplication.VERNAME_INFO.mVerCode)
                    .append(" ").append("(")
                    .append(" ").append("Model/")
                    .append(Build.MODEL).append(";")
                    .append("OS/").append(Build.VERSION.RELEASE)
                    .append(";").append("Channel/")
                    .append(channel).append(";")
                    .append("Resolution/")
                    .append(CommunityApplication.SCREEN_H + "*"
                            + CommunityApplication.SCREEN_W)
                    .append(";").append("udid/").append(szImei)
                    .append(" ").append(")");
            UserAgent = mUserAgent.toString();
        } catch (Throwable ex) {
            Logger.e(TAG, "getUserAgent error");
        }
        return UserAgent;
    }

    /**
     * Get Metadata information based on Key.
     * @param context
     *            Context
     * @param key
     *            the Metadata name
     * @param isInter
     *            if the Metadata is integer
     * @return the Metadata value
     */
    public static String getMetadata(Context context, String key, boolean isInter) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest has no meta-data or the package is not found. With isInter,
            // Bundle.getInt gives 0 for a missing or non-integer key, so the result is "0";
            // otherwise a missing key gives null.
            if (ai.metaData != null) {
                String value = null;
                if (isInter) {
                    value = "" + ai.metaData.getInt(key);
                } else {
                    value = ai.metaData.getString(key);
                }

                return value;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return null;
    }

    /**
     * hide keyboard
     * @param et
     */
    public static void hideKeyboard(View et) {
        final InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * 显示输入法
     * @param et
     *            view type of et
     */
    public static void showKeyboard(EditText et) {
        final InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // showing hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Rounds to a whole number with DecimalFormat's default half-even rounding: "12.7" gives "13",
     * "2.5" gives "2", "3.5" gives "4". A null or non-numeric string throws from the BigDecimal
     * constructor.
     */
    public static String removeNumberPoint(String numerStr) {
        BigDecimal number = new BigDecimal(numerStr);
        DecimalFormat df = new DecimalFormat("0");
        String string = df.format(number);
        return string;
    }
    
    /**
     * 输入框限制最大字数：（1） 设置最大字数 ， （2）隐藏超出字数。
     */
    public static void setMaxLength(TextView textView, int max) {
        // Replaces any filters already set on the view, not just adds a length limit.
        InputFilter[] filters = {new InputFilter.LengthFilter(max)};
        textView.setFilters(filters);
    }

    /**
     * 返回 [是否已安装该包, 是否已安装且版本号不低于 298]
     * 
     * @param context
     * @param packageName
     * @return
     */
    public static boolean[] isApkExist(Context context, String packageName) {
        boolean isExistApk[] = {false, false};
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // Stops at the first case-insensitive name match; index 1 can only be true when index 0
        // is. 0x12a is 298.
        for (int i = 0, k = pinfo.size(); i < k; i++) {
            PackageInfo info = pinfo.get(i);
            if (info.packageName.equalsIgnoreCase(packageName)) {
                isExistApk[0] = true;
                if (info.versionCode >= 0x12a) {
                    isExistApk[1] = true;
                }
                break;
            }
        }
        return isExistApk;
    }

    
    public static void MobclickAgentEvent(Context mContext, String key) {
        // These overloads supply YohoAppAgent.C_ID as the channel and/or null properties. A call
        // like MobclickAgentEvent(ctx, key, "x") resolves to the channel overload, not the varargs
        // one, so a lone string is never treated as a property.
        MobclickAgentEvent(mContext, key, YohoAppAgent.C_ID, (Object[]) null);
    }
    
    public static void MobclickAgentEvent(Context mContext, String key, String channel) {
        MobclickAgentEvent(mContext, key, channel, (Object[]) null);
    }
    
    public static void MobclickAgentEvent(Context mContext, String key, Object... tracker_property) {
        MobclickAgentEvent(mContext, key, YohoAppAgent.C_ID, tracker_property);
    }
    
    /**
     * 友盟事件统计封装
     * @param mContext
     * @param key
     * @param channelID
     * @param tracker_property
     */
    public static void MobclickAgentEvent(Context mContext, String key , String channelID, Object... tracker_property) {
        // Events are sent only when the host mode is 3; any other mode drops them silently.
        if(IYohoCommunityConst.IOnlineHost.mMode!=3) {
            return;
        }
        if(TextUtils.isEmpty(key)||mContext==null) {
            return;
        }
        // The Tracker gets the original key, while Umeng gets it with every '!' removed. Keys
        // starting with YOHO_ after that removal are dropped, so "YOHO!_Home" is not sent at all.
        String tracker_event = key;
        key = key.replaceAll("!", "");
        if(key.startsWith("YOHO_")||key.startsWith("YOHO!_")) {
            return;
        }
        
        Map<String, String> map = new HashMap<>();
        // Language flag is "1" when the locale's country is CN and "2" otherwise.
        if(mContext!=null&&mContext.getResources()!=null&&mContext.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            map.put("APP_LANGUAGE", "1");
        } else {
            map.put("APP_LANGUAGE", "2");
        }
        
        if(tracker_property != null) {
            // Properties are read as name/value pairs and must have even length; the language pair
            // is appended so the Tracker receives it too. Null names or values become empty
            // strings in the map, and since the appended pair comes last, a caller-supplied
            // APP_LANGUAGE is overwritten.
            Object[] newTrackerPro = new Object[tracker_property.length+2];
            System.arraycopy(tracker_property, 0, newTrackerPro, 0, tracker_property.length);
            newTrackerPro[tracker_property.length] = "APP_LANGUAGE";
            newTrackerPro[tracker_property.length+1] = map.get("APP_LANGUAGE");
            tracker_property = newTrackerPro;
            for (int i = 0; i < tracker_property.length; i+=2) {
                Object propertyName = tracker_property[i];
                Object propertyValue = tracker_property[i + 1];
                if (propertyValue == null) {
                    propertyValue = "";
                }
                if(propertyName == null) {
                    propertyName = "";
                }
                map.put(propertyName.toString(), propertyValue.toString());
            }
        } else {
            tracker_property = new Object[]{"APP_LANGUAGE", map.get("APP_LANGUAGE")};
        }
        
        // An empty channel leaves C_ID out of the map but is still passed to the Tracker.
        if(!TextUtils.isEmpty(channelID)) {
            map.put("C_ID", channelID);
        }
        
        // Refreshes the analytics user id from the current login before each event.
        if(ConfigManager.isLogined()&&ConfigManager.getUser()!=null) {
            YohoAppAgent.setUserId(ConfigManager.getUser().getUid());
        }
        
        if(map == null||map.size()==0) {
            MobclickAgent.onEvent(mContext, key);
            //Yohoway tracker
            Tracker.onEvent(mContext, tracker_event, channelID);
        } else {
            // Umeng receives the stripped key with the map, while the Tracker receives the
            // original key, the channel and the extended property array.
            MobclickAgent.onEvent(mContext, key, map);
            //Yohoway tracker
            Tracker.onEvent(mContext, tracker_event, channelID, tracker_property);
            
        }
    }
    
    public static void BaiduClickAgentEvent(Context mContext, String key) {
        // Uses the key as both the Baidu event id and its label.
        StatService.onEvent(mContext, key, key);
    }
    
    /**
     * 获取APP当前版本版本号
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        // Looks up a fixed package name rather than the running one, and returns 0 if that package
        // is not installed.
        String packName = "com.prirator.app.community";
        PackageInfo pi = null;
        try {
            pi = ctx.getPackageManager().getPackageInfo(packName, 0);
            versionCode = pi.versionCode; 
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return versionCode;
    }
    
}
