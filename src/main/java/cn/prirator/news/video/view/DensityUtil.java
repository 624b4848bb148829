/*
 * Converts dp and sp to whole pixels using the context's display metrics.
 */
package cn.prirator.news.video.view;

import android.content.Context;

/**
 * dp、sp 与像素的换算
 */
public class DensityUtil {

	/** dp 转像素 (四舍五入) */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** sp 转像素 (四舍五入) */
	public static int sp2px(Context context, float spValue) {
		// scaledDensity includes the user's font size setting, so sp values grow with it; dp
		// values do not.
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
