/*
 * At process start, onCreate fills public static fields with screen size, device id, model, OS
 * release, locale and app version. It then sets up image loading, hot patching, analytics with
 * crash capture, the login SDK, the community module, the list cache directory and the magazine
 * downloader. Other classes read these statics directly, so they hold real values only after
 * onCreate has run. Until then, getContext and getAppVersionName return null.
 */
package cn.prirator.news;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.alipay.euler.andfix.patch.PatchManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.yohologinsdk.sdk.loginandregist.model.AppKeys;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.io.File;
import java.util.Locale;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.exceptions.ExceptionHandler;
import cn.prirator.news.magazine.downloader.DownloadManager;
import cn.yohoutils.Model.VersionBaseInfo;
import cn.yohoutils.SystemUtil;

/**
 * 应用入口: 设置全局用到的设备、版本和语言信息, 启动各模块
 */
public class YohoBoyApplcation extends Application {

    /**
     * Application context saved in onCreate; it outlives any single activity, so it is the one
     * kept in a static.
     */
    private static Context mContext;

    public static int SCREEN_W;
    public static int SCREEN_H;
    public static int SCREEN_DPI;
    /** 屏幕长边 */
    public static int screenSize;

    public static String DEVICEID;
    public static String DEVIECE_ID;
    public static String IMEI;
    public static String CLIENT_ID = "";
    public static String PHONETYPE;
    public static String SDKVERSION;

    /** 语言代码, 如 zh */
    public static String LOCALE;
    /** 地区, 如 CN */
    public static String LANGUAGE;

    public static VersionBaseInfo VERNAME_INFO;
    public static String VERNAME;
    public static String APPVERSION;
    public static String USER_AGENT;

    public static boolean isNotificationIn;
    public static boolean IS_CLOSE_MENU;
    public static int recommendClick;

    public static PatchManager mPatchManager;

    /** 多少天没打开就要重新登录 */
    private static final long AUTO_LOGIN_DAYS = 30;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        SCREEN_W = dm.widthPixels;
        SCREEN_H = dm.heightPixels;
        SCREEN_DPI = dm.densityDpi;
        // Longer side whatever the orientation: for 1080×1920 in portrait, or 1920×1080 in
        // landscape, screenSize is 1920.
        screenSize = Math.max(SCREEN_W, SCREEN_H);

        // DEVICEID, DEVIECE_ID and IMEI all end up holding this same ANDROID_ID string; none of
        // them reads a hardware IMEI.
        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        DEVIECE_ID = DEVICEID;
        IMEI = DEVICEID;
        PHONETYPE = Build.MODEL;
        SDKVERSION = Build.VERSION.RELEASE;

        Locale locale = Locale.getDefault();
        LOCALE = locale.getLanguage();
        LANGUAGE = locale.getCountry();

        VERNAME_INFO = SystemUtil.getAppVerInfo(this);
        VERNAME = VERNAME_INFO.mVerName;
        APPVERSION = VERNAME_INFO.mVerName;
        // Built from the version name, OS release and model read just above, giving
        // "YohoBoy/<version name> (Android <release>; <model>)"; it must come after those three
        // fields are set.
        USER_AGENT = "YohoBoy/" + APPVERSION + " (Android " + SDKVERSION + "; " + PHONETYPE + ")";

        // 图片
        Fresco.initialize(this);
        // Two image libraries are initialised side by side, so screens can use either one.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        mPatchManager = new PatchManager(this);
        // The patch manager is keyed to the current version name read above, so VERNAME_INFO must
        // be loaded first.
        mPatchManager.init(VERNAME_INFO.mVerName);

        // 统计; 崩溃由统计 SDK 记成错误, 下次上报
        YohoAppAgent.instance().init(this);
        // Installed after the analytics agent is initialised; the handler gets this Application as
        // its context.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        YohoAppAgent.setNeedHandleCrash(true);

        // 登录: 杂志渠道, 保存过账号时自动登录
        AccountsManager.init(this, getPackageName(), new AppKeys());
        // Called right after AccountsManager.init, so the SDK is configured before the login
        // attempt; the day count is passed as is.
        AccountsManager.autoLogin(this, AUTO_LOGIN_DAYS);

        // 社区: 它的登录入口和当前用户都来自登录 SDK
        CommunityApplication.init(this);
        // The community module is initialised first, then given an exchanger built on this
        // Application.
        PlatformCenterImpl.getInstance().setConfigExchanger(new CommunityConfigExchanger(this));

        // 列表缓存 (DataCacheUtils) 放在应用的缓存目录
        ConfigManager.CACHE_FILE_DIR = getCacheDir().getPath() + File.separator;

        // 杂志下载: 文件放在 ConfigManager.SOURCE 下
        DownloadManager.INSTANCE.setContext(this).setWorkingDir(ConfigManager.SOURCE).start();
    }

    /**
     * Returns the context saved in onCreate; null before onCreate runs.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Same value as VERNAME: the version name read in onCreate.
     */
    public static String getAppVersionName() {
        return APPVERSION;
    }
}
