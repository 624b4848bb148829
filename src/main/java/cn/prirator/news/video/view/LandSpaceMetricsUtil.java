package cn.prirator.news.video.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 横屏 (全屏播放视频) 时的屏幕适配, 同 {@link cn.prirator.news.utils.MetricsUtil}, 但设计稿是横的
 * 1920x1080 (480dpi), 当前屏幕的宽取长边、高取短边。getCurrentXxxSize 换算成当前屏幕上的 dp 值,
 * 调用处再乘 CURRENT_DENSITY / 160 得到像素。使用前先调用 getCurrentWindowMetrics。
 */
public class LandSpaceMetricsUtil {

	/** 设计稿宽(px) */
	private static final int DEFAULT_SCREEN_WIDTH = 1920;
	/** 设计稿高(px) */
	private static final int DEFAULT_SCREEN_HEIGHT = 1080;
	/** 设计稿密度(dpi) */
	private static final int DEFAULT_DENSITY = 480;

	/** 当前屏幕横放时的宽(px) */
	public static int CURRENT_SCREEN_WIDTH = DEFAULT_SCREEN_WIDTH;
	/** 当前屏幕横放时的高(px) */
	public static int CURRENT_SCREEN_HEIGHT = DEFAULT_SCREEN_HEIGHT;
	/** 当前屏幕密度(dpi) */
	public static int CURRENT_DENSITY = DEFAULT_DENSITY;

	/**
	 * 取当前屏幕横放时的宽高和密度
	 */
	public static void getCurrentWindowMetrics(Context context) {
		if (context == null) {
			return;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// A display that reports no size yet leaves the previous values, which are the design
		// defaults at first.
		if (dm.widthPixels > 0 && dm.heightPixels > 0) {
			// The long side is always taken as the width, so a call made in portrait gives the
			// same landscape numbers.
			CURRENT_SCREEN_WIDTH = Math.max(dm.widthPixels, dm.heightPixels);
			CURRENT_SCREEN_HEIGHT = Math.min(dm.widthPixels, dm.heightPixels);
		}
		// Only a positive dpi is stored, so the divisions below never use a zero set here.
		if (dm.densityDpi > 0) {
			CURRENT_DENSITY = dm.densityDpi;
		}
	}

	/** 设计稿上的宽度(px) 换算为当前屏幕的 dp 值 */
	public static float getCurrentWidthSize(int size) {
		// Example: 100px on the design, on a 1280-wide 320dpi screen, is 100*1280/1920 ≈ 66.7px,
		// then 66.7*160/320 ≈ 33.3dp.
		float px = size * (float) CURRENT_SCREEN_WIDTH / DEFAULT_SCREEN_WIDTH;
		return px * 160f / CURRENT_DENSITY;
	}

	/** 设计稿上的高度(px) 换算为当前屏幕的 dp 值 */
	public static float getCurrentHeightSize(int size) {
		float px = size * (float) CURRENT_SCREEN_HEIGHT / DEFAULT_SCREEN_HEIGHT;
		return px * 160f / CURRENT_DENSITY;
	}

	/** 设计稿上的字号(px) 换算为当前屏幕的字号(sp), 按宽度比例缩放 */
	public static float getCurrentTextSize(int size) {
		return getCurrentWidthSize(size);
	}
}
