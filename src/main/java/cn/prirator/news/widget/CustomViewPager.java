/*
 * A pager for rows of a vertical list that, from ACTION_DOWN, tells its parents not to intercept,
 * then releases them once a move turns mainly vertical.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在纵向列表条目里的 ViewPager：横向滑动时不让外层列表拦截, 纵向滑动还给外层列表
 */
public class CustomViewPager extends ViewPager {

	private float mDownX;
	private float mDownY;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				// Asked on ACTION_DOWN, before the parent can claim the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - mDownX);
				float dy = Math.abs(ev.getY() - mDownY);
				// Ties count as horizontal; the request travels up through every ancestor
				// ViewGroup.
				getParent().requestDisallowInterceptTouchEvent(dx >= dy);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Cleared at gesture end so the next gesture starts with interception allowed.
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
