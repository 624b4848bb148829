/*
 * Builds its content in code: a small indeterminate spinner, then the loading string in 13sp text,
 * centered in a horizontal row with 10dp padding and an 8dp gap between them.
 */
package cn.prirator.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.prirator.library.R;

/**
 * 列表底部的"加载中"视图：小菊花加一行文字，居中横排
 */
public class LoadMoreView extends LinearLayout {

	public LoadMoreView(Context context) {
		this(context, null);
	}

	public LoadMoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = dp(10);
		setPadding(padding, padding, padding, padding);

		// Passing the small progress style attribute as the default style gives the small spinner
		// look.
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setIndeterminate(true);
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView text = new TextView(context);
		text.setText(R.string.loading);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dp(8);
		addView(text, lp);
	}

	private int dp(float value) {
		// Rounds to the nearest pixel: 10 dp at density 1.75 is 17.5, and adding 0.5 gives 18.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
