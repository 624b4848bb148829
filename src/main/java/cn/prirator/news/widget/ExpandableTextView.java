/*
 * Vertical list of one text line per string; a click on the view toggles between all lines and the
 * first two, with newly shown lines fading in.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行一条的文字列表 (试用报告的各项评分)：收起时只显示前几行, 点击展开/收起
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	private static final int COLLAPSED_LINES = 2;
	private static final long FADE_DURATION = 200;

	private final List<TextView> mLines = new ArrayList<TextView>();
	/**
	 * Starts expanded, and setTextList keeps the current state, so a fresh list shows every line
	 * until collapsed.
	 */
	private boolean mExpanded = true;

	public ExpandableTextView(Context context) {
		super(context);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setOnClickListener(this);
	}

	public void setTextList(List<String> texts) {
		// Old lines are dropped first; a null list leaves the view empty.
		removeAllViews();
		mLines.clear();
		if (texts == null) {
			return;
		}
		for (String text : texts) {
			TextView line = new TextView(getContext());
			line.setText(text);
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			mLines.add(line);
		}
		applyState(false);
	}

	/**
	 * @param expand  true 展开全部, false 收起到前几行
	 * @param animate 新露出的行是否淡入
	 */
	public void expandOrCollapse(boolean expand, boolean animate) {
		mExpanded = expand;
		applyState(animate);
	}

	@Override
	public void onClick(View v) {
		expandOrCollapse(!mExpanded, true);
	}

	private void applyState(boolean animate) {
		for (int i = 0; i < mLines.size(); i++) {
			TextView line = mLines.get(i);
			boolean show = mExpanded || i < COLLAPSED_LINES;
			// Only lines going from hidden to shown fade; lines already visible do not replay it.
			if (show && line.getVisibility() != VISIBLE && animate) {
				AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
				fadeIn.setDuration(FADE_DURATION);
				line.startAnimation(fadeIn);
			}
			line.setVisibility(show ? VISIBLE : GONE);
		}
	}
}
