/*
 * Reads and writes the system screen brightness and its automatic mode through Settings.System,
 * and shows a toast holding a vertical seek bar set to a brightness value. The static methods each
 * act on one setting or one window. Only show uses instance state: it builds the toast and seek
 * bar on the first call and reuses them after that.
 */
package cn.prirator.news.video.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.prirator.magazine.R;

/**
 * 控制屏幕亮度工具类
 * 
 */
public class LightnessController {

	public Context context;
	public Toast t;
	public VerticalSeekBar vsSoundSeekBar;

	public LightnessController(Context context) {
		this.context = context;
	}

	/**
	 * Returns true only when the brightness mode setting equals the automatic constant. Any
	 * exception during the lookup is swallowed, so the result stays false.
	 */
	public static boolean isAutoBrightness(Activity act) {
		boolean automicBrightness = false;
		ContentResolver contentResolver = act.getContentResolver();
		try {
			automicBrightness = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? true
					: false;
		} catch (Exception e) {

		}

		return automicBrightness;
	}

	/**
	 * The first call inflates the layout and keeps both the toast and its seek bar in fields.
	 * Later calls only move the bar and show the same toast again.
	 */
	public void show(int lightness) {
		if (t == null) {
			t = new Toast(context);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.light_seekbar, null);
			vsSoundSeekBar = (VerticalSeekBar) layout
					.findViewById(R.id.vs_seekbar);
			t.setView(layout);
			t.setGravity(Gravity.RIGHT, 100, 0);
			t.setDuration(Toast.LENGTH_SHORT);
		}

		vsSoundSeekBar.setProgress(lightness);
		t.show();
	}

	public static void setLightness(Activity act, int lightness) {
		try {
			Settings.System.putInt(act.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, lightness);
			WindowManager.LayoutParams lpa = act.getWindow().getAttributes();
			// Window brightness is a fraction of 255. Zero or negative input is raised to 1, so 0
			// gives about 0.004, 128 gives about 0.5 and 255 gives 1.0.
			lpa.screenBrightness = (lightness <= 0 ? 1 : lightness) / 255f;
			act.getWindow().setAttributes(lpa);
		} catch (Exception e) {

		}
	}

	/**
	 * The -1 default passed to getInt is what comes back when the brightness setting is not found.
	 */
	public static int getLightness(Context context) {
		int lightness = Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, -1);
		return lightness;
	}

	public static void stopAutoBrightness(Context context) {
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static void startAutoBrightness(Context context) {
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

}
