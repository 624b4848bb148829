/*
 * Turns setTitles into a row of equal-width text tabs and draws an underline beneath them that the
 * pager's scroll callbacks move through scroll. scroll converts a page position plus swipe
 * fraction into a pixel offset, highlights the tab whose page is more than half shown, and
 * invalidates so dispatchDraw repaints the line over the tabs. Tab clicks report the tab's title
 * to the listener set with setOnclickTabListener.
 */
package com.prirator.app.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏: 每个标题一个等宽的标签, 下方的指示线随页面滑动
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    private static final int COLOR_TEXT_NORMAL = 0xFF999999;
    private static final int COLOR_TEXT_SELECTED = Color.BLACK;
    private static final int COLOR_INDICATOR = Color.BLACK;

    public interface OnclickTabListener {
        void onClick(String title);
    }

    private int mTabCount;
    private int mSelected = 0;
    private float mTranslationX;
    private final Paint mPaint = new Paint();
    private final int mIndicatorHeight;
    private OnclickTabListener mOnclickTabListener;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mPaint.setColor(COLOR_INDICATOR);
        // Line thickness is 2 dp converted to pixels, e.g. 6 px at density 3.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        setWillNotDraw(false);
    }

    public void setTitles(String[] titles) {
        mTabCount = titles.length;
        removeAllViews();
        for (int i = 0; i < mTabCount; i++) {
            final TextView tab = new TextView(getContext());
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setText(titles[i]);
            tab.setLayoutParams(lp);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnclickTabListener != null) {
                        // Reports the title text rather than an index, so two tabs with the same
                        // title look the same to the listener.
                        mOnclickTabListener.onClick(tab.getText().toString());
                    }
                }
            });
            addView(tab);
        }
        updateTabColors();
    }

    public void setOnclickTabListener(OnclickTabListener listener) {
        mOnclickTabListener = listener;
    }

    /**
     * 页面滑动时移动指示线
     */
    public void scroll(int position, float offset) {
        // With 900 px and 3 tabs each tab is 300 px wide, so scroll(1, 0.6) puts the line at 480
        // px; 0.6 > 0.5 then selects tab 2.
        mTranslationX = getTabWidth() * (position + offset);
        int selected = offset > 0.5f ? position + 1 : position;
        // The bound stops an index past the last tab from being selected, and colours are redone
        // only when the choice changes.
        if (selected != mSelected && selected < mTabCount) {
            mSelected = selected;
            updateTabColors();
        }
        invalidate();
    }

    private int getTabWidth() {
        // Integer division drops the remainder, e.g. 1000 px over 3 tabs gives 333; zero tabs give
        // 0 instead of dividing by zero.
        return mTabCount == 0 ? 0 : getWidth() / mTabCount;
    }

    private void updateTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mSelected ? COLOR_TEXT_SELECTED : COLOR_TEXT_NORMAL);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mTabCount > 0) {
            int tabWidth = getTabWidth();
            // Half a tab wide and starting a quarter tab in, the line sits centred under its tab:
            // 300 px tabs at offset 480 give 555 to 705.
            float left = mTranslationX + tabWidth / 4f;
            canvas.drawRect(left, getHeight() - mIndicatorHeight, left + tabWidth / 2f, getHeight(), mPaint);
        }
    }
}
