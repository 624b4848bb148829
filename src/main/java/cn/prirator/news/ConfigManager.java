/*
 * Holds process-wide static configuration: storage paths built from external storage when the
 * class loads, file suffixes, device and network fields, and a cached current user mirrored into a
 * SharedPreferences file. The setters keep the in-memory UserInfo and the preferences file in step
 * by updating the object and then committing the matching keys. getUserInfo(Context) rebuilds the
 * cache from preferences, so it is the way to fill mUserInfo after a restart, while getUserInfo()
 * only returns whatever was last loaded or set. setRootFilesDir must run before CACHE_FILE_DIR is
 * read, since that field stays null until then.
 */
package cn.prirator.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import cn.prirator.news.model.SettingInfo;
import cn.prirator.news.model.UserInfo;

import java.io.File;

public class ConfigManager {

  public static String mBaiduChannelId = null;
  public static String mBaiduUserId = null;
  public static String SDCARD_PATH = Environment.getExternalStorageDirectory().toString();
  public static String CACHE_FILE_DIR = null;
  public static String YOHO_FRAGMENT_PATH = null;
  /**
   * All directory constants below hang off this root. For example, with external storage at
   * /storage/emulated/0 it becomes /storage/emulated/0/YOHO/YohoZineBoyHD. The values are fixed
   * when the class loads, so later storage changes are not reflected.
   */
  public static final String SDCARD_ROOT = SDCARD_PATH + File.separator + "YOHO" + File.separator + "YohoZineBoyHD";
  public static final String NOMEDIA = SDCARD_ROOT + File.separator + ".nomedia";
  public static final String SOURCE = SDCARD_ROOT + File.separator + "source" + File.separator;
  public static final String ZINE = SDCARD_ROOT + File.separator + "zine" + File.separator;
  public static final String ZINE_AUDIO_RECORD_PATH = SDCARD_ROOT + File.separator + "record/" + File.separator;
  public static final String ZINE_FRAGMENTCONTENT = SDCARD_ROOT + File.separator + "fragmentContent" + File.separator;
  public static final String ZINE_COLLECTIONS_PATH = SDCARD_ROOT + File.separator + "collections" + File.separator;
  public static final String ZINE_FRAGMENT_PATH = SDCARD_ROOT + File.separator + "fragments" + File.separator;
  public static final String ZINE_FRAGMENT_SHARE = SDCARD_ROOT + File.separator + "share" + File.separator;
  public static final String CAMERA_PHOTOIMG_PATH = SDCARD_ROOT + File.separator + "Camera" + File.separator;
  public static final String CACHE = SDCARD_ROOT + File.separator + "cache" + File.separator;
  public static final String WALLPAPER_DOWNLOAD = SDCARD_ROOT + File.separator + "wallpaper" + File.separator;
  public static final String PICTURE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Yoho!Boys/wallpaper" + File.separator;
  /**
   * This is the name of the SharedPreferences file, not a filesystem path, and every user read and
   * write below uses it.
   */
  public static final String ACCOUNT_PAHT = "info.bean";
  public static String ZINE_SUFFIX = ".idf";
  public static String SECTION_SUFFIX = ".zip";
  public static String ZINE_SUFFIX_CACHE = ".tmp";
  public static double screenInches;
  public static int mDeviceType;
  public static String NET_TYPE;
  public static boolean isNetAvailable;
  /**
   * Only set and returned through the accessors; nothing in this class loads it.
   */
  private static SettingInfo settingInfo = null;
  /**
   * In-memory copy of the signed-in user. It is null until getUserInfo(Context) or setUser runs,
   * and null again after clearUser.
   */
  private static UserInfo mUserInfo = null;

  /**
   * Ends the path with a separator so callers can append file names directly, and falls back to
   * internal storage when external media is not mounted.
   */
  public static void setRootFilesDir(Context context) {
    if (isExistSDCard()) {
      CACHE_FILE_DIR = context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
    } else {
      CACHE_FILE_DIR = context.getFilesDir().getAbsolutePath() + File.separator;
    }
  }

  private static boolean isExistSDCard() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true : false;
  }
  public static String pushStatePrefrenceString = "setting_Push_State";
  public static String pushStateMag = "push_State_Mag";
  public static String pushStateCms = "push_State_Cms";
  public static String pushAutoDownload="push_Auto_Download";


  public static SettingInfo getSettingInfo() {
    return settingInfo;
  }

  public static void setSettingInfo(SettingInfo save_settingInfo) {
    settingInfo = save_settingInfo;
  }

  public static UserInfo getUserInfo() {
    return mUserInfo;
  }

  /**
   * Builds a fresh UserInfo whenever the context works, even if nothing was ever saved, in which
   * case the defaults give empty strings and login type "0". If a NullPointerException is caught,
   * the previously cached value, possibly null, is returned unchanged.
   */
  public static UserInfo getUserInfo(Context context) {
    try {
      SharedPreferences settings = context.getSharedPreferences(ACCOUNT_PAHT, 4);
      String mAccount = settings.getString("account", "");
      String mPassword = settings.getString("password", "");
      int mSinaWeibo = settings.getInt("sinaWeibo", 0);
      int mTencentWeibo = settings.getInt("tencentWeibo", 0);
      int mFacebook = settings.getInt("facebook", 0);
      String mUserId = settings.getString("userID", "");
      String mUserNickname = settings.getString("userNickname", "");
      String mLoginType = settings.getString("type", "0");
      String mAvatar = settings.getString("avatar", "");
      String mPhone = settings.getString("phone", "");
      String mMail = settings.getString("mail", "");
      mUserInfo = new UserInfo();
      mUserInfo.setAccount(mAccount);
      mUserInfo.setPassword(mPassword);
      mUserInfo.setLoginType(mLoginType);
      mUserInfo.setUserID(mUserId);
      mUserInfo.setUserNickname(mUserNickname);
      mUserInfo.setAvatar(mAvatar);
      mUserInfo.setPhone(mPhone);
      mUserInfo.setMail(mMail);


    } catch (NullPointerException e) {

    }
    return mUserInfo;
  }

  /**
   * Returns null only when getUserInfo yields null. With no stored account it returns the
   * empty-string default.
   */
  public static String getUserID(Context context) {
    UserInfo userInfo = getUserInfo(context);
    return userInfo == null ? null : userInfo.getUserID();
  }

  /**
   * Does nothing when no user is cached, so the avatar is not persisted before a user has been
   * loaded or set.
   */
  public static void setUserAvatar(String avatar, Context context) {
    if (mUserInfo != null) {
      mUserInfo.setAvatar(avatar);
      SharedPreferences settings = context.getSharedPreferences(ACCOUNT_PAHT, 4);
      SharedPreferences.Editor localEditor = settings.edit();
      localEditor.putString("avatar", mUserInfo.getAvatar());
      localEditor.commit();
    }

  }

  public static void setUserNicknameAndMail(Context context, String mUserNickname, String mail) {
    if (mUserInfo != null) {

      SharedPreferences settings = context.getSharedPreferences(ACCOUNT_PAHT, 4);
      SharedPreferences.Editor localEditor = settings.edit();

      // A null or empty value leaves the existing nickname untouched, and the same holds for mail
      // below. Commit still runs even if neither key was put.
      if (mUserNickname != null && mUserNickname.length() > 0) {
        mUserInfo.setUserNickname(mUserNickname);
        localEditor.putString("userNickname", mUserNickname);
      }

      if (mail != null && mail.length() > 0) {
        mUserInfo.setMail(mail);
        localEditor.putString("mail", mail);
      }

      localEditor.commit();

    }
  }

  /**
   * Expects a non-null user, and the cache is replaced before the writes. The password key is
   * removed rather than stored, so a later getUserInfo(Context) reads the empty default for
   * password.
   */
  public static void setUser(UserInfo mUserInfo, Context context) {
    ConfigManager.mUserInfo = mUserInfo;
    SharedPreferences settings = context.getSharedPreferences(ACCOUNT_PAHT, 4);
    SharedPreferences.Editor localEditor = settings.edit();
    localEditor.putString("sessionCode", mUserInfo.getSessionCode());
    localEditor.putString("account", mUserInfo.getAccount());
    localEditor.remove("password");
    localEditor.putString("userID", mUserInfo.getUserID());
    localEditor.putString("avatar", mUserInfo.getAvatar());
    localEditor.putString("userNickname", mUserInfo.getUserNickname());
    localEditor.putString("phone", mUserInfo.getPhone());
    localEditor.putString("mail", mUserInfo.getMail());
    localEditor.putString("type", mUserInfo.getLoginType());
    localEditor.commit();
  }

  /**
   * Clears every key in the account preferences file, not just the ones setUser writes, then drops
   * the cache so getUserInfo() returns null.
   */
  public static void clearUser(Context context) {
    SharedPreferences settings = context.getSharedPreferences(ACCOUNT_PAHT, 4);
    SharedPreferences.Editor localEditor = settings.edit();
    localEditor.clear();
    localEditor.commit();
    mUserInfo = null;
  }

}
