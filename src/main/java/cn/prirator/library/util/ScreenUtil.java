/*
 * Converts density-independent values to pixels and reads the display size and status bar height
 * for an Activity.
 */
package cn.prirator.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸相关
 */
public class ScreenUtil {

	/**
	 * dip 转 px（四舍五入）
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 7 dip at density 1.5 is 10.5,
		// and adding 0.5 gives 11.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int getScreenWidth(Activity activity) {
		return getDisplayMetrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return getDisplayMetrics(activity).heightPixels;
	}

	/**
	 * 状态栏高度：优先取窗口可见区域的顶部，未布局时取系统的 status_bar_height
	 */
	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		if (activity.getWindow() != null) {
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		}
		// Before the decor view is laid out, the visible frame is empty and top is 0, so only a
		// positive top is taken as the status bar height.
		if (frame.top > 0) {
			return frame.top;
		}
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the system dimension resource cannot be found.
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}

	private static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
