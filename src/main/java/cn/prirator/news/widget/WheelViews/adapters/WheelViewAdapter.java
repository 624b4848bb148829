/*
 * Data source for a wheel: item count, the text for each index, and which index is drawn bold.
 */
package cn.prirator.news.widget.WheelViews.adapters;

/**
 * 滚轮的数据：条数和每一条显示的文字
 */
public interface WheelViewAdapter {

	int getItemsCount();

	CharSequence getItemText(int index);

	/** 这一条是否突出显示 (加粗) */
	boolean isHighlighted(int index);
}
