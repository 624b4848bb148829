/*
 * Draws a 270-degree gray arc whose start angle comes from a ValueAnimator running 0 to 360 once
 * per second without end. Each animator update stores the angle and invalidates. The arc is drawn
 * only while an animator exists, so the view draws nothing before startLoading, and nothing after
 * stopLoading once it redraws. Detaching from the window stops the animation. Preferred size is 36
 * dp square.
 */
package cn.prirator.library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中动画：一段转动的圆弧。{@link #startLoading()} 开始转动，{@link #stopLoading()} 停止
 */
public class NewLoadingView extends View {

	private static final long ROUND_DURATION = 1000L;
	private static final float SWEEP_ANGLE = 270f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArcRect = new RectF();
	private final int mDefaultSize;
	private ValueAnimator mAnimator;
	private float mStartAngle;

	public NewLoadingView(Context context) {
		this(context, null);
	}

	public NewLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		mDefaultSize = (int) (36 * density + 0.5f);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(3 * density);
		mPaint.setColor(Color.GRAY);
	}

	public void startLoading() {
		// A call while the animator is running is ignored, so repeated calls never stack
		// animators.
		if (mAnimator != null && mAnimator.isRunning()) {
			return;
		}
		mAnimator = ValueAnimator.ofFloat(0f, 360f);
		mAnimator.setDuration(ROUND_DURATION);
		// Linear timing with endless repeats gives a steady rotation with no pause when the angle
		// wraps from 360 back to 0.
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mStartAngle = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	public void stopLoading() {
		if (mAnimator != null) {
			mAnimator.cancel();
			// Cleared so onDraw skips drawing and the next startLoading builds a fresh animator.
			mAnimator = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Ends the endless animator, which would otherwise keep firing updates after the view
		// leaves the window.
		stopLoading();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(mDefaultSize, widthMeasureSpec),
				resolveSize(mDefaultSize, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAnimator == null) {
			return;
		}
		float inset = mPaint.getStrokeWidth() / 2;
		// The arc fits the largest square inside the padded area, centered: a 100 by 60 view
		// without padding gives size 60, left 20 and top 0.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		// The stroke is centered on the arc outline, so insetting by half its width keeps it
		// inside the square.
		mArcRect.set(left + inset, top + inset, left + size - inset, top + size - inset);
		canvas.drawArc(mArcRect, mStartAngle, SWEEP_ANGLE, false, mPaint);
	}
}
