package com.prirator.app.community.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirator.app.community.CommunityApplication;

/**
 * 社区的 SharedPreferences 存储
 */
public class SharedPrefUtil {

    private static final String PREF_NAME = "yoho_community";
    /**
     * Cached wrapper, bound to the Context it was built from.
     */
    private static SharedPrefUtil mInstance;

    private final Context mContext;
    private final SharedPreferences mPref;

    private SharedPrefUtil(Context context) {
        mContext = context;
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 应用的存储; 应用重新初始化(CommunityApplication.init)后换成新的 Context 的存储
     */
    public static synchronized SharedPrefUtil instance() {
        Context context = CommunityApplication.getContext();
        // Compared by identity: a different Context from CommunityApplication rebuilds the
        // wrapper, still on the same preference file name.
        if (mInstance == null || mInstance.mContext != context) {
            mInstance = new SharedPrefUtil(context);
        }
        return mInstance;
    }

    public String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit() writes before returning, so the value is stored once this returns, blocking the
        // caller meanwhile.
        mPref.edit().putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        mPref.edit().putInt(key, value).commit();
    }
}
