/*
 * A ScrollView that lets sideways gestures through. It remembers where each touch went down and
 * declines to take over a move that has drifted more across than up or down.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只接管竖直方向拖动的 ScrollView：横向为主的滑动不拦截，留给子 view 和外层（如图片的 ViewPager）。
 */
public class VerticalScrollView extends ScrollView {

	private float mDownX;
	private float mDownY;

	public VerticalScrollView(Context context) {
		super(context);
	}

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// With a drift of 30 px across and 10 px down, the gesture stays with the
				// children; equal drift goes to the ScrollView's own check.
				if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
					return false;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
