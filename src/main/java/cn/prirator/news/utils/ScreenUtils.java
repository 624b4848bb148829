/*
 * Reads screen size and density from the given context's resources and converts dp to pixels.
 */
package cn.prirator.news.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * @description: 屏幕宽高、密度相关
 */
public class ScreenUtils {

	/**
	 * 屏幕宽(px)
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高(px)
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 33dp at
		// density 1.5 is 49.5, which becomes 50.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 是否为高密度屏幕(xxhdpi 及以上)
	 */
	public static boolean isHighDensity(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXHIGH;
	}
}
