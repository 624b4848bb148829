/*
 * Flow layout that turns strings into outlined TextView tags, rounded or square, and places them
 * left to right. A tag that would pass the right padding edge starts a new row. onMeasure and
 * onLayout use the same wrap test, with mSpacing between tags and between rows, so the measured
 * height matches the placement. Clicking a tag reports its own string.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 标签组：一个个标签从左到右排, 排不下换行; 点击标签回调标签文字
 */
public class TagGroup extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(String tag);
	}

	private final int mSpacing;
	private final int mPaddingH;
	private final int mPaddingV;
	private final float mCornerRadius;
	private OnTagClickListener mListener;
	private boolean mRectStyle;

	public TagGroup(Context context) {
		this(context, null);
	}

	public TagGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes are converted from dp once, here; dp() truncates toward zero.
		mSpacing = dp(8);
		mPaddingH = dp(10);
		mPaddingV = dp(4);
		mCornerRadius = dp(12);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mListener = listener;
	}

	public void setTags(String... tags) {
		// Replaces any earlier tags; null leaves the group empty.
		removeAllViews();
		if (tags == null) {
			return;
		}
		for (final String tag : tags) {
			TextView tagView = new TextView(getContext());
			tagView.setText(tag);
			tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tagView.setSingleLine();
			tagView.setPadding(mPaddingH, mPaddingV, mPaddingH, mPaddingV);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onTagClick(tag);
					}
				}
			});
			styleTag(tagView);
			addView(tagView);
		}
	}

	/**
	 * 深色阅读背景下的样式：直角白框白字
	 */
	public void setRectStyle() {
		// Restyles the existing tags now, and the flag styles tags added later.
		mRectStyle = true;
		for (int i = 0; i < getChildCount(); i++) {
			styleTag((TextView) getChildAt(i));
		}
	}

	private void styleTag(TextView tagView) {
		int color = mRectStyle ? Color.WHITE : Color.GRAY;
		GradientDrawable bg = new GradientDrawable();
		// Math.max keeps the stroke at least 1 px when 0.5 dp truncates to 0, e.g. 0.75 at density
		// 1.5 becomes 0.
		bg.setStroke(Math.max(1, dp(0.5f)), color);
		bg.setCornerRadius(mRectStyle ? 0 : mCornerRadius);
		tagView.setBackgroundDrawable(bg);
		tagView.setTextColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit, all tags go on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The first tag in a row is never wrapped, so a tag wider than maxWidth still gets its
			// own row. Example: maxWidth 300, spacing 16, tags 120, 120, 80: 120 + 16 + 120 = 256
			// fits, 256 + 16 + 80 = 352 wraps, giving rows of 256 and 80.
			if (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth) {
				totalHeight += lineHeight + mSpacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
			lineHeight = Math.max(lineHeight, h);
			widest = Math.max(widest, lineWidth);
		}
		totalHeight += lineHeight;
		// EXACTLY uses the parent's size; otherwise the width is the widest row plus padding,
		// capped by any AT_MOST limit.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : widest + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		setMeasuredDimension(width, resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Right edge in the group's own coordinates, matching the maxWidth used while measuring.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// x already includes the spacing after the last tag, so this test matches lineWidth +
			// mSpacing + w > maxWidth in onMeasure.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + mSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
