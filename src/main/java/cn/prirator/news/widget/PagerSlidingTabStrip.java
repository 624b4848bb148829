package cn.prirator.news.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager 的标签条 (潮流频道), 用 astuetz 的 PagerSlidingTabStrip
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

	public PagerSlidingTabStrip(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
