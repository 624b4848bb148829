/*
 * Draws adapter items in fixed-height rows around the vertical center and turns vertical drags
 * into item changes. A drag adds to mScrollOffset; each time it passes half an item height, the
 * current item steps by one and the offset shrinks by a full item, so the rows follow the finger.
 * mCurrentItem changes only in setCurrentItem, which also notifies listeners. Releasing resets the
 * offset, so the wheel snaps back to the current item.
 */
package cn.prirator.news.widget.WheelViews.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.prirator.news.widget.WheelViews.adapters.WheelViewAdapter;

/**
 * 滚轮选择器：显示当前项和上下各两项, 上下拖动换项, 松手对齐到最近的一项。
 * cyclic 时首尾相接。当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private boolean mCyclic;
	private final int mItemHeight;

	private float mLastY;
	/** 拖动中未满一项的偏移 (像素), 正数表示内容往下移 */
	private float mScrollOffset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(Color.LTGRAY);
		mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				// A wheel that does not wrap clamps the index: 15 with 12 items becomes 11.
				index = Math.max(0, Math.min(index, count - 1));
			} else {
				// Wrapping wheels take the remainder, and adding count corrects Java's negative
				// result: -1 with 12 items becomes 11.
				index = ((index % count) + count) % count;
			}
		}
		// Listeners run only on a real change, after mCurrentItem is updated, so getCurrentItem
		// inside a callback returns the new index.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	private int itemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five rows of 40 dp plus padding, resolved against the parent's constraint.
		int height = resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = itemsCount();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
		canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
		if (count == 0) {
			return;
		}
		// Draws one extra row beyond the visible ones on each side (i from -3 to 3), so a row
		// sliding in during a drag is already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (mCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			CharSequence text = mAdapter.getItemText(index);
			if (text == null) {
				continue;
			}
			// Example: height 600, item 120, offset 30: row i = 1 is centered at 300 + 120 + 30 =
			// 450.
			float itemCenter = centerY + i * mItemHeight + mScrollOffset;
			boolean current = i == 0;
			mPaint.setColor(current ? Color.BLACK : Color.GRAY);
			mPaint.setTypeface(mAdapter.isHighlighted(index) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Ascent is negative, so subtracting half of ascent plus descent centers the glyphs on
			// itemCenter.
			canvas.drawText(text.toString(), centerX, itemCenter - (fm.ascent + fm.descent) / 2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel returns false, so its parent can handle the touch.
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getY();
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				mScrollOffset += event.getY() - mLastY;
				mLastY = event.getY();
				// 每拖过一项就换一项: 内容下移 -> 前一项
				while (mScrollOffset > mItemHeight / 2f && canMoveBy(-1)) {
					// Example: item 120, offset 70 passes 60, becomes -50, and the previous item
					// becomes current, so the rows stay under the finger.
					mScrollOffset -= mItemHeight;
					setCurrentItem(mCurrentItem - 1);
				}
				// Dragging up moves to the next item by the same rule. At an end of a wheel that
				// does not wrap, canMoveBy stops the stepping and the offset keeps growing until
				// release.
				while (mScrollOffset < -mItemHeight / 2f && canMoveBy(1)) {
					mScrollOffset += mItemHeight;
					setCurrentItem(mCurrentItem + 1);
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Snaps back to the current item without animation.
				mScrollOffset = 0;
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private boolean canMoveBy(int delta) {
		int target = mCurrentItem + delta;
		// A wrapping wheel can always move; otherwise the target must be a valid index.
		return mCyclic || (target >= 0 && target < itemsCount());
	}
}
