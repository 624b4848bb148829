/*
 * Reports the per-app memory class, the heap size limit in MB that ActivityManager reports for
 * this app.
 */
package cn.prirator.news.utils.imageload;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 图片加载用到的系统信息
 */
public class GoogleUtils {

	/**
	 * 本应用可用的内存 (MB)
	 */
	public static int getMemoryClass(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Without the service it returns 16.
		return am == null ? 16 : am.getMemoryClass();
	}
}
