/*
 * Keeps the signed-in account of a login SDK in a process-wide static cache backed by one private
 * SharedPreferences file, and offers static entry points to set it up, open the login screen, and
 * read, change, save and clear the stored account. init must run first: it stores the app keys,
 * user agent and screen size into GlobalValus and registers the Facebook and WeChat SDKs, and
 * startLoginModel refuses to open the screen while mAppKeys is null. Every write goes through
 * saveLoginInfo, which wipes the file and rewrites it, while getUser lazily rebuilds the cached
 * user from that file. autoLogin uses the stored source type to choose between replaying a
 * password login and replaying a third-party joint login in a background HTTP task. Both tasks
 * report to the single static autoLoginListener and save the returned user.
 */
package com.prirator.yohologinsdk.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import cn.yohoutils.SafetyUtil;
import cn.yohoutils.SystemUtil;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.facebook.FacebookSdk;
import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.prirator.yoholib.http.HttpClientManager;
import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.GlobalValus;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;
import com.prirator.yohologinsdk.sdk.loginandregist.listener.IAutoLoginListener;
import com.prirator.yohologinsdk.sdk.loginandregist.listener.ILoginOrRegisterListener;
import com.prirator.yohologinsdk.sdk.loginandregist.model.AppKeys;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult.LoginAndRegisterResultInfo;
import com.prirator.yohologinsdk.sdk.loginandregist.ui.LoginAndRegisterActivity;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;
import com.prirator.yohologinsdk.sdk.utils.PublicUtils;

/**
 * All members are static, so the cached user, listener and keys are shared by every caller in the
 * process until destory resets them.
 */
public class AccountsManager {

    /**
     * Name of the private preferences file used by every read and write here; the key constants
     * below name the entries stored in it.
     */
    public static final String PREFS_YOHO           = "yohoinfo";
    public static final String PREF_UID             = "uid";
    public static final String PREF_UNAME           = "uname";
    public static final String OTHER_NAME           = "otherName";
    public static final String REPLACE_ID           = "replace_id";
    public static final String OTHER_ID             = "otherID";
    public static final String SOURCE_TYPE          = "sourceType";
    public static final String PREF_AVEAR           = "avear";
    public static final String PREF_EMAIL           = "umail";
    public static final String MOBILE               = "mobile";
    public static final String PASSWORD             = "password";
    public static final String REAL_NAME            = "realName";
    public static final String OTHER_MOBILE            = "otherMobile";
    public static final String INTERNATIONAL       = "International";
    public static final String IS_DEFAULT_AVTAR     = "isDefaultAvtar";
    public static final String IS_SHOW_TIP          = "isShowTip";
    public static final String OTHER_EMAIL          = "otherEmail";
    public static final String SESSION_KEY          = "sessionKey";
    /**
     * Holds the millisecond timestamp written on each save; isNeedClearLoginData measures the
     * session age from it.
     */
    private static final String LAST_LOGIN_TIME     = "login_time";
    /**
     * Set by init and cleared by destory; startLoginModel treats null as not initialised.
     */
    public static AppKeys mAppKeys;
    public static IWXAPI mWXApi;//微信

    //登录信息
    private static volatile LoginAndRegisterResultInfo mLoginUser = null;
    /**
     * Only one listener is kept: a later autoLogin call replaces it, and logout and destory null
     * it, after which the task callbacks skip notifying anyone.
     */
    private static IAutoLoginListener autoLoginListener;

    /**
     * 初始化loginsdk
     * @param context 上下文对象
     * @param loginType 登录渠道，每个渠道唯一
     * @param appKeys AppKeys对象，保存各个平台appKey
     */
    public static void init(Context context, String loginType, AppKeys appKeys) {
        mAppKeys = appKeys;
        // Stored globally before the user agent is chosen, because the type decides which agent
        // string the HTTP client is created with.
        GlobalValus.LOGIN_TYPE = loginType;
        GlobalValus.VERNAME_INFO = SystemUtil.getAppVerInfo(context);
        // Only this one login type also records its agent in GlobalValus.USER_AGENT; every other
        // type just builds the client with the other agent.
        if ("cn.prirator.magazine".equals(loginType)) {
            GlobalValus.USER_AGENT = PublicUtils.getYohoMagazineUserAgent(context);
            HttpClientManager.create(PublicUtils.getYohoMagazineUserAgent(context));
        } else {
            HttpClientManager.create(PublicUtils.getYohoBuyUserAgent(context));
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        GlobalValus.SCREEN_W = dm.widthPixels;
        GlobalValus.SCREEN_H = dm.heightPixels;
        GlobalValus.DENSITY = dm.density;

        // Swaps so that SCREEN_W is always the shorter side; for example, a 1920x1080 landscape
        // reading is stored as W=1080 and H=1920, whatever the orientation at init.
        if (GlobalValus.SCREEN_W > GlobalValus.SCREEN_H) {
            int temp = GlobalValus.SCREEN_H;
            GlobalValus.SCREEN_H = GlobalValus.SCREEN_W;
            GlobalValus.SCREEN_W = temp;
        }
        // The application id is set first so that the Facebook SDK is initialised with it.
        FacebookSdk.setApplicationId(appKeys.getFB_Appkey());
        FacebookSdk.sdkInitialize(context);
        mWXApi = WXAPIFactory.createWXAPI(context, appKeys.getWXAppKey());
        // Registers the app with the WeChat API under the same key used to create it.
        mWXApi.registerApp(appKeys.getWXAppKey());
    }

    /**
     * 设置SDK是否为调试模式
     * @param isDebug true:调试模式，false：非调试模式
     */
    public static void setIsDebug(boolean isDebug){
        GlobalValus.ISDEBUG = isDebug;
    }

    /**
     * 启动登陆界面
     *
     * @param context                     上下文对象
     * @param intent                      登录相关的Intent
     * @param loginOrRegisterInterface 登陆结果监听接口
     */
    public static void startLoginModel(Context context, Intent intent, ILoginOrRegisterListener loginOrRegisterInterface) {
        // Uses mAppKeys as the sign that init ran; without it only a toast is shown and no
        // activity starts.
        if (mAppKeys == null){
            CustomToast.makeText(context, "loginsdk init fail", Toast.LENGTH_LONG).show();
        } else {
            // The caller's intent and listener are handed over through GlobalValus rather than as
            // extras on the new Intent.
            GlobalValus.mIntentHashMap.put("intentLogin", intent);
            GlobalValus.loginOrRegisterInterface = loginOrRegisterInterface;
            Intent mIntent = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
            context.startActivity(mIntent);
        }
    }

    /**
     * 获取保存的登录信息 ：最后一次注册或登录时的账号信息
     * @param context 上下文对象
     * @return 返回一个字符串数组 [0]：用户名；[1]：邮箱号；[2]：密码；[3]：手机号
     */
    public static String[] getSaveAccountInfo(Context context) {
        SharedPreferences s = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        // Missing entries read as empty strings.
        String memail = s.getString(PREF_EMAIL, "");
        String mmobile = s.getString(MOBILE, "");
        String mpwd = s.getString(PASSWORD, "");
        String muname = s.getString(PREF_UNAME, "");
        // Only a non-empty stored password is decrypted; an empty one stays empty in the result.
        if (!"".equals(mpwd)) {
            mpwd = SafetyUtil.decryptAES(mpwd, null);
        }
        String souce_type = s.getString(SOURCE_TYPE, null);
        // Only an account saved with no source type yields the array; any stored source type,
        // including INTERNATIONAL, gives null.
        if (souce_type == null)
            return new String[]{muname, memail, mpwd, mmobile};
        else
            return null;
    }

    /**
     * 获取保存的用户信息：最后一次登录时的用户信息
     * @param context 上下文对象
     * @return 保存的用户信息
     */
    public static LoginAndRegisterResultInfo getUser(Context context) {
        // Reads the file only while the cache is empty; once set, the cached object is returned
        // even if the file changes later. A null context with an empty cache returns null.
        if (mLoginUser == null && context != null) {
            SharedPreferences s = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
            if (s != null) {
                String uid = s.getString(PREF_UID, null);
                // No stored uid means nobody is logged in, so the cache stays null and the next
                // call reads the file again.
                if (uid != null) {
                    LoginAndRegisterResultInfo mLoginUserLocal = new LoginAndRegisterResultInfo();
                    mLoginUserLocal.setUid(uid);
                    // Profile is read from the uname key, and both otherName and username are read
                    // from the OTHER_NAME entry, matching how saveUser passes profile and username
                    // into saveLoginInfo.
                    mLoginUserLocal.setProfile(s.getString(PREF_UNAME, null));
                    mLoginUserLocal.setOtherName(s.getString(OTHER_NAME, null));
                    mLoginUserLocal.setUsername(s.getString(OTHER_NAME, null));
                    mLoginUserLocal.setReplaceID(s.getString(REPLACE_ID, null));
                    mLoginUserLocal.setOtherID(s.getString(OTHER_ID, null));
                    mLoginUserLocal.setSourceType(s.getString(SOURCE_TYPE, null));
                    mLoginUserLocal.setAvtar(s.getString(PREF_AVEAR, null));
                    mLoginUserLocal.setEmail(s.getString(PREF_EMAIL, null));
                    mLoginUserLocal.setDefaultAvtar(s.getBoolean(IS_DEFAULT_AVTAR, false));
                    mLoginUserLocal.setShowTip(s.getBoolean(IS_SHOW_TIP, false));
                    mLoginUserLocal.setMobile(s.getString(OTHER_MOBILE, null));
                    // The local object is filled completely before it is published, so readers of
                    // the volatile field never see a half-built user.
                    mLoginUser = mLoginUserLocal;
                }
            }
        }
        return mLoginUser;
    }

    /**
     * 修改本地保存的登录信息
     * @param context 上下文对象
     * @param user 需要修改的用户信息
     * @return 修改是否成功
     */
    public static boolean changeUserInfo(Context context, LoginAndRegisterResultInfo user) {
        // Returns false without writing when the user is null, nobody is logged in, or no uid is
        // stored.
        if (user == null)
            return false;
        if (!isLogined(context))
            return false;

        SharedPreferences s = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        if (s == null)
            return false;
        String uid = s.getString(PREF_UID, null);
        if (uid == null)
            return false;

        // The stored password is decrypted only so that saveLoginInfo can encrypt it again after
        // clearing the file; skipping this step would drop the password.
        String pwd = s.getString(PASSWORD, null);
        if (pwd != null && pwd.length() > 0)
            pwd = SafetyUtil.decryptAES(pwd, null);
        // Takes the source type from the passed user but keeps the stored replace id. mLoginUser
        // is not updated here, so getUser keeps returning the previously cached object.
        saveLoginInfo(context, user.getUid(), user.getProfile(), user.getAvtar(),
                user.getEmail(), user.getSourceType(), System.currentTimeMillis(),
                pwd, user.getOtherID(), user.getUsername(), user.getName(), user.getMobile(),
                s.getString(REPLACE_ID, null), user.isDefaultAvtar(), user.isShowTip());
        return true;
    }

    /**
     * 判断用户是否已经登录
     * @param context 上下文对象
     * @return true:已经登录，false：未登录
     */
    public static boolean isLogined(Context context) {
        // Goes through getUser, which may load the cache from preferences; a user with an empty
        // uid counts as logged out.
        return !(getUser(context) == null || TextUtils.isEmpty(getUser(context).getUid()));
    }

    /**
     * 保存用户信息
     * @param context 上下文对象
     * @param data 用户信息
     * @param password 密码
     * @param sourType 登录渠道，{@link SOURCE_TYPE}
     * @param otherID 第三方登录id
     * @param otherName 第三方登录name
     * @param replaceID 传参时需要替换的用户id
     */
    public static void saveUser(Context context, LoginAndRegisterResultInfo data,
                                String password, String sourType, String otherID, String otherName, String replaceID) {
        // The cache is set before the save even when data is null, so a null call clears the
        // in-memory user but leaves the file as it was.
        mLoginUser = data;
        if (data != null) {
            // The profile is stored as the uname entry and the username as the otherName entry.
            // The password arrives in plain text and is encrypted inside saveLoginInfo.
            saveLoginInfo(context, data.getUid(), data.getProfile(), data.getAvtar(),
                    data.getEmail(), sourType, System.currentTimeMillis(), password,
                    otherID, data.getUsername(), data.getName(), data.getMobile(), replaceID,
                    data.isDefaultAvtar(), data.isShowTip());
        }
    }

    /**
     * 退出登录
     * @param context 上下文对象
     */
    public static void logout(Context context) {
        // Email, mobile and user name are kept only for an account without a source type, so
        // getSaveAccountInfo can still return them, with an empty password, after logout.
        String email = null;
        String mobile = null;
        String uname = null;
        SharedPreferences s = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        String souce_type = s.getString(SOURCE_TYPE, null);
        if (souce_type == null) {
            email = s.getString(PREF_EMAIL, null);
            mobile = s.getString(MOBILE, null);
            uname = s.getString(PREF_UNAME, null);
        }
        mLoginUser = null;
        autoLoginListener = null;
        // A null uid sends saveLoginInfo into its clearing branch, which wipes every entry and
        // writes back only these three values.
        saveLoginInfo(context, null, uname, null, email, null, 0l, null, null, null, null, mobile, null, false, false);
    }

    /**
     * SharedPreferences 保存用户信息
     * @param souce_type {@link SOURCE_TYPE}
     */
    private static void saveLoginInfo(Context context, String uid, String uname, String avear,
                                      String email, String souce_type, Long login_time, String password,
                                      String otherID, String otherName, String realName, String mobile,
                                      String replaceID, boolean isDefaultAvar, boolean isShowTip) {
        SharedPreferences s = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        // Any non-empty uid replaces the whole file; it is cleared first so that keys from a
        // previous account, such as an old password, cannot survive.
        if (uid != null && !uid.equals("")) {
            s.edit().clear().commit();
            // The password is stored only in encrypted form and only when non-empty; with no
            // PASSWORD entry, autoLogin has nothing to replay for a password account.
            if ((password != null) && (password.length() > 0)) {
                String s1 = SafetyUtil.encryptAES(password, null);
                s.edit().putString(PASSWORD, s1).commit();
            }
            // The same mobile value is written under both MOBILE and OTHER_MOBILE: getUser reads
            // OTHER_MOBILE, and autoLogin falls back to MOBILE.
            s.edit()
                    .putString(PREF_UID, uid)
                    .putString(PREF_UNAME, uname)
                    .putString(PREF_AVEAR, avear)
                    .putString(PREF_EMAIL, email)
                    .putString(SOURCE_TYPE, souce_type)
                    .putLong(LAST_LOGIN_TIME, login_time)
                    .putString(OTHER_ID, otherID)
                    .putString(REAL_NAME, realName)
                    .putString(OTHER_MOBILE, mobile)
                    .putString(OTHER_NAME, otherName)
                    .putString(MOBILE, mobile)
                    .putString(REPLACE_ID, replaceID)
                    .putBoolean(IS_DEFAULT_AVTAR, isDefaultAvar)
                    .putBoolean(IS_SHOW_TIP, isShowTip)
                    .commit();
        } else {
            // Clearing branch used by logout; every entry, including uid, source type and login
            // time, is removed before the kept fields are written back.
            s.edit().clear().commit();
            if (email != null)
                s.edit().putString(PREF_EMAIL, email).commit();
            if (uname != null || !"".equals(uname))
                s.edit().putString(PREF_UNAME, uname).commit();
            if (mobile != null || !"".equals(mobile))
                s.edit().putString(MOBILE, mobile).commit();
        }
    }

    //自动登录
    public static void autoLogin(Context context, long intervalTime, IAutoLoginListener listener) {
        // A stale session is expired first; when that logs out, the password and ids are gone and
        // the checks below return without sending a request.
        isNeedClearLoginData(context, intervalTime);
        // Replaces any earlier listener, even when no request follows.
        autoLoginListener = listener;
        SharedPreferences s = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        if (s != null) {
            String sourcetype = s.getString(AccountsManager.SOURCE_TYPE, null);
            // No source type, or INTERNATIONAL, marks a password account. The user name is used,
            // or the mobile number when the name is empty, and nothing happens without a stored
            // password.
            if (sourcetype == null || INTERNATIONAL.equals(sourcetype)) {
                String uname = s.getString(PREF_UNAME, null);
                if (uname == null || uname.equals("")) {
                    uname = s.getString(MOBILE, null);
                    if (uname == null || uname.equals(""))
                        return;
                }
                String pwd = s.getString(PASSWORD, null);
                if (pwd == null || pwd.equals(""))
                    return;
                // 解密
                pwd = SafetyUtil.decryptAES(pwd, null);
                // The fourth slot is null; executeGeneralLogin forwards only the first three and
                // appends the context as the task's fourth argument.
                executeGeneralLogin(new String[]{uname, pwd, "yoho", null}, context);

            } else if ("alipay".equals(sourcetype)) {
            } else {
                // Any other source type is a third-party account and needs both its id and its
                // name. The replace id may be null, which selects the other YohoLogin variant.
                String otherID = s.getString(OTHER_ID, null);
                if (otherID == null || otherID.equals(""))
                    return;
                String otherName = s.getString(OTHER_NAME, null);
                if (otherName == null || otherName.equals(""))
                    return;
                String replaceID = s.getString(REPLACE_ID, null);
                if (!"alipay".equals(sourcetype)) {
                    yohoJointLogin(new String[]{otherID, otherName, sourcetype, replaceID, null}, context);
                }
            }
        }
    }

    /**
     * Same as the three-argument autoLogin, except that results are reported to no one.
     */
    public static void autoLogin(Context context, long intervalTime) {
        autoLogin(context, intervalTime, null);
    }

    /**
     * Returns true when the session should be dropped. The interval is in days and capped at 365,
     * so 30 becomes 30*86,400,000 = 2,592,000,000 ms; zero returns true without logging out.
     */
    public static boolean isNeedClearLoginData(Context context, long intervalTime) {
        if (intervalTime > 365) {
            intervalTime = 365;
        }
        if (intervalTime == 0)
            return true;
        long INTERVAL_TIME = 1 * ((intervalTime * 24 * 60 * 60 * 1000));
        // 用户的最后登录时间
        SharedPreferences s = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
        // With no stored time the default is now, which gives an age of about zero, so a file
        // without a login time is not expired by a positive interval.
        long last_logintime = s.getLong(AccountsManager.LAST_LOGIN_TIME, System.currentTimeMillis());
        long curTime = System.currentTimeMillis();
        long intervaltime = curTime - last_logintime;
        // An age at or beyond the limit logs out, which keeps only the email, mobile and name of
        // an account without a source type.
        if (intervaltime >= INTERVAL_TIME) {
            logout(context);
            return true;
        }
        return false;
    }

    /**
     * Drops the cached user, listener, WeChat API and app keys but leaves the preferences file
     * alone; startLoginModel then shows its init-failure toast until init runs again.
     */
    public static void destory() {
        mLoginUser = null;
        autoLoginListener = null;
        GlobalValus.loginOrRegisterInterface = null;
        mWXApi = null;
        mAppKeys = null;
    }

    /**
     * sourceType为null或为International时采用该方法自动登录
     * @param params
     * @param context
     */
    private static void executeGeneralLogin(String[] params, Context context) {
        // The anonymous listener keeps the password and context from the background call so that
        // the success callback can save them.
        HttpTaskRequest httpTaskRequest = new HttpTaskRequest.Builder(context).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            private Context con;
            private String mPwd = null;

            @Override
            public RrtMsg onInBackground(Object... params) {
                // The plain password is held so that saveUser can store it encrypted after a
                // successful login.
                mPwd = (String) params[1];
                con = (Context) params[3];
                // params[3] is the Context, so no fourth login argument is passed
                return ServerApiProvider.getLoginAndRegisterService().login((String) params[0], (String) params[1], (String) params[2],
                        (String) null);
            }

            @Override
            public void onResultSuccess(RrtMsg rrtMsg) {
                // A result with null data is reported as a failure and nothing is saved.
                LoginAndRegisterResult result = (LoginAndRegisterResult) rrtMsg;
                if (result.getData() != null) {
                    // Saved with null source type, other id, other name and replace id, so the
                    // account stays a password account that a later autoLogin replays.
                    AccountsManager.saveUser(con, result.getData(), mPwd, null, null, null, null);
                    if(autoLoginListener != null){
                        autoLoginListener.loginSucess(result.getData());
                    }
                } else {
                    if (autoLoginListener != null) {
                        autoLoginListener.loginFail(rrtMsg);
                    }
                }
            }

            @Override
            public void onResultFail(RrtMsg rrtMsg) {
                if (autoLoginListener != null) {
                    autoLoginListener.loginFail(rrtMsg);
                }
            }

            @Override
            public void onResultNoData(RrtMsg rrtMsg) {
                // Runs the base handler before notifying the listener.
                super.onResultNoData(rrtMsg);
                if (autoLoginListener != null) {
                    autoLoginListener.loginFail(rrtMsg);
                }
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                if (autoLoginListener != null) {
                    RrtMsg msg = new RrtMsg();
                    // No server message is available here, so a fixed resource string is sent
                    // instead, read through the context stored in onInBackground.
                    msg.setMessage(con.getResources().getString(R.string.server_data_error));
                    autoLoginListener.loginFail(msg);
                }
            }
        }).build();
        // An AsyncTask is started through the instrumentation wrapper, and anything else through
        // its own execute; in both cases the context goes in as the fourth argument.
        if (httpTaskRequest instanceof AsyncTask) {
            AsyncTaskInstrumentation.execute((AsyncTask) httpTaskRequest, params[0], params[1], params[2], context);
        } else {
            httpTaskRequest.execute(params[0], params[1], params[2], context);
        }
    }


    @SuppressWarnings("unchecked")
    private static void yohoJointLogin(String[] params, Context context) {
        HttpTaskRequest httpTaskRequest = new HttpTaskRequest.Builder(context).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            // These fields are filled in onInBackground and read by the result callbacks.
            Context conn;
            String mOtherID;
            String mOtherName;
            String mSourceType;
            String mReplaceID;

            @Override
            public void onResultSuccess(RrtMsg rs) {
                LoginAndRegisterResult loginSucess = (LoginAndRegisterResult) rs;
                // The third-party id, name and source type are copied onto the returned user only
                // when a listener exists to receive it.
                if (loginSucess.getData() != null) {
                    if(autoLoginListener != null){
                        loginSucess.getData().setOtherName(mOtherName);
                        loginSucess.getData().setOtherID(mOtherID);
                        loginSucess.getData().setSourceType(mSourceType);
                        autoLoginListener.loginSucess(loginSucess.getData());
                    }
                }
                // Unlike the password path, saveUser runs even when data is null, which then only
                // clears the cached user. No password or replace id is stored, so a later replay
                // uses the form without a replace id.
                AccountsManager.saveUser(conn, loginSucess.getData(), null, mSourceType, mOtherID, mOtherName, null);
            }
            
            @Override
            public void onResultFail(RrtMsg rs) {
                if (autoLoginListener != null) {
                    autoLoginListener.loginFail(rs);
                }
            }

            @Override
            public void onResultExcepiton() {
                if (autoLoginListener != null) {
                    RrtMsg msg = new RrtMsg();
                    // Sends the same fixed server-error message as the password path.
                    msg.setMessage(conn.getResources().getString(R.string.server_data_error));
                    autoLoginListener.loginFail(msg);
                }
            }

            @Override
            public void onResultNoData(RrtMsg rs) {
                super.onResultNoData(rs);
                if (autoLoginListener != null) {
                    autoLoginListener.loginFail(rs);
                }
            }

            @Override
            public RrtMsg onInBackground(Object... params) {
                mOtherID = (String)params[0];
                mOtherName = (String)params[1];
                mSourceType = (String)params[2];
                mReplaceID = (String)params[3];
                // The context sits at index 5, after the five string arguments.
                conn = (Context)params[5];
                // A non-null replace id selects the YohoLogin overload that also takes it;
                // otherwise the shorter overload is called. params[4] is null when called from
                // autoLogin, the only caller here.
                return mReplaceID != null ? ServerApiProvider.getLoginAndRegisterService().YohoLogin(mOtherID, mReplaceID, mOtherName, mSourceType, null, (String)params[4])
                : ServerApiProvider.getLoginAndRegisterService().YohoLogin(mOtherID, mOtherName, mSourceType, null, (String)params[4]);
            }
        }).build();
        // Passes all five strings plus the context, in the order that onInBackground reads by
        // index.
        if (httpTaskRequest instanceof AsyncTask) {
            AsyncTaskInstrumentation.execute((AsyncTask) httpTaskRequest, params[0], params[1], params[2], params[3], params[4], context);
        } else {
            httpTaskRequest.execute(params[0], params[1], params[2], params[3], params[4], context);
        }
    }

}
