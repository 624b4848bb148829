/*
 * Gives the indicator a turning picture. During a pull it rotates in step with the pull distance,
 * while refreshing it spins continuously, and reset stops the spin and brings it back upright.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import cn.prirator.library.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

/**
 * The default layout: the picture turns with the pull and spins while refreshing.
 */
public class RotateLoadingLayout extends LoadingLayout {

	static final int ROTATION_ANIMATION_DURATION = 1200;

	private final Animation mRotateAnimation;

	public RotateLoadingLayout(Context context, Mode mode, Orientation scrollDirection, AnimationStyle style, TypedArray attrs) {
		super(context, mode, scrollDirection, style, attrs);
		// Two full turns about the picture's centre per 1200 ms cycle, at constant speed and
		// restarting forever: 600 degrees a second.
		mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);
		// Brings the picture to its resting rotation, visibility and label once this object is
		// fully built.
		reset();
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_rotate;
	}

	/**
	 * Called from the base constructor before mRotateAnimation is assigned, so nothing here may
	 * use it.
	 */
	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		// A pull of one content size turns the picture 90 degrees; a pull of 1.5 turns it 135.
		mHeaderImage.setRotation(scaleOfLayout * 90f);
	}

	@Override
	protected void pullToRefreshImpl() {
	}

	@Override
	protected void refreshingImpl() {
		mHeaderImage.startAnimation(mRotateAnimation);
	}

	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected void resetImpl() {
		mHeaderImage.clearAnimation();
		mHeaderImage.setRotation(0f);
	}
}
