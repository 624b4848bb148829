/*
 * Animates a heart image from a given button rectangle up past the top edge of this layout along a
 * random cubic Bézier curve, fading it out, then removes it. addHeart creates the ImageView and
 * picks the four curve points once. A ValueAnimator then drives t from 0 to 1, and each update
 * feeds t into bezier for x and y and sets alpha to 1 − t. Each heart has its own view and
 * animator, so several can fly at the same time.
 */
package cn.prirator.news.widget.addlove;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * 直播点赞的飘心：从点赞按钮的位置冒出一颗心, 沿一条随机的曲线飘到顶部并渐隐, 然后移除
 */
public class PeriscopeLayout extends RelativeLayout {

	/**
	 * Flight time in ms for one's own heart; hearts of others take 2000 ms and so move faster over
	 * the same height.
	 */
	private static final long DURATION_MINE = 3000;
	private static final long DURATION_OTHERS = 2000;

	private final Random mRandom = new Random();

	public PeriscopeLayout(Context context) {
		super(context);
	}

	public PeriscopeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 飘一颗心
	 *
	 * @param x        起点 (点赞按钮) 的 x
	 * @param y        起点的 y
	 * @param width    点赞按钮的宽
	 * @param height   点赞按钮的高
	 * @param mine     true 自己点的 (原大小, 飘得慢), false 别人点的 (小一半)
	 * @param drawable 心的图片
	 */
	public void addHeart(float x, float y, int width, int height, boolean mine, Drawable drawable) {
		final ImageView heart = new ImageView(getContext());
		heart.setImageDrawable(drawable);
		// Others' hearts are half size: a 100×100 button gives a 50×50 heart.
		int w = mine ? width : width / 2;
		int h = mine ? height : height / 2;
		// At least one pixel per side, since width / 2 is 0 for a 1-pixel button.
		addView(heart, new LayoutParams(Math.max(w, 1), Math.max(h, 1)));

		// Centres the heart on the button: with x = 0, a button width of 100 and a heart width of
		// 50, start.x = 25.
		final PointF start = new PointF(x + (width - w) / 2f, y + (height - h) / 2f);
		// End x drifts up to one button width either way; end y = −h puts the heart fully above
		// the top edge when t reaches 1.
		final PointF end = new PointF(start.x + (mRandom.nextFloat() - 0.5f) * width * 2, -h);
		// Control points sit at two thirds and one third of the start height, each up to 1.5
		// button widths sideways, which bends the path.
		final PointF c1 = new PointF(start.x + (mRandom.nextFloat() - 0.5f) * width * 3, start.y * 2 / 3f);
		final PointF c2 = new PointF(start.x + (mRandom.nextFloat() - 0.5f) * width * 3, start.y / 3f);
		heart.setX(start.x);
		heart.setY(start.y);

		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(mine ? DURATION_MINE : DURATION_OTHERS);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float t = (Float) animation.getAnimatedValue();
				heart.setX(bezier(t, start.x, c1.x, c2.x, end.x));
				heart.setY(bezier(t, start.y, c1.y, c2.y, end.y));
				// Because t is linear in time, the fade is even: half way through the flight,
				// alpha is 0.5.
				heart.setAlpha(1f - t);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Takes the finished heart out, so views do not pile up in the layout.
				removeView(heart);
			}
		});
		animator.start();
	}

	/** 三阶贝塞尔曲线上 t 处的坐标 */
	private static float bezier(float t, float p0, float p1, float p2, float p3) {
		// Bernstein form: t = 0 gives p0 and t = 1 gives p3; at t = 0.5 the weights are 0.125,
		// 0.375, 0.375 and 0.125.
		float u = 1 - t;
		return u * u * u * p0 + 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t * p3;
	}
}
