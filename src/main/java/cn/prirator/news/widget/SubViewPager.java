/*
 * A ViewPager whose paging can be switched off and which reports gestures to a direction listener.
 * Each intercepted event asks the attached menu not to intercept, a down resets the listener and
 * records the start point, and a move more than 5 px right with at most 5 px vertical drift calls
 * scrollToRight. With canScroll false it neither intercepts nor consumes touches.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.prirator.news.interfaces.ViewPagerScrollDirectionListener;

public class SubViewPager extends ViewPager {
	private boolean canScroll = true;
	private Context mContext;
	private ViewPagerScrollDirectionListener listener;
	private MySlidingMenu mMenu;
	private float mX;
	private float mY;

	public SubViewPager(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(canScroll)
			return super.onTouchEvent(ev);
		else
			return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Asked on every event, so the menu and its ancestors leave the current gesture to this
		// pager.
		if(mMenu != null)
			mMenu.requestDisallowInterceptTouchEvent(true);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.resertBundleViewPagerTouch();
			}
			mX = ev.getX();
			mY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a down at x 100 then a move to x 106 with y changed by 3 fires
			// scrollToRight; it fires again on each later qualifying move.
			if ((ev.getX() - mX) > 5 && Math.abs((ev.getY() - mY)) <= 5) {
				if (listener != null) {
					listener.scrollToRight();
				}
			}
			break;
		default:
			break;
		}
		if(canScroll)
			return super.onInterceptTouchEvent(ev);
		else
			return false;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public void setScrollDirectionListener(
			ViewPagerScrollDirectionListener listener) {
		this.listener = listener;
	}

	public MySlidingMenu getmMenu() {
		return mMenu;
	}

	public void setmMenu(MySlidingMenu mMenu) {
		this.mMenu = mMenu;
	}

}
