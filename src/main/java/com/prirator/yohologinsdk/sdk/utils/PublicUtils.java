/*
 * Static helpers for a login SDK: a random-prefixed timestamp string, MD5 hex hashing,
 * network-state detection, a blocking HTTP GET, device identifiers, phone number checks, two
 * user-agent strings, manifest metadata reading, analytics event reporting and post-login
 * handling. The network-state codes feed both getNetworkState and isNetworkAvailable, and doLogin
 * calls isNetworkAvailable to add an offline warning. md5 relies on bytes2Hex, HttpGetByClient
 * builds a fresh client through getNewHttpClient on each call, and both user-agent builders start
 * from getDevicedID. The shorter MobclickAgentEvent overloads all funnel into the four-argument
 * form, filling in YohoAppAgent.C_ID or a null parameter array. doLogin reads a shared-preferences
 * flag plus the callback and intent map held in GlobalValus, so those must be set before a login
 * result is handled.
 */
package com.prirator.yohologinsdk.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.trackers.Tracker;
import cn.yohoutils.Model.VersionBaseInfo;
import cn.yohoutils.SafetyUtil;
import cn.yohoutils.SystemUtil;

import com.umeng.analytics.MobclickAgent;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.GlobalValus;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.loginandregist.ui.AssociatePhoneActivity;
import com.prirator.yohologinsdk.sdk.loginandregist.ui.LoginAndRegisterActivity;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.io.IOException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PublicUtils {
    /**
     * The three codes returned by getNetworkState; isNetworkAvailable compares against
     * NETWORK_STATE_NOT_CONNECTED, so the codes must stay distinct from each other.
     */
    public static int NETWORK_STATE_NOT_CONNECTED = 0;
    public static int NETWORK_STATE_CONNECT_WITH_WIF = 1;
    public static int NETWORK_STATE_CONNECT_WITH_MOBILE = 2;


    /**
     * Yields a decimal number from 0 to 999 with no zero padding, so the prefix is one to three
     * characters long.
     */
    private static String getThree() {
        Random rad = new Random();
        return "" + rad.nextInt(1000);
    }

    /**
     * 获取随机数前缀加当前时间的毫秒值
     */
    public static String getCurrentTimeStr() {
        // Example: a draw of 42 and a clock reading of 123456 give "42123456"; because the prefix
        // width varies, the two parts cannot be split apart reliably.
        return getThree() + System.currentTimeMillis();
    }

    /**
     * 计算MD5的散列字符串
     */
    public static String md5(byte[] bt) {
        // strDes stays null if MD5 is unavailable, so callers get null instead of an exception.
        String strDes = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bt);
            // An MD5 digest is 16 bytes, so a successful result is 32 lowercase hex characters.
            strDes = bytes2Hex(md.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return strDes;
    }

    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255; byte -1 becomes 255 and prints
            // as "ff" instead of "ffffffff".
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            // Single-digit values get a leading zero so every byte takes exactly two characters,
            // e.g. 10 becomes "0a".
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    /**
     * 判断网络是否连接, true 网络已连接, false 网络未连接
     */
    public static boolean isNetworkAvailable(Context c) {
        // An active network that is neither mobile nor wifi leaves getNetworkState at not
        // connected, so this returns false for it.
        return (getNetworkState(c) != NETWORK_STATE_NOT_CONNECTED);
    }

    /**
     * 判断当前网络连接提供者
     *
     * @param c 上下文对象(必须)
     * @return 连接状态(例：NETWORK_STATE_NOT_CONNECTED 网络未连接,NETWORK_STATE_CONNECT_WITH_WIF WIFI网络, NETWORK_STATE_CONNECT_WITH_MOBILE 移动网络)
     */
    public static int getNetworkState(Context c) {
        int result = NETWORK_STATE_NOT_CONNECTED;
        try {
            ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkinfo = manager.getActiveNetworkInfo();
                // No active network and a network reporting itself unavailable both map to not
                // connected.
                if (networkinfo == null || !networkinfo.isAvailable()) {
                    result = NETWORK_STATE_NOT_CONNECTED;
                } else {
                    // 是否为移动网络
                    if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        result = NETWORK_STATE_CONNECT_WITH_MOBILE;
                    }
                    // 是否为WIF网络
                    else if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        result = NETWORK_STATE_CONNECT_WITH_WIF;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing network-state permission, is reported as not
            // connected instead of propagating.
            result = NETWORK_STATE_NOT_CONNECTED;
        }
        return result;
    }

    /**
     * 发送Get请求
     *
     * @param url 请求URL地址
     * @return 服务器返回结果字符串
     * @throws ClientProtocolException Http网络协议异常,请检查请求URL
     * @throws IOException             网络IO异常
     */
    public static synchronized String HttpGetByClient(String url) throws ClientProtocolException, IOException {
        String strResult;
        String URL = url;
        // The method is synchronized on the class, so only one request runs at a time across all
        // callers, and each call builds a new client.
        HttpGet httpRequest = new HttpGet(URL);
        HttpClient httpclient = getNewHttpClient();

        HttpResponse httpResponse;

        httpResponse = httpclient.execute(httpRequest);
        // The whole body is read as text whatever the status code, so error pages come back as
        // ordinary strings.
        strResult = EntityUtils.toString(httpResponse.getEntity());

        return strResult;
    }

    public static HttpClient getNewHttpClient() {
        try {
            // The library's default SSL factory serves https on port 443, and plain sockets serve
            // http on port 80.
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // A thread-safe connection manager lets the returned client be used from several
            // threads.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // If setup throws, a default client is returned, so callers always receive a non-null
            // client.
            return new DefaultHttpClient();
        }
    }


    /**
     * 获取设备唯一标识
     */
    public static String getDevicedID(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = mTelephonyManager.getDeviceId();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to ANDROID_ID when the telephony id is null; if both are null the result is
        // null.
        if (deviceId == null) {
            deviceId = androidId;
        }
        return deviceId;
    }

    /**
     * 验证手机号是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // Matches 11 digits starting 13, 15, 17 or 18, where the third digit after 15 may be
        // anything but 4; "15812345678" passes, "15412345678" does not.
        Pattern p = Pattern
                .compile("^((17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        boolean isNumber = m.matches();
        if (!isNumber) {
            // Strings failing the pattern may still pass this broader check, so the overall test
            // is looser than the pattern alone.
            isNumber = PhoneNumberUtils.isGlobalPhoneNumber(mobiles);
        }
        return isNumber;
    }

    public static String getYohoMagazineUserAgent(Context context) {
        VersionBaseInfo versionInfo = SystemUtil.getAppVerInfo(context);
        // VERNAME stays null when version info is unavailable, and then "null" ends up in the app
        // field.
        String VERNAME = null;
        if (versionInfo != null) {
            VERNAME = versionInfo.mVerName;
        }
        String appNameEn = "Yoho!Boys";
        // Seconds rather than milliseconds, and the same value goes into both the checksum input
        // and the output.
        long curTime = System.currentTimeMillis() / 1000;
        String UDID = getDevicedID(context);
        // Hashes the device id, the seconds value and a fixed suffix joined by underscores; the
        // first two user-agent fields repeat those same inputs.
        String checkSum = SafetyUtil.encryptStringToMd5(UDID + "_" + curTime + "_" + "YOUR_CHECKSUM_SALT", "32");
        StringBuilder mUserAgent = new StringBuilder();
        // Produces eight comma-separated fields: id, seconds, checksum, model, width x height from
        // GlobalValus, "Android " plus release, app name plus version, and "+8".
        mUserAgent.append(UDID).append(",").append(curTime).append(",").append(checkSum).append(",")
                .append(Build.MODEL).append(",").append(GlobalValus.SCREEN_W + "x" + GlobalValus.SCREEN_H).append(",")
                .append("Android " + Build.VERSION.RELEASE).append(",").append(appNameEn).append(" " + VERNAME).append(",").append("+8");
        return mUserAgent.toString();
    }

    /**
     * Overwritten by getYohoBuyUserAgent on each call, so it holds the version info read most
     * recently.
     */
    public static VersionBaseInfo VERNAME_INFO;

    public static String getYohoBuyUserAgent(Context context) {
        String appName = "yoho!buy";
        VERNAME_INFO = SystemUtil.getAppVerInfo(context);
        String UDID = getDevicedID(context);
        // The channel is read as an int and turned into text; a key absent from existing metadata
        // gives "0", while no metadata at all gives null.
        String channel = getMetadata(context, "YOHO_CHANNEL", true);
        StringBuilder mUserAgent = new StringBuilder();
        // Shape: name/verName.verCode ( Model/..;OS/..;Channel/..;Resolution/height*width;udid/..
        // ), with height first, the reverse of the other builder's width x height.
        mUserAgent.append(appName).append("/").append(VERNAME_INFO.mVerName).append(".").append(VERNAME_INFO.mVerCode).append(" ( ")
                .append("Model/").append(Build.MODEL).append(";").append("OS/").append(Build.VERSION.RELEASE).append(";")
                .append("Channel/").append(channel).append(";").append("Resolution/").append(GlobalValus.SCREEN_H + "*" + GlobalValus.SCREEN_W)
                .append(";").append("udid/").append(UDID).append(" )");
        return mUserAgent.toString();
    }

    public static String getMetadata(Context context, String name, boolean type) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // type true reads an int and converts it to a string; false reads a string value
                // directly.
                return type ? "" + appInfo.metaData.getInt(name) : appInfo.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Reached when the package lookup fails or the app declares no metadata.
        return null;
    }


    /**
     * 第三方统计
     *
     * @param context
     * @param eventName
     */
    public static void MobclickAgentEvent(Context context, String eventName) {
        // Uses the channel id from YohoAppAgent.C_ID when none is given.
        MobclickAgentEvent(context, eventName, YohoAppAgent.C_ID, null);
    }

    /**
     * 第三方统计
     *
     * @param context
     * @param eventName
     * @param channelID
     */
    public static void MobclickAgentEvent(Context context, String eventName, String channelID) {
        MobclickAgentEvent(context, eventName, channelID, null);
    }

    /**
     * 第三方统计
     *
     * @param context
     * @param eventName
     * @param params
     */
    public static void MobclickAgentEvent(Context context, String eventName, Object[] params) {
        MobclickAgentEvent(context, eventName, YohoAppAgent.C_ID, params);
    }

    /**
     * 第三方统计
     *
     * @param context
     * @param eventName
     * @param channelID
     * @param params1
     */
    public static void MobclickAgentEvent(Context context, String eventName, String channelID, Object[] params1) {
        // Null or empty event names are ignored entirely.
        if (!TextUtils.isEmpty(eventName)) {
            String trackerEventName = eventName;
            // Tracker receives the original name while MobclickAgent gets it with every "!"
            // removed, so "A!B" is sent as "AB".
            eventName = eventName.replaceAll("!", "");
            // Names starting with "YOHO_" after that removal are reported to neither service.
            if (!eventName.startsWith("YOHO_")) {
                Object[] params;
                Map<String, String> map = new HashMap<String, String>();
                // APP_LANGUAGE is "1" when the locale country is CN and "2" otherwise.
                if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    map.put("APP_LANGUAGE", "1");
                } else {
                    map.put("APP_LANGUAGE", "2");
                }
                if (null != params1) {
                    // params1 is read as alternating names and values, and APP_LANGUAGE is
                    // appended as a last pair: {"id", 5} becomes {"id", 5, "APP_LANGUAGE", "1"}
                    // and the map gains id to "5".
                    params = new Object[params1.length + 2];
                    System.arraycopy(params1, 0, params, 0, params1.length);
                    params[params1.length] = "APP_LANGUAGE";
                    params[params1.length + 1] = map.get("APP_LANGUAGE");

                    for (int i = 0; i < params.length; i += 2) {
                        Object paramName = params[i];
                        Object paramValue = params[i + 1];
                        // Null names and values become empty strings only in the map; the array
                        // passed to Tracker keeps the nulls.
                        if (null == paramValue) {
                            paramValue = "";
                        }
                        if (null == paramName) {
                            paramName = "";
                        }
                        map.put(paramName.toString(), paramValue.toString());
                    }

                } else {
                    params = new Object[2];
                    params[0] = "APP_LANGUAGE";
                    params[1] = map.get("APP_LANGUAGE");


                }

                // C_ID is added to the map only when a non-empty channel id is present.
                if (!TextUtils.isEmpty(channelID)) {
                    map.put("C_ID", channelID);
                }
                // The map already holds APP_LANGUAGE at this point, so events are sent with the
                // map and the params array.
                if (null == map || map.size() == 0) {
                    MobclickAgent.onEvent(context, eventName);
                    Tracker.onEvent(context, trackerEventName, channelID);
                } else {
                    MobclickAgent.onEvent(context, eventName, map);
                    Tracker.onEvent(context, trackerEventName, channelID, params);
                }
            }
        }
    }

    /**
     * 登陆后的处理
     */
    public static void doLogin(LoginAndRegisterResult user, Context context,
                               String sourceType, String password, String otherID, String otherName, String replaceID,
                               boolean isFromBind) {
        // Nothing happens unless the result, its data and the context are all non-null.
        if (user != null && user.getData() != null
                && context != null) {
            boolean isSkip = false;
            if (context != null) {
                // When this skip flag is true the user is saved and treated as logged in even if
                // the account is not bound.
                isSkip = context.getSharedPreferences(
                        "app.passport.bindSkip", Context.MODE_PRIVATE).getBoolean(
                        "app.passport.Skip", false);
            }



            try {
                if(user.getData() != null) {
                    // Bound or skipped accounts are saved and announced; any other account is sent
                    // to the phone-binding screen instead.
                    if (user.getData().getIsBind() || isSkip) {

                        // The account is persisted before any toast, finish or callback runs.
                        AccountsManager.saveUser(context, user.getData(), password, sourceType,
                                otherID, otherName, replaceID);

                        if (!PublicUtils.isNetworkAvailable(context)) {
                            // Being offline only adds a warning toast; the success toast still
                            // follows.
                            CustomToast.makeText(context,
                                    R.string.net_work_error, 1).show();
                        }

                        if (isFromBind) {
                            CustomToast.makeText(context,
                                    R.string.bound_success, 1).show();
                        } else {
                            CustomToast.makeText(context,
                                    R.string.loginSuccess, 1).show();
                        }

                        // Only the login activity is finished; any other context is left open.
                        if (context != null && context instanceof LoginAndRegisterActivity) {
                            ((Activity) context).finish();
                        }

                        // These fields are set after saving, so the callback below sees them on
                        // the data object; saveUser received them as separate arguments.
                        user.getData().setOtherID(otherID);
                        user.getData().setOtherName(otherName);
                        user.getData().setSourceType(sourceType);
                        user.getData().setReplaceID(replaceID);


                        // Without a registered callback the login result is only logged.
                        if (GlobalValus.loginOrRegisterInterface != null) {
                            Log.e("LoginSdk","loginOrRegisterInterface login sucess");
                            GlobalValus.loginOrRegisterInterface.loginSucess(user.getData());
                            if (context != null && context instanceof LoginAndRegisterActivity) {
                                ((Activity) context).finish();
                            }
                        }else{
                            Log.e("LoginSdk","loginOrRegisterInterface = null");
                        }


                        if (context != null) {
                            // The intent stored under "intentLogin" is removed before it starts,
                            // so it fires for one login only.
                            if (GlobalValus.mIntentHashMap.containsKey("intentLogin")) {
                                Intent intent = (Intent) GlobalValus.mIntentHashMap.get("intentLogin");
                                GlobalValus.mIntentHashMap.remove("intentLogin");
                                if (null != intent) {
                                    // NEW_TASK is needed because the context may not be an
                                    // Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    } else {
                        Intent tempIntent = new Intent(context, AssociatePhoneActivity.class);
                        // The binding screen receives the "bind_num" mode, the whole login result
                        // and the third-party details so it can finish the login later.
                        tempIntent.putExtra("change_num_or_bind", "bind_num");
                        tempIntent.putExtra("user", user);
                        tempIntent.putExtra("sourceType",
                                sourceType);
                        tempIntent.putExtra("otherId", otherID);
                        tempIntent.putExtra("otherName",
                                otherName);
                        tempIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(tempIntent);
                    }
                }
            } catch (Throwable e) {
                // Any throwable in this flow is printed and swallowed, so callers never see a
                // failure.
                e.printStackTrace();
            }

        }
    }
}
