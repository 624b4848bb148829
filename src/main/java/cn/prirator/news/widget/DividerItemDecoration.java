/*
 * Item decoration that reserves space after each item and draws a divider there, below items in
 * vertical mode and right of them otherwise. The divider is the theme's listDivider unless
 * replaced; with no drawable nothing is reserved or drawn.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的分割线：每一项后面画一条分割线 (默认是系统的 listDivider)
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

	private Drawable mDivider;
	/**
	 * Any value other than VERTICAL is treated as horizontal.
	 */
	private final int mOrientation;

	/**
	 * @param orientation LinearLayoutManager.VERTICAL (1) 或 HORIZONTAL (0)
	 */
	public DividerItemDecoration(Context context, int orientation) {
		// Reads listDivider from the context's theme; the TypedArray must be recycled after use.
		TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		a.recycle();
		mOrientation = orientation;
	}

	public void setDividerDrawable(Drawable divider) {
		mDivider = divider;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		int childCount = parent.getChildCount();
		// Every attached child gets a divider, the last one included.
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (mOrientation == LinearLayoutManager.VERTICAL) {
				// Example: a child ending at 300 with bottom margin 4 and a 2 px divider gets
				// bounds from 304 to 306, across the width inside the list's padding.
				int top = child.getBottom() + params.bottomMargin;
				mDivider.setBounds(parent.getPaddingLeft(), top,
						parent.getWidth() - parent.getPaddingRight(), top + dividerSize());
			} else {
				int left = child.getRight() + params.rightMargin;
				mDivider.setBounds(left, parent.getPaddingTop(),
						left + dividerSize(), parent.getHeight() - parent.getPaddingBottom());
			}
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			outRect.set(0, 0, 0, 0);
		} else if (mOrientation == LinearLayoutManager.VERTICAL) {
			// Matches the size drawn in onDraw, so the divider fits the gap reserved here.
			outRect.set(0, 0, 0, dividerSize());
		} else {
			outRect.set(0, 0, dividerSize(), 0);
		}
	}

	private int dividerSize() {
		int size = mOrientation == LinearLayoutManager.VERTICAL
				? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
		// Drawables without an intrinsic size, such as a plain ColorDrawable reporting -1, get a 1
		// px divider.
		return size > 0 ? size : 1;
	}
}
