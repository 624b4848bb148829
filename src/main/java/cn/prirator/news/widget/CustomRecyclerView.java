/*
 * A vertical list that leaves mainly horizontal drags to its children, such as a pager inside a
 * row.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 纵向列表, 条目里有横向滑动的控件 (ViewPager)：横向为主的手势不拦截, 交给条目
 */
public class CustomRecyclerView extends RecyclerView {

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;

	public CustomRecyclerView(Context context) {
		this(context, null);
	}

	public CustomRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = e.getX();
				mDownY = e.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(e.getX() - mDownX);
				float dy = Math.abs(e.getY() - mDownY);
				// Example: touch slop 16 px, dx 20 and dy 5 is not intercepted, so the child keeps
				// the gesture; dx 10 stays below slop and falls through to the normal check.
				if (dx > mTouchSlop && dx > dy) {
					return false;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(e);
	}
}
