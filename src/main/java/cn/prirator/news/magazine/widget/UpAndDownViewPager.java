package cn.prirator.news.magazine.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的 ViewPager：页面竖着排, 手指上下滑动翻页。
 * 做法是把横向翻页的位移转成竖向, 并把触摸的横竖坐标对调后交给 ViewPager。
 */
public class UpAndDownViewPager extends ViewPager {

	public UpAndDownViewPager(Context context) {
		super(context);
		init();
	}

	public UpAndDownViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// 抵消横向的位移, 改为竖向
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(page.getHeight() * position);
				page.setAlpha(position <= -1 || position >= 1 ? 0f : 1f);
			}
		});
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/** 对调触摸点的横竖坐标 (按控件的宽高比例换算) */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		if (width > 0 && height > 0) {
			float newX = (ev.getY() / height) * width;
			float newY = (ev.getX() / width) * height;
			ev.setLocation(newX, newY);
		}
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}
