/*
 * Android helpers, each taking a Context or View and reading a system service or resources.
 */
package cn.yohoutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.yohoutils.Model.VersionBaseInfo;

/**
 * 系统相关工具：软键盘、版本信息、尺寸换算
 */
public class SystemUtil {

	/**
	 * 隐藏 view 所在窗口的软键盘
	 */
	public static void hideKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Flag 0 sets no restriction such as HIDE_IMPLICIT_ONLY.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 读取本应用的 versionName 和 versionCode；读取失败时为 "" 和 0
	 */
	public static VersionBaseInfo getAppVerInfo(Context context) {
		VersionBaseInfo info = new VersionBaseInfo();
		// Starting from "" keeps the name non-null when the lookup fails or versionName is null;
		// mVerCode keeps its default 0 on failure.
		info.mVerName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (pi.versionName != null) {
				info.mVerName = pi.versionName;
			}
			info.mVerCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("SystemUtil", "getAppVerInfo: " + e);
		}
		return info;
	}

	/**
	 * dp 转 px（四舍五入）
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds: 3 dp at density 1.5 is 4.5, plus 0.5 is 5.0, giving 5
		// px.
		return (int) (dpValue * scale + 0.5f);
	}
}
