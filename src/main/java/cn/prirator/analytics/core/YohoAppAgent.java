/*
 * Collects device and session details on a background thread, stores them as a "device" record and
 * a "status" record through the DAO, then on the main thread waits for a location fix. Once a fix
 * arrives, it patches the status record with the coordinates and passes control to a policy
 * executor that uploads the stored logs. Context, identifiers and the user agent are static and
 * shared by every method, while the status JSON and the busy flag belong to the singleton. The
 * getters and contructAgent only return filled values after init has finished its background step.
 * init sets mIsExecuting, and the flag is cleared when the upload listener answers or when the
 * handler meets disabled reporting, no network or an error.
 */
package cn.prirator.analytics.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.prirator.analytics.ThreadPoolManager;
import cn.prirator.analytics.core.db.DAOFactory;
import cn.prirator.analytics.core.db.IYohoDAO;
import cn.prirator.analytics.exceptions.ExceptionHandler;
import cn.prirator.analytics.location.LocationBean;
import cn.prirator.analytics.location.LocationUtil;
import cn.prirator.analytics.model.VersionBaseInfo;
import cn.prirator.analytics.policyexectors.IPolicyExector;
import cn.prirator.analytics.policyexectors.ImmediatelyPolicyExector;
import cn.prirator.analytics.policyexectors.IntervalPolicyExector;
import cn.prirator.analytics.policyexectors.LaunchPolicyExector;
import cn.prirator.analytics.requests.HttpUtil;
import cn.prirator.analytics.trackers.Tracker;
import cn.prirator.analytics.utils.DisplayUtil;
import cn.prirator.analytics.utils.LocaleUtil;
import cn.prirator.analytics.utils.Logger;
import cn.prirator.analytics.utils.NetWorkUtil;
import cn.prirator.analytics.utils.PreferenceUtil;
import cn.prirator.analytics.utils.SafetyUtil;
import cn.prirator.analytics.utils.SystemUtil;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 核心成员 - 设备日志, 发送报告, 启动策略执行器
 *
 */
public class YohoAppAgent {
    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String TAG = "SystemLogUtils";

    /**
     * Written into the device record under the key "sv".
     */
    private static final String SDK_VER = "1.1";

    public static final String CHANNEL_NAME = "YOHO_CHANNEL";

    /**
     * Set by initData from getSessionID, so each init run gets a new value; it keys the DAO
     * inserts and the later status update.
     */
    private static String SESSION_ID;

    private static String APP_CHANNEL;

    private static String OS_VERSION;

    private static String APP_VER;

    private static String APP_BUILD;

    private static String DEVICE_MODEL;

    /**
     * Defaults to "1" until setGender replaces it; the setter stores whatever it is given,
     * including null.
     */
    public static String GENDER = "1";

    public static String C_ID = "1";

    private static String USER_ID = "";

    private static String APP_KEY;

    private static String UDID;

    private static String MAC;

    private static String AFP;

    private static String DEVICE_RESOLUTION;

    /**
     * Zero means not yet measured; initData fills both sizes once, with the width as the shorter
     * side.
     */
    public static int SCREEN_W = 0;

    public static int SCREEN_H = 0;

    private static final String OS = "Android";

    private static final String AK_NAME = "YOHO_APPKEY";

    private static String TELECOM_OPERATORS;

    private static String NET;

    private static String COUNTRY;

    private static String LATITUDE;

    private static String LONGITUDE;

    private static String LANGUAGE;

    public static long INTERVAL_REPORT_TIME = 5000;

    /**
     * Created lazily by instance() on first call.
     */
    private static YohoAppAgent instance = null;

    /**
     * Rebuilt by each contructAgent call and passed to the policy executors and the IMEI post.
     */
    public static String USER_AGENT;

    /**
     * Overwritten by every method that takes a context, so the most recent caller's context is the
     * one later background work uses.
     */
    public static Context mContext;

    /**
     * Policy number read by executePolicy: 2 selects the interval executor, 3 (the default) the
     * immediate one, anything else the launch executor.
     */
    private static int CURRENT_POLICY = 3;

    /**
     * Built by writeStatusLog in the background run and later patched with "lo" and "la" from the
     * location callback.
     */
    private JSONObject mStatusJo;

    /**
     * True from init until the run ends; while it is set, further init calls only reset the event
     * index and do not start another report.
     */
    private boolean mIsExecuting;

    public static YohoAppAgent instance() {
        if (instance == null) {
            instance = new YohoAppAgent();
        }
        return instance;
    }

    /**
     * 设置是否由SDK来自己处理Crash信息
     */
    public static void setNeedHandleCrash(boolean isSelfHandle) {
        ExceptionHandler.mNeedSelfHandleCrash = isSelfHandle;
    }

    /**
     * 设置userID
     */
    public static void setUserId(String userId) {
        USER_ID = null;
        // A null id is stored as an empty string, so contructAgent's isEmpty check leaves the uid
        // segment out instead of printing "null".
        USER_ID = userId == null ? "" : userId;
    }

    /**
     * 获取userID
     */
    public static String getUserId() {
        return USER_ID;
    }

    /**
     * 设置Gender
     */
    public static void setGender(String gender) {
        GENDER = gender;
    }

    /**
     * 设置ChannelId
     */
    public static void setChannelId(String channelId) {
        C_ID = channelId;
    }

    /**
     * 启用/禁用日志收集功能
     */
    public static void enableReporter(Context context, boolean isReport) {
        mContext = context;

        // Read back with getDefTrueBoolean, so a key that was never written counts as reporting
        // enabled.
        PreferenceUtil.getInstance(mContext).setBoolean("cn.yohoutils.analytics.is_report", isReport);
    }

    public static void enablePerformanceReporter(Context context, boolean isReport) {
        mContext = context;

        PreferenceUtil.getInstance(mContext).setBoolean("cn.yohoutils.analytics.performance_is_report", isReport);
    }

    /**
     * 是否启用日志
     */
    public static void enableLogger(boolean isLog) {
        Logger.setIsDebug(isLog);
    }

    /**
     * 是否启用日志收集功能
     */
    public static boolean isEnableReporter(Context context) {
        mContext = context;

        // With no context the preference cannot be read, so reporting is treated as enabled.
        if (mContext != null) {
            return PreferenceUtil.getInstance(mContext).getDefTrueBoolean("cn.yohoutils.analytics.is_report");
        } else {
            return true;
        }
    }

    public static boolean isEnablePerformanceReporter(Context context) {
        mContext = context;

        if (mContext != null) {
            return PreferenceUtil.getInstance(mContext).getDefTrueBoolean("cn.yohoutils.analytics.performance_is_report");
        } else {
            return true;
        }
    }

    /**
     * 设置AK
     */
    public void setAK(String ak) {
        APP_KEY = ak;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        mContext = context;

        // The event index is reset on every call, even when a run is already in progress, because
        // this line comes before the busy check.
        Tracker.EVENT_INDEX = Tracker.EVENT_INIT_INDEX;
        if (!mIsExecuting) {
            mIsExecuting = true;
            Logger.d(TAG, "isExecuting");
            report();
        }
    }

    /**
     * 上报
     */
    private void report() {
        // Order matters: initData must fill the static fields before writeDeviceLog and
        // writeStatusLog read them, and mStatusJo must be set before the handler's location
        // callback patches it.
        ThreadPoolManager.execute(new Runnable() {

            @Override
            public void run() {
                // 初始化数据
                Logger.d(TAG, "tracker initialize");
                initData(mContext);
                writeDeviceLog();
                mStatusJo = writeStatusLog();
                Message msg = new Message();
                // Code 0 tells the main-thread handler to start location and then reporting.
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    // 0: 定位后更新状态并执行上报策略; 1: 网络不可用; 2: 未启用上报
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            // Runs on the main looper, so LocationUtil.startLocation is called from the main
            // thread, while database and network work is sent back to the thread pool.
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        try {
                            LocationBean lcationBean = new LocationBean();
                            lcationBean.setLocationChangedListener(new LocationBean.LocationUpdateListener() {

                                @Override
                                public void onLocationChanged(final LocationBean location) {
                                    try {
                                        // Stops further location updates so that this callback
                                        // handles a single fix.
                                        location.getLocationManager().removeUpdates(location.getLocationListener());
                                        ThreadPoolManager.execute(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Coordinates are replaced only when both are
                                                // present; otherwise the previous static values
                                                // stay, which are null on the first run.
                                                if (location.getLatitude() != null && location.getLongitude() != null) {
                                                    LONGITUDE = location.getLongitude();
                                                    LATITUDE = location.getLatitude();
                                                    Logger.d(TAG, "location long:" + location.getLongitude());
                                                    Logger.d(TAG, "location lat:" + location.getLatitude());
                                                }
                                                try {
                                                    DAOFactory mDAOFactory = new DAOFactory();
                                                    IYohoDAO mYohoDAO = mDAOFactory.getIYohoDAOInstance(mContext);
                                                    // With Android's JSONObject, putting a null value
                                                    // removes the key, so a missing coordinate leaves
                                                    // "lo" or "la" absent from the stored status.
                                                    mStatusJo.put("lo", LONGITUDE);
                                                    mStatusJo.put("la", LATITUDE);
                                                    String statusContent = !(mStatusJo instanceof JSONObject) ? mStatusJo.toString()
                                                            : JSONObjectInstrumentation.toString(mStatusJo);
                                                    // Updates the status row written earlier in this
                                                    // session, found by SESSION_ID, instead of adding a
                                                    // new row.
                                                    mYohoDAO.updateValue(SESSION_ID, "status", statusContent);
                                                } catch (Throwable e) {
                                                    Logger.d(TAG, "update Status jsonobject error");
                                                }
                                            }
                                        });
                                        // The report switch is checked again here with the same
                                        // default-true read, so disabling it between init and the
                                        // location fix stops the upload.
                                        if (PreferenceUtil.getInstance(mContext).getDefTrueBoolean("cn.yohoutils.analytics.is_report")) {
                                            if (NetWorkUtil.isValid(mContext)) {
                                                ThreadPoolManager.execute(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // Both listener outcomes clear the busy flag, which
                                                        // allows the next init to start a new run.
                                                        executePolicy(new HttpUtil.RequestListener() {

                                                            @Override
                                                            public void onSuccess(String result) {
                                                                mIsExecuting = false;
                                                            }

                                                            @Override
                                                            public void onError(String errorCode, String result) {
                                                                mIsExecuting = false;
                                                            }

                                                        }, getCurrentPolicy());
                                                    }
                                                });
                                            } else {
                                                // Code 1 (no network) and code 2 (reporting
                                                // disabled) only clear the busy flag; the stored
                                                // records stay for a later run.
                                                handler.sendEmptyMessage(1);
                                            }
                                        } else {
                                            handler.sendEmptyMessage(2);
                                        }

                                    } catch (Throwable e1) {
                                        // Any failure inside the callback clears the flag so a
                                        // later init is not blocked.
                                        mIsExecuting = false;
                                    }
                                }
                            });
                            // The callback above runs only once a location result is delivered;
                            // until then mIsExecuting stays true.
                            LocationUtil.startLocation(mContext, lcationBean);
                        } catch (Throwable e1) {
                            mIsExecuting = false;
                            Logger.d(TAG, "case 0 error");
                        }

                        break;
                    case 1:
                        mIsExecuting = false;
                        break;

                    case 2:
                        mIsExecuting = false;
                        break;

                    default:
                        break;
                }
            } catch (Throwable e2) {
                mIsExecuting = false;
            }
        }
    };

    /**
     * 发送IMEI
     */
    public void sendIMEI(Context context) {
        // The device id is posted as the single form field "imei" with a freshly built user agent;
        // both listener methods ignore the response.
        mContext = context;
        ThreadPoolManager.execute(new Runnable() {

            @Override
            public void run() {
                final HttpUtil mHttpUtil = new HttpUtil();
                mHttpUtil.setRequestListener(new HttpUtil.RequestListener() {

                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(String errorCode, String result) {
                    }

                });
                List<NameValuePair> listNvp = new ArrayList<NameValuePair>();
                // SystemUtil.getDeviceId is evaluated on the pool thread with the context passed
                // to sendIMEI.
                listNvp.add(new BasicNameValuePair("imei", SystemUtil.getDeviceId(context)));
                // 激活地址取自系统属性 yoho.analytics.domob.url，未设置时用代码中原有的地址
                mHttpUtil.post(System.getProperty("yoho.analytics.domob.url", IAppAnalyticsConst.DUOMENG_URL), listNvp,
                        contructAgent());
            }
        });
    }

    /**
     * 根据设备信息，UDID，RES，SID等拼装USER_AGENT字段
     */
    private static String contructAgent() {
        // Segments are separated by ";". For example, APP_VER "2.0" and APP_BUILD "15" produce
        // "YH_Mall_Android/2.0.15;". Static fields not yet filled by initData print as "null".
        StringBuilder buffer = new StringBuilder();

        buffer.append("YH_Mall_Android/").append(APP_VER).append(".").append(APP_BUILD).append(";");
        buffer.append("(Model/").append(DEVICE_MODEL)
                .append("(GLOBAL/").append(NetWorkUtil.getNetworkType(mContext)).append(");");
        buffer.append("OS/").append(OS_VERSION).append(";");
        buffer.append("Scale/").append(DisplayUtil.getDensity(mContext)).append(";");
        buffer.append("Channel/").append(APP_CHANNEL).append(";");
        buffer.append("Resolution/").append(DisplayUtil.getResolution(mContext)).append(";");
        buffer.append("Udid/").append(UDID).append(";");
        // The "uid:" segment appears only when a user id has been set.
        buffer.append(TextUtils.isEmpty(USER_ID) ? "" : "uid:" + USER_ID);
        buffer.append("sid/").append(SESSION_ID).append(";");
        buffer.append("ts/").append(System.currentTimeMillis()).append(";");
        // Cached in USER_AGENT because executePolicy passes the field itself, not a new build.
        USER_AGENT = buffer.toString();
        return USER_AGENT;
    }

    /**
     * 保存执行策略
     */
    private static void initPreference(int executePolicy) {
        // Stores the policy number that executePolicy is about to use under the key
        // "cn.yohoutils.analytics.execute_policy".
        PreferenceUtil mPrefUtils = new PreferenceUtil(mContext);
        mPrefUtils.setInt("cn.yohoutils.analytics.execute_policy", executePolicy);
    }

    /**
     * 获取策略
     */
    public static int getCurrentPolicy() {
        return CURRENT_POLICY;
    };

    /**
     * 设置策略
     */
    public static void setCurrentPolicy(int policy) {
        // No range check; values other than 2 and 3 fall through to the launch executor.
        CURRENT_POLICY = policy;
    }

    /**
     * 执行策略
     */
    private void executePolicy(HttpUtil.RequestListener requestListener, int currentPolicy) {
        int executePolicy = currentPolicy;
        // The chosen policy is persisted before the executor runs, so the preference reflects the
        // latest run even if the upload fails.
        initPreference(executePolicy);
        IPolicyExector mPolicyExector;
        // The performance switch is read from preferences on each run and passed to whichever
        // executor is chosen.
        boolean isEnablePerformanceReporter = isEnablePerformanceReporter(mContext);
        switch (executePolicy) {
            case 2:
                mPolicyExector = new IntervalPolicyExector();
                // Every branch passes null as the second argument and the same agent string and
                // listener; only the executor class differs.
                mPolicyExector.execute(mContext, null, requestListener, USER_AGENT, isEnablePerformanceReporter);
                break;
            case 3:
                mPolicyExector = new ImmediatelyPolicyExector();
                mPolicyExector.execute(mContext, null, requestListener, USER_AGENT, isEnablePerformanceReporter);
                break;
            default:
                mPolicyExector = new LaunchPolicyExector();
                mPolicyExector.execute(mContext, null, requestListener, USER_AGENT, isEnablePerformanceReporter);
                break;
        }
    }

    public static String getUDID() {
        return UDID;
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    /**
     * 写入设备日志
     */
    private static void writeDeviceLog() {
        // Reuses the AFP identifier from an existing device row when it looks valid, so it stays
        // the same across runs, and otherwise creates a new one.
        PreferenceUtil mPrefUtils = new PreferenceUtil(mContext);
        JSONObject mDeviceJo = new JSONObject();
        boolean contentIsExist = true;
        DAOFactory mDAOFactory = new DAOFactory();
        IYohoDAO mYohoDao = mDAOFactory.getIYohoDAOInstance(mContext);
        String deviceContent;
        try {
            // An empty result means no device row exists yet, so the record is later inserted
            // rather than updated.
            deviceContent = mYohoDao.getDeviceContent();
            if (TextUtils.isEmpty(deviceContent)) {
                contentIsExist = false;
                AFP = getAFP();
            } else {
                contentIsExist = true;
                AFP = JSONObjectInstrumentation.init(deviceContent).optString("afp");
                // A stored value is kept only when it is exactly 40 characters, the length getAFP
                // produces (32 + 8).
                if (TextUtils.isEmpty(AFP) || AFP.length() != 40) {
                    AFP = getAFP();
                }
            }
        } catch (Throwable e) {
            // A read or parse failure is handled like a missing row, which leads to an insert with
            // a fresh AFP.
            contentIsExist = false;
            AFP = getAFP();
        }
        try {
            // Field keys are short codes; values come from the static fields filled by initData
            // just before this call.
            mDeviceJo.put("sv", SDK_VER);
            mDeviceJo.put("ak", APP_KEY);
            mDeviceJo.put("udid", UDID);
            mDeviceJo.put("ch", APP_CHANNEL);
            mDeviceJo.put("res", DEVICE_RESOLUTION);
            mDeviceJo.put("os", OS);
            mDeviceJo.put("osv", OS_VERSION);
            mDeviceJo.put("dm", DEVICE_MODEL);
            mDeviceJo.put("mac", MAC);
            mDeviceJo.put("afp", AFP);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        String deviceContentJson;
        if (!(mDeviceJo instanceof JSONObject)) {
            deviceContentJson = mDeviceJo.toString();

        } else {
            deviceContentJson = JSONObjectInstrumentation.toString(mDeviceJo);

        }
        Logger.d(TAG, "device content:" + deviceContentJson);
        // An existing row is overwritten with the current session id and timestamp; otherwise
        // writeLog adds a new "device" row.
        if (contentIsExist) {
            mYohoDao.updateDevice(UDID, APP_KEY, SESSION_ID, "device", deviceContentJson, String.valueOf(System.currentTimeMillis()));
        } else {

            writeLog("device", deviceContentJson, String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * 写入状态日志
     */
    private static JSONObject writeStatusLog() {
        // Keys are short codes; "lo" and "la" are normally null on the first run and are dropped
        // by put, so the handler adds them once a fix arrives.
        JSONObject mStatusJo = new JSONObject();

        try {
            mStatusJo.put("av", APP_VER);
            mStatusJo.put("ab", APP_BUILD);
            mStatusJo.put("ln", LANGUAGE);
            mStatusJo.put("ca", TELECOM_OPERATORS);
            mStatusJo.put("cy", COUNTRY);
            mStatusJo.put("net", NET);
            mStatusJo.put("udid", UDID);
            mStatusJo.put("sid", SESSION_ID);
            mStatusJo.put("lo", LONGITUDE);
            mStatusJo.put("la", LATITUDE);
        } catch (Throwable e) {
            Logger.e(TAG, "write status log error");
        }
        String statusContent;
        if (!(mStatusJo instanceof JSONObject)) {
            statusContent = mStatusJo.toString();

        } else {
            statusContent = JSONObjectInstrumentation.toString(mStatusJo);
        }
        // Timestamp in milliseconds, stored as a string with the row.
        String ts = String.valueOf(System.currentTimeMillis());
        Logger.d(TAG, "status time " + ts);
        writeLog("status", statusContent, ts);

        // Returned so the handler can add coordinates to this same object and rewrite the row.
        return mStatusJo;
    }

    /**
     * 写入设备或状态日志
     */
    private static boolean writeLog(String type, String logContent, String time) {
        boolean isOK = true;
        DAOFactory mDAOFactory = new DAOFactory();
        IYohoDAO mYohoDao = mDAOFactory.getIYohoDAOInstance(mContext);
        // Each call adds a new row tagged with the current UDID, app key and session id; the
        // returned result is ignored by the callers in this class.
        isOK = mYohoDao.addValue(UDID, APP_KEY, SESSION_ID, type, logContent, time);
        return isOK;
    }

    /**
     * 初始化模块数据
     */
    private static void initData(Context context) {
        // An app key from manifest metadata replaces one set with setAK; if there is no metadata,
        // the earlier value stays.
        String tempAK = SystemUtil.getMetadata(mContext, AK_NAME, false);
        if (tempAK != null) {
            APP_KEY = tempAK;
        }
        UDID = SystemUtil.getUdid(mContext);
        APP_CHANNEL = SystemUtil.getMetadata(context, CHANNEL_NAME, true);
        // Measured only while either size is still zero, so later runs reuse the first
        // measurement.
        if (SCREEN_W <= 0 || SCREEN_H <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            SCREEN_W = dm.widthPixels;
            SCREEN_H = dm.heightPixels;
            // Swaps the values so the width holds the shorter side; for example, a 1920x1080
            // landscape display gives SCREEN_W 1080 and SCREEN_H 1920.
            if (SCREEN_W > SCREEN_H) {
                int temp = SCREEN_H;
                SCREEN_H = SCREEN_W;
                SCREEN_W = temp;
            }
        }
        // Height comes first, so the example above gives "1920x1080" whatever the orientation.
        DEVICE_RESOLUTION = new StringBuilder(String.valueOf(SCREEN_H)).append("x").append(SCREEN_W).toString();
        OS_VERSION = Build.VERSION.RELEASE;
        DEVICE_MODEL = Build.MODEL;
        MAC = NetWorkUtil.getMac(mContext);
        VersionBaseInfo verSionInfo = SystemUtil.getAppVerInfo(context);
        APP_VER = verSionInfo.mVerName;
        APP_BUILD = String.valueOf(verSionInfo.mVerCode);
        // Must come after UDID is set, because the session hash includes it.
        SESSION_ID = getSessionID(UDID);
        LANGUAGE = LocaleUtil.getLanguage();
        TELECOM_OPERATORS = String.valueOf(NetWorkUtil.getSimOperatorName(mContext));
        COUNTRY = LocaleUtil.getCountry();
        NET = String.valueOf(NetWorkUtil.getNetGeneration(mContext));

        // Called last because the agent string reads almost every field set above.
        contructAgent();

    }

    /**
     * 生成AFP标识：时间戳的32位MD5加16位MD5的前8位
     */
    private static String getAFP() {
        // Returns the 32-character hash followed by the first 8 characters of the 16-character
        // hash, 40 in total, which matches the length check in writeDeviceLog. Returns null if
        // hashing throws.
        String afp = null;
        try {
            String md5 = SafetyUtil.encryptStringToMd5(String.valueOf(System.currentTimeMillis()), "32");
            String randomStr = SafetyUtil.encryptStringToMd5(String.valueOf(System.currentTimeMillis()), "16").substring(0, 8);
            afp = new StringBuilder(String.valueOf(md5)).append(randomStr).toString();
        } catch (Throwable e) {
        }
        return afp;
    }

    /**
     * SessionID
     */
    private static String getSessionID(String udid) {
        // Hashes "udid_time" to 32 characters; for example, udid "abc" at 1000 ms hashes
        // "abc_1000". A null udid is hashed as "null_1000".
        String sessionid = "";
        long curTime = System.currentTimeMillis();
        sessionid = SafetyUtil.encryptStringToMd5(new StringBuilder(String.valueOf(udid)).append("_").append(curTime).toString(), "32");
        return sessionid;
    }
}
