package cn.prirator.news.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.prirator.news.interfaces.ViewPagerScrollDirectionListener;

/**
 * A ViewPager that calls setViewPagerBundleTouch on its listener every time it is offered an event
 * to intercept, then intercepts and handles touches as a normal ViewPager. SubViewPager sends
 * resertBundleViewPagerTouch through the same listener type on each down.
 */
public class SubViewPagerChild extends ViewPager {
	private Context mContext;
	private ViewPagerScrollDirectionListener listener;

	public SubViewPagerChild(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
			return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (listener != null) {
			listener.setViewPagerBundleTouch();
		}
			return super.onInterceptTouchEvent(ev);
	}

	public void setScrollDirectionListener(
			ViewPagerScrollDirectionListener listener) {
		this.listener = listener;
	}

}
