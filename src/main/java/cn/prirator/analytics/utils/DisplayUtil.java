/*
 * Reads screen figures from the context's display metrics, returning 0 or an empty string instead
 * of throwing.
 */
package cn.prirator.analytics.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

	private static final String TAG = "DisplayUtil";

	/**
	 * 屏幕密度（dpi/160）
	 */
	public static float getDensity(Context context) {
		try {
			return context.getResources().getDisplayMetrics().density;
		} catch (Throwable e) {
			Logger.e(TAG, "getDensity error");
			return 0;
		}
	}

	/**
	 * 分辨率，长边在前：如 1920x1080
	 */
	public static String getResolution(Context context) {
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Ordering by length makes the text the same in portrait and landscape: 1080 wide by
			// 1920 high, or the reverse, both give 1920x1080.
			int longSide = Math.max(dm.widthPixels, dm.heightPixels);
			int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
			return longSide + "x" + shortSide;
		} catch (Throwable e) {
			Logger.e(TAG, "getResolution error");
			return "";
		}
	}
}
