/*
 * Reads and writes typed values in the app's default SharedPreferences through one lazily created
 * shared instance. Each setter puts the value on a single reused editor and commits it
 * synchronously, logging instead of throwing on failure. Getters fall back to null, 0 or false, or
 * to true for getDefTrueBoolean.
 */
package cn.prirator.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

	private static final String TAG = "PreferenceUtil";

	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;

	private static PreferenceUtil mPreferenceUtil = null;

	/**
	 * Lazy creation is not synchronized, and the context passed on later calls is ignored once the
	 * instance exists.
	 */
	public static PreferenceUtil getInstance(Context context) {

		if (mPreferenceUtil == null) {
			mPreferenceUtil = new PreferenceUtil(context);
		}

		return mPreferenceUtil;
	}

	public PreferenceUtil(Context context) {

		try {
			mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			mEditor = mPreferences.edit();
		} catch (Throwable e) {
			Logger.e(TAG, "PreferenceUtil error");
		}

	}

	public String getString(String key) {
		return mPreferences.getString(key, null);
	}

	public void setString(String key, String value) {

		try {
			mEditor.putString(key, value);
			// commit writes on the calling thread and returns only after the write finishes.
			mEditor.commit();
		} catch (Throwable e) {
			Logger.e(TAG, "setString error");
		}
	}

	public int getInt(String key) {
		return mPreferences.getInt(key, 0);
	}

	public void setInt(String key, int value) {

		try {
			mEditor.putInt(key, value);
			mEditor.commit();
		} catch (Throwable e) {
			Logger.e(TAG, "setInt error");
		}
	}

	public long getLong(String key) {
		return mPreferences.getLong(key, 0);
	}

	public void setLong(String key, long value) {
		try {
			mEditor.putLong(key, value);
			mEditor.commit();
		} catch (Throwable e) {
			Logger.e(TAG, "setLong error");
		}
	}

	public boolean getBoolean(String key) {
		return mPreferences.getBoolean(key, false);
	}

	public boolean getDefTrueBoolean(String key) {
		return mPreferences.getBoolean(key, true);
	}

	public void setBoolean(String key, boolean value) {
		try {
			mEditor.putBoolean(key, value);
			mEditor.commit();
		} catch (Throwable e) {
			Logger.e(TAG, "setBoolean error");
		}
	}

	public void remove(String key) {
		try {
			mEditor.remove(key);
			mEditor.commit();
		} catch (Throwable e) {
			Logger.e(TAG, "remove error");
		}
	}

	public void clear() {
		try {
			// Removes every key in the default preferences file, not only keys written through
			// this class.
			mEditor.clear();
			mEditor.commit();
		} catch (Throwable e) {
			Logger.e(TAG, "clear error");
		}

	}

}
