package cn.prirator.news.magazine.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 杂志里的图片轮播用的 ViewPager：平滑翻页的时间可调 (子类设 MAX_SETTLE_DURATION),
 * 翻页时间按速度算, 不超过 MAX_SETTLE_DURATION。
 */
public class ZineViewPager extends ViewPager {

	/** 平滑翻页最长的时间 (毫秒) */
	protected int MAX_SETTLE_DURATION = 600;

	private SettleScroller mScroller;

	public ZineViewPager(Context context) {
		super(context);
		installScroller();
	}

	public ZineViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		installScroller();
	}

	/** 换上能指定时间的 Scroller; 换不上时用 ViewPager 自己的翻页时间 */
	private void installScroller() {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			mScroller = new SettleScroller(getContext());
			field.set(this, mScroller);
		} catch (Exception e) {
			mScroller = null;
		}
	}

	/**
	 * 翻到 item
	 *
	 * @param smoothScroll 是否平滑滑过去
	 * @param always       当前已是 item 时也重新定位
	 * @param velocity     滑动速度 (像素/秒), 决定平滑翻页的时间
	 */
	protected void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
		if (!always && item == getCurrentItem()) {
			return;
		}
		if (smoothScroll && mScroller != null) {
			int distance = Math.abs(item - getCurrentItem()) * getWidth();
			int duration = velocity > 0 ? 4 * Math.round(1000f * distance / velocity) : MAX_SETTLE_DURATION;
			mScroller.nextDuration = Math.min(duration, MAX_SETTLE_DURATION);
		}
		setCurrentItem(item, smoothScroll);
	}

	private static class SettleScroller extends Scroller {
		/** 下一次翻页用的时间, 用过即清零 */
		int nextDuration;

		SettleScroller(Context context) {
			super(context);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			if (nextDuration > 0) {
				duration = nextDuration;
				nextDuration = 0;
			}
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}
}
