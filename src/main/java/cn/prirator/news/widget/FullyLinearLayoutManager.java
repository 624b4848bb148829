/*
 * Linear layout manager with auto-measuring on and vertical scrolling turned off, so the list lays
 * out at full height.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 按全部条目量出高度的 LinearLayoutManager (RecyclerView 嵌在 ScrollView 里用), 自己不纵向滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
		setAutoMeasureEnabled(true);
	}

	@Override
	public boolean canScrollVertically() {
		return false;
	}
}
