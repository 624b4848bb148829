/*
 * Stores the app's small persistent flags and strings in Android SharedPreferences, almost
 * entirely through static methods that each open a named preferences file in private mode (mode 0)
 * and read or write one key. Several methods share the magazineNewString file, and the unread,
 * history and percent keys share the MagazineConfig file, so their key names must stay distinct. A
 * separate pair of static fields, filled by the constructor, backs putString, getString and
 * removeKey, so instance() or the constructor must run before those three. Most writes use commit,
 * which blocks until the value is written.
 */
package cn.prirator.news.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.model.ChannelPopInfo;

import java.util.ArrayList;

/** SharedPrefrence utils. Provide global static object
 * 
 * */
public class SharePrefrenceUtil {
    /**
     * Shared by every object: each constructor call replaces it and mEditor, so the generic
     * getters and setters use whichever file was opened most recently.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Returned by instance() when non-null; while it is null, every instance() call builds a fresh
     * object.
     */
    private static SharePrefrenceUtil mSharedPrefUtil;
    /**
     * One editor reused by putString and removeKey; each of those commits immediately, so no
     * change stays pending on it.
     */
    private static SharedPreferences.Editor mEditor;

    // -------------public static share preference
    // key---------------------------------

    private static final String MAGAZINECONFIG = "MagazineConfig";
    /**
     * Prefix for the per-magazine history key that records a magazine was marked read; see
     * setMagazineNew.
     */
    private static final String MAGAZINECONFIGHISTORY = "MagazineConfigHistory";
    /**
     * The single marker value stored under both the unread key and the history key.
     */
    private static final String MAGAZINEUNREAD = "MagazineUnread";

    /**
     * Prefix for the per-magazine reading-percent key in the MagazineConfig file.
     */
    private static final String MAGAZINEPERCENT = "MagazinePercent";

    public static final String AUTO_DOWNLOAD_XWALKSO_COMPLETE = "auto_download_xwalkso_complete";

    public static final String AUTO_DOWNLOAD_MAGAZINE = "auto_download_magazine";
    public static final String FIRST_CLICK_MAGAZINE = "first_click_magazine";
    public static final String COMMENT_DRAFT_CONTENT = "comment_draft_content";
    public static final String LASTED_MAGAZINE_BOY = "lasted_magazine_boy";
    public static final String LASTED_MAGAZINE_GIRL = "lasted_magazine_girl";
    public static final String LASTED_MAGAZINE_SPECIAL = "lasted_magazine_special";
    public static final String LASTED_MAGAZINE_SPECIAL_PREF = "com.app.yoho.community.pref";
    public static final String DIALOG_CHANNELPOP = "dialog_channelPop";

    /**
     * Returned by getMagazinePercent when no percent was saved or the context or id is missing.
     */
    public static final String DEFAULT_PERCENT = "0%";

    /** SharePrefrence utils. Provide global static object */
    public static SharePrefrenceUtil instance() {
        // Uses the application context and the LASTED_MAGAZINE_SPECIAL_PREF file name.
        return instance(YohoBoyApplcation.getContext(), LASTED_MAGAZINE_SPECIAL_PREF);
    }

    public static SharePrefrenceUtil instance(Context context, String configName) {
        // configName only matters when a new object is built, and building one also repoints the
        // shared static preferences to that file.
        return mSharedPrefUtil != null ? mSharedPrefUtil : (new SharePrefrenceUtil(context, configName));
    }

    public SharePrefrenceUtil(Context mContext, String configName) {
        // Assigns the static fields through this, so the file chosen here becomes the one used by
        // every later putString, getString and removeKey call.
        this.mSharedPreferences = mContext.getSharedPreferences(configName, 0);
        this.mEditor = mSharedPreferences.edit();
    }

    /** 设置是否下载过XWalkso */
    public static void setHasDownloadCompleteXwalk(Context mContext){
        // The flag lives in its own file named by the constant, under has_download_xwalk;
        // SysLoadThread reads it to pick which web reader to open.
        SharedPreferences sp = mContext.getSharedPreferences(AUTO_DOWNLOAD_XWALKSO_COMPLETE, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("has_download_xwalk", true);
        editor.commit();
    }

    /** 获取是否下载过XWalkso */
    public static boolean getHasDownloadCompleteXwalk(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences(AUTO_DOWNLOAD_XWALKSO_COMPLETE, 0);
        // False until setHasDownloadCompleteXwalk has run once; nothing in this class sets it back
        // to false.
        boolean hasDownload = sp.getBoolean("has_download_xwalk", false);
        return hasDownload;
    }

    public static void saveLastedMagazine(Context context, String magUserType, String lastedMagazine) {
        // Keyed by the caller's user type, so each type keeps its own latest magazine;
        // getLastedMagazine reads the same file and returns an empty string for an unknown key.
        SharedPreferences sp = context.getSharedPreferences("magazineLastedMagazine", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(magUserType, lastedMagazine);
        editor.commit();
    }

    public static void setAutoDownloadMagazine(Context context, boolean isAutoDownload) {
        SharedPreferences sp = context.getSharedPreferences(AUTO_DOWNLOAD_MAGAZINE, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(AUTO_DOWNLOAD_MAGAZINE, isAutoDownload);
        editor.commit();
    }

    public static boolean getAutoDownloadMagazine(Context context) {
        SharedPreferences sp = context.getSharedPreferences(AUTO_DOWNLOAD_MAGAZINE, 0);
        return sp.getBoolean(AUTO_DOWNLOAD_MAGAZINE, false);
    }

    public static void saveFirstClickMagazine(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FIRST_CLICK_MAGAZINE, 0);
        SharedPreferences.Editor editor = sp.edit();
        // Stores false, so getFirstClickMagazine, whose default is true, reports true only until
        // this has been called once.
        editor.putBoolean(FIRST_CLICK_MAGAZINE, false);
        editor.commit();
    }

    public static boolean getFirstClickMagazine(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FIRST_CLICK_MAGAZINE, 0);
        return sp.getBoolean(FIRST_CLICK_MAGAZINE, true);
    }

    public static void saveCommentDraft(Context context, String draft) {
        SharedPreferences sp = context.getSharedPreferences(COMMENT_DRAFT_CONTENT, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(COMMENT_DRAFT_CONTENT, draft);
        editor.commit();
    }

    public static String getCommentDraft(Context context) {
        SharedPreferences sp = context.getSharedPreferences(COMMENT_DRAFT_CONTENT, 0);
        // Empty string when no draft has been saved.
        return sp.getString(COMMENT_DRAFT_CONTENT, "");
    }

    public static String getLastedMagazine(Context context, String rule) {
        SharedPreferences sp = context.getSharedPreferences("magazineLastedMagazine", 0);
        return sp.getString(rule, "");
    }

    public static ArrayList<String> getUpdateMagaZineList(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("magazineNewString", 0);
        // Reads the comma-joined list written by setUpdateMagaZineList; this key has no sex
        // suffix, unlike the one used by setMagNew and getMagNew.
        String strTmp = sp.getString("lastMagazineString_common", "");
        // split drops trailing empty pieces: "a,b" gives [a, b], an empty stored value gives one
        // empty string, and a value made only of commas such as ",," gives no pieces at all.
        String strs[] = strTmp.split(",");
        ArrayList<String> magazineLists = new ArrayList<String>();
        for (int i = 0; i < strs.length; i++) {
            magazineLists.add(strs[i]);
        }
        // That all-commas case is the only way strs can be empty; the raw value is then added as
        // one element, so the returned list always has at least one entry.
        if (strs.length == 0 && !TextUtils.isEmpty(strTmp)) {
            magazineLists.add(strTmp);
        }
        return magazineLists;
    }

    public static void setMagNew(Context mContext, String sex, String string) {
        SharedPreferences sp = mContext.getSharedPreferences("magazineNewString", 0);
        SharedPreferences.Editor editor = sp.edit();
        // Per-sex key formed by appending sex to lastMagazineString_common_, kept apart from the
        // unsuffixed list key.
        editor.putString("lastMagazineString_common_" + sex, string);
        editor.commit();
    }

    public static String getMagNew(Context mContext, String sex) {
        SharedPreferences sp = mContext.getSharedPreferences("magazineNewString", 0);
        return sp.getString("lastMagazineString_common_" + sex, "");
    }

    public static void setUpdateMagaZineList(Context mContext, ArrayList<String> strLists,
            boolean isNeedAppend) {
        ArrayList<String> mOrginalData;
        // The stored list is read first so that appending keeps earlier entries.
        mOrginalData = getUpdateMagaZineList(mContext);
        String strTmp = "";
        // Rejoins the old entries with commas; when nothing was stored the list holds one empty
        // string, so strTmp stays empty and no leading comma appears.
        if (isNeedAppend && mOrginalData != null && mOrginalData.size() > 0) {
            for (int j = 0; j < mOrginalData.size(); j++) {
                if (j < mOrginalData.size() - 1) {
                    strTmp += mOrginalData.get(j) + ",";
                } else {
                    strTmp += mOrginalData.get(j);
                }
            }
        }

        // Adds a separating comma only after earlier content. Example: stored "a,b" with strLists
        // [c, d] and append true gives "a,b,c,d"; with append false it gives "c,d"; an empty
        // strLists with append gives "a,b,", which reads back as [a, b].
        if (!TextUtils.isEmpty(strTmp)) {
            strTmp += ",";
        }
        for (int i = 0; i < strLists.size(); i++) {
            if (i < strLists.size() - 1) {
                strTmp += strLists.get(i) + ",";
            } else {
                strTmp += strLists.get(i);
            }
        }
        SharedPreferences sp = mContext.getSharedPreferences("magazineNewString", 0);
        SharedPreferences.Editor editor = sp.edit();
        // Overwrites the whole stored value; duplicate entries are kept as they are.
        editor.putString("lastMagazineString_common", strTmp);
        editor.commit();
    }

    public static boolean checkIsFirstIn(Context mContext, boolean isBoy, boolean isNeedCommit) {
        SharedPreferences sp = mContext.getSharedPreferences("magazineNewString", 0);
        // 检查存入的判断是否为第一次进入的Boolean值
        boolean hasIn = sp.getBoolean(
                "lastMagazineString_" + (isBoy ? "Boy" : "Girl") + "_comein", false);
        // The comein flag is staged as true either way but saved only when isNeedCommit is true;
        // otherwise the uncommitted editor is dropped and the next call still reports a first
        // entry.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("lastMagazineString_" + (isBoy ? "Boy" : "Girl") + "_comein", true);
        if (isNeedCommit) {
            editor.commit();
        }
        // True when the Boy or Girl comein flag had never been stored, meaning this is the first
        // entry for that side.
        return !hasIn;
    }

    public static boolean hasMagaItemClicked(Context mContext, String journal) {
        SharedPreferences sp = mContext.getSharedPreferences("magazineNewString", 0);
        // Key is the journal name plus _hasClicked; it reads false until setMagaItemClicked stores
        // true for that journal.
        boolean hasClicked = sp.getBoolean(journal + "_hasClicked", false);
        return hasClicked;
    }

    public static void setMagaItemClicked(Context mContext, String journal) {
        SharedPreferences sp = mContext.getSharedPreferences("magazineNewString", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(journal + "_hasClicked", true);
        editor.commit();
    }

    public static boolean getGymshoesIsFirst(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("gymshoesIsFirst", 0);
        // Defaults to true; setgetGymshoesIsFirst stores false, so every later read returns false.
        return sp.getBoolean("gymshoesIsFirstStr", true);
    }

    public static void setgetGymshoesIsFirst(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("gymshoesIsFirst", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("gymshoesIsFirstStr", false);
        editor.commit();
    }

    public static void setIsShowBottomInfo(Context mContext, boolean isShow) {
        SharedPreferences sp = mContext.getSharedPreferences("isShowPersonalInfoBottom", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ishowBottom", isShow);
        editor.commit();
    }

    public static boolean getIsShowBottomInfo(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("isShowPersonalInfoBottom", 0);
        return sp.getBoolean("ishowBottom", false);
    }

    public static boolean getGymshoesIsFirstClick(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("getGymshoesIsFirstClick", 0);
        // Defaults to false; setGymshoesIsFirstClick can store either value.
        return sp.getBoolean("getGymshoesIsFirstClickStr", false);
    }

    public static void setGymshoesIsFirstClick(Context mContext, boolean isFirst) {
        SharedPreferences sp = mContext.getSharedPreferences("getGymshoesIsFirstClick", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("getGymshoesIsFirstClickStr", isFirst);
        editor.commit();
    }

    /**
     * 保存最后一条问诊信息的时间信息
     * 
     * @param context
     */
    public static void saveSneakerQALastTime(Context context, String lastQATime) {
        SharedPreferences sp = context.getSharedPreferences("sneakerQADoctor", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lastQATime", lastQATime);
        editor.commit();
    }

    public static String getSneakerQALastTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sneakerQADoctor", 0);
        return sp.getString("lastQATime", "");
    }

    public static void saveFindAttentionUpdateTime(Context mContext, String lastTime, String id,
            String type) {
        SharedPreferences sp = mContext.getSharedPreferences("findAttention", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Aggregation_" + id + "_" + type, lastTime);
        editor.commit();
    }

    public static String getFindAttentionUpdateTime(Context mContext, String id, String type) {
        SharedPreferences sp = mContext.getSharedPreferences("findAttention", 0);
        // Key combines id and type, e.g. id 12 and type news gives Aggregation_12_news; "0" is
        // returned when nothing was saved.
        return sp.getString("Aggregation_" + id + "_" + type, "0");
    }

    public static boolean clearFindAttentionUpdateTime(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("findAttention", 0);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the findAttention file, not just one id, and reports whether the
        // commit succeeded.
        editor.clear();
        return editor.commit();
    }

    public static String getWPBoyLastJournal(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("magazineNewString", 0);
        // The boy and girl wallpaper journals share the magazineNewString file and default to an
        // empty string.
        return sp.getString("lastBoyWallPaper", "");
    }

    public static String getWPGirlLastJournal(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("magazineNewString", 0);
        return sp.getString("lastGirlWallPaper", "");
    }

    public static void setWPBoyLastJournal(Context mContext, String string) {
        SharedPreferences sp = mContext.getSharedPreferences("magazineNewString", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lastBoyWallPaper", string);
        editor.commit();
    }

    public static void setWPGirlLastJournal(Context mContext, String string) {
        SharedPreferences sp = mContext.getSharedPreferences("magazineNewString", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("lastGirlWallPaper", string);
        editor.commit();
    }

    /**
     * magazine is not read<br>
     * true：arrive <br>
     * false：read <br>
     * update read history
     * */
    public static boolean setMagazineNew(Context me, String magaid, boolean isNEW) {
        boolean set = false;
        if (me != null) {
            // Null or whitespace-only ids are ignored, and the method then returns false.
            if (magaid != null && magaid.trim().length() > 0) {
                SharedPreferences sp = me.getSharedPreferences(MAGAZINECONFIG, 0);
                if (isNEW) {
                    // Marks unread only if the history key doesn't already hold the marker, so
                    // once a magazine has been marked read it is never marked new again and this
                    // returns false.
                    if (!MAGAZINEUNREAD.equals(sp.getString(MAGAZINECONFIGHISTORY + magaid, ""))) {
                        set = sp.edit().putString(MAGAZINECONFIG + magaid, MAGAZINEUNREAD).commit();
                    }
                } else {
                    // Marking read removes the unread key and writes the history key in one
                    // commit. Trace for id 7: true stores MagazineConfig7, false removes it and
                    // stores MagazineConfigHistory7, and a later true is skipped.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.remove(MAGAZINECONFIG + magaid);
                    editor.putString(MAGAZINECONFIGHISTORY + magaid, MAGAZINEUNREAD);
                    set = editor.commit();
                }
            }
        }
        return set;
    }

    /**
     * magazine reading percent
     * */
    public static boolean setMagazinePercent(Context me, String magaid, String percent) {
        // Returns true in every case, even when nothing is written because the context, id or
        // percent is missing or blank.
        boolean set = true;
        if (me != null) {
            if (magaid != null && magaid.trim().length() > 0) {
                if (percent != null && percent.trim().length() > 0) {
                    SharedPreferences sp = me.getSharedPreferences(MAGAZINECONFIG, 0);
                    // apply queues the write asynchronously instead of waiting like the commit
                    // calls elsewhere.
                    sp.edit().putString(MAGAZINEPERCENT + magaid, percent).apply();
                }
            }
        }
        return set;
    }

    /**
     * get magazine reading percent
     * */
    public static String getMagazinePercent(Context me, String magaid) {
        String percent = DEFAULT_PERCENT;
        if (me != null) {
            if (magaid != null && magaid.trim().length() > 0) {
                SharedPreferences sp = me.getSharedPreferences(MAGAZINECONFIG, 0);
                // For id 7 the key is MagazinePercent7; an unsaved id yields "0%".
                percent = sp.getString(MAGAZINEPERCENT + magaid, DEFAULT_PERCENT);
            }
        }
        return percent;
    }

    public static void putString(String key, String value) {
        // Needs the static editor set by the constructor; before any instance() or constructor
        // call mEditor is null and this throws.
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public static String getString(String key, String value) {
        return mSharedPreferences.getString(key, value);
    }

    public static void removeKey(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * if magazine is not read <br>
     * true：arrive unread <br>
     * false：read
     * */
    public static boolean isMagazineNew(Context me, String magaid) {
        boolean isNew = false;
        if (me != null) {
            if (magaid != null && magaid.trim().length() > 0) {
                SharedPreferences sp = me.getSharedPreferences(MAGAZINECONFIG, 0);
                // True only while the unread marker written by setMagazineNew is present.
                isNew = MAGAZINEUNREAD.equals(sp.getString(MAGAZINECONFIG + magaid, ""));
            }
        }
        return isNew;
    }

    public static boolean hasChannelPopShown(Context context, ChannelPopInfo channelPopInfo) {
        boolean isShown = false;
        if (channelPopInfo != null) {
            SharedPreferences sp = context.getSharedPreferences(DIALOG_CHANNELPOP, 0);
            // Each pop-up is tracked by its id in the dialog_channelPop file; a null info counts
            // as not shown.
            isShown = sp.getBoolean(channelPopInfo.id, false);
        }
        return isShown;
    }

    public static void setChannelPopState(Context context, ChannelPopInfo channelPopInfo) {
        if (channelPopInfo != null) {
            SharedPreferences sp = context.getSharedPreferences(DIALOG_CHANNELPOP, 0);
            SharedPreferences.Editor editor = sp.edit();
            // Records this id as shown; a null info leaves the file untouched.
            editor.putBoolean(channelPopInfo.id, true);
            editor.commit();
        }
    }
}
