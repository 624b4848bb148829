package cn.prirator.news.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * @description: 屏幕适配. 界面尺寸按 1080x1920 (480dpi) 的设计稿给出(px),
 *               getCurrentXxxSize 换算成当前屏幕上的 dp 值, 调用处再乘 CURRENT_DENSITY / 160 得到 px.
 *               使用前先调用 getCurrentWindowMetrics 取当前屏幕的宽高和密度.
 */
public class MetricsUtil {

	/** 设计稿宽(px) */
	private static final int DEFAULT_SCREEN_WIDTH = 1080;
	/** 设计稿高(px) */
	private static final int DEFAULT_SCREEN_HEIGHT = 1920;
	/** 设计稿密度(dpi) */
	private static final int DEFAULT_DENSITY = 480;

	/** 当前屏幕宽(px) */
	public static int CURRENT_SCREEN_WIDTH = DEFAULT_SCREEN_WIDTH;
	/** 当前屏幕高(px) */
	public static int CURRENT_SCREEN_HEIGHT = DEFAULT_SCREEN_HEIGHT;
	/** 当前屏幕密度(dpi) */
	public static int CURRENT_DENSITY = DEFAULT_DENSITY;

	/**
	 * 取当前屏幕的宽高和密度
	 * @param context
	 */
	public static void getCurrentWindowMetrics(Context context) {
		if (context == null) {
			return;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Zero metrics keep the previous values, so CURRENT_DENSITY is never 0 in the divisions
		// below. Before the first call, sizes come out as size * 160 / 480.
		if (dm.widthPixels > 0 && dm.heightPixels > 0) {
			CURRENT_SCREEN_WIDTH = dm.widthPixels;
			CURRENT_SCREEN_HEIGHT = dm.heightPixels;
		}
		if (dm.densityDpi > 0) {
			CURRENT_DENSITY = dm.densityDpi;
		}
	}

	/**
	 * 设计稿上的宽度(px) 换算为当前屏幕的 dp 值
	 * @param size 设计稿上的宽度
	 * @return
	 */
	public static float getCurrentWidthSize(int size) {
		// Example: size 100 on a 720 px, 320 dpi screen gives 100 * 720 / 1080 = 66.7 px, then
		// 66.7 * 160 / 320 = 33.3 dp.
		float px = size * (float) CURRENT_SCREEN_WIDTH / DEFAULT_SCREEN_WIDTH;
		return px * 160f / CURRENT_DENSITY;
	}

	/**
	 * 设计稿上的高度(px) 换算为当前屏幕的 dp 值
	 * @param size 设计稿上的高度
	 * @return
	 */
	public static float getCurrentHeightSize(int size) {
		float px = size * (float) CURRENT_SCREEN_HEIGHT / DEFAULT_SCREEN_HEIGHT;
		return px * 160f / CURRENT_DENSITY;
	}

	/**
	 * 设计稿上的字号(px) 换算为当前屏幕的字号(sp), 按宽度比例缩放
	 * @param size 设计稿上的字号
	 * @return 供 TextView.setTextSize(float) 使用
	 */
	public static float getCurrentTextSize(int size) {
		// Text scales by the width ratio only.
		return getCurrentWidthSize(size);
	}

	/**
	 * 设置 View 的外边距(px)
	 */
	public static void setMargins(View v, int l, int t, int r, int b) {
		if (v == null) {
			return;
		}
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	/**
	 * 全角字符转半角, 避免 TextView 中英文混排时排版错乱、提前换行
	 * @param input
	 * @return 不会返回 null
	 */
	public static String AdaptationString(String input) {
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {// 全角空格
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {// 全角的 ASCII 字符
				// Example: 65281 becomes 33. Both bounds are exclusive, so 65280 and 65375 stay
				// unchanged.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
