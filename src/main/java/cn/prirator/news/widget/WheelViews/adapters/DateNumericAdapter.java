/*
 * Wheel adapter that gives consecutive integers from min to max, each followed by a suffix, and
 * marks one index as highlighted.
 */
package cn.prirator.news.widget.WheelViews.adapters;

import android.content.Context;

/**
 * 日期滚轮 (年/月/日) 的数字：minValue..maxValue, 每个数字后加单位 (如 "年");
 * 当前值 (currentValue 是下标) 突出显示
 */
public class DateNumericAdapter implements WheelViewAdapter {

	private final int mMinValue;
	private final int mMaxValue;
	private final String mSuffix;
	private int mCurrentValue;

	public DateNumericAdapter(Context context, int minValue, int maxValue, int current, String suffix) {
		mMinValue = minValue;
		mMaxValue = maxValue;
		// Stored as an index, not a value: for years 1990 to 2030, current 5 highlights 1995.
		mCurrentValue = current;
		mSuffix = suffix == null ? "" : suffix;
	}

	public void setCurrentValue(int currentValue) {
		mCurrentValue = currentValue;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive: 1 to 12 gives 12 items, and equal bounds give one.
		return mMaxValue - mMinValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Indexes out of range return null, and WheelView skips null rows when drawing.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return (mMinValue + index) + mSuffix;
	}

	@Override
	public boolean isHighlighted(int index) {
		return index == mCurrentValue;
	}
}
