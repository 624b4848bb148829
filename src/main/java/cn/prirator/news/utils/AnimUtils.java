/*
 * Pops a view into place: it scales from 30% to full size around its centre over 300 ms, and the
 * overshoot interpolator takes it briefly past full size before it settles.
 */
package cn.prirator.news.utils;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * 界面小动画
 */
public class AnimUtils {

	private static final long SCALE_DURATION = 300;

	/**
	 * 从小放大到原大小并略微回弹 (如选图数量的角标)
	 */
	public static void showScaleAnim(View view) {
		if (view == null) {
			return;
		}
		ScaleAnimation scale = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(SCALE_DURATION);
		scale.setInterpolator(new OvershootInterpolator());
		view.startAnimation(scale);
	}
}
