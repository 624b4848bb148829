/*
 * A RecyclerView that measures tall enough for all of its items, for use inside a scrolling
 * parent.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 高度随内容展开的 RecyclerView (放在 ScrollView 里时显示全部条目, 不自己滚动)
 */
public class AutoRecyclerview extends RecyclerView {

	public AutoRecyclerview(Context context) {
		super(context);
	}

	public AutoRecyclerview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoRecyclerview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// AT_MOST with a huge size lets the list take the height its items need; the shift keeps
		// the size within the 30 bits MeasureSpec leaves beside the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthSpec, expandSpec);
	}
}
