/*
 * Forwards activity resume and pause events to the mobstat StatService only when
 * IRequestConst.mMode equals 3; in any other mode both methods do nothing.
 */
package cn.prirator.news.utils;

import android.content.Context;

import cn.prirator.news.IYohoBoyConst;

import com.baidu.mobstat.StatService;

public class BaiduAgent {

	public static void onResume(Context context) {
		if (IYohoBoyConst.IRequestConst.mMode == 3) {
			StatService.onResume(context);
		}
	}

	public static void onPause(Context context) {
		if (IYohoBoyConst.IRequestConst.mMode == 3) {
			StatService.onPause(context);

		}
	}

}
