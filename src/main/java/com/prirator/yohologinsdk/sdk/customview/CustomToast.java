/*
 * Builds toasts centred on screen; callers still have to call show().
 */
package com.prirator.yohologinsdk.sdk.customview;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * loginsdk 统一的提示：屏幕中间显示的 Toast
 */
public class CustomToast {

	/**
	 * Only static factories are offered; no instances.
	 */
	private CustomToast() {
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	public static Toast makeText(Context context, int resId, int duration) {
		// Resolves the resource text and delegates, so both overloads centre the toast.
		return makeText(context, context.getResources().getText(resId), duration);
	}
}
