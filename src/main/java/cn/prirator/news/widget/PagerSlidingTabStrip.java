/*
 * Extends the library tab strip. setViewPager adds a page listener that refreshes each tab's
 * selected state and text color, then reports every selected page and whether a tab tap caused it.
 * notifyDataSetChanged gives each tab a click handler that sets mTabClicked before switching
 * pages. onPageSelected reads and clears that flag, so the pager must be set before tabs are
 * tapped.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ViewPager 的标签条 (潮流频道), 用 astuetz 的 PagerSlidingTabStrip; 加上标签点击回调、可见宽度和标签文字颜色
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

	public interface ITabClickedListener {
		void onTabClicked(int position, boolean isTabClick);
	}

	private ITabClickedListener mTabClickedListener;
	private ViewPager mPager;
	private ColorStateList mTabTextColor;
	/**
	 * Set by a tab tap and cleared in onPageSelected, which lets the listener tell taps apart from
	 * swipes.
	 */
	private boolean mTabClicked;

	public PagerSlidingTabStrip(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTabClickedListener(ITabClickedListener listener) {
		mTabClickedListener = listener;
	}

	/** 标签条只露出 visibleWidth 宽: 选中的标签滚到可见部分里 */
	public void setVisibleWidth(int width, int visibleWidth) {
		// Passes width minus visibleWidth as the library's scroll offset; e.g. a 1080 px strip
		// with 720 px showing gives 360.
		setScrollOffset(width - visibleWidth);
	}

	/** 标签文字的颜色选择器 (按选中状态) */
	public void setTabTextColor(int colorSelectorRes) {
		mTabTextColor = getResources().getColorStateList(colorSelectorRes);
		updateTabs();
	}

	@Override
	public void setViewPager(ViewPager pager) {
		// Stored first, because tab clicks and updateTabs both read the pager.
		mPager = pager;
		super.setViewPager(pager);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTabs();
				if (mTabClickedListener != null) {
					mTabClickedListener.onTabClicked(position, mTabClicked);
				}
				mTabClicked = false;
			}
		});
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Treats the first child as the ViewGroup holding the tabs; if it is absent, the null
		// check skips the loop.
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
			final int position = i;
			tabs.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mTabClicked = true;
					mPager.setCurrentItem(position);
				}
			});
		}
		updateTabs();
	}

	private void updateTabs() {
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
			View tab = tabs.getChildAt(i);
			// Selected state follows the pager's current item, so a ColorStateList keyed on
			// selection gives each tab its color.
			tab.setSelected(mPager != null && mPager.getCurrentItem() == i);
			if (mTabTextColor != null && tab instanceof TextView) {
				((TextView) tab).setTextColor(mTabTextColor);
			}
		}
	}
}
