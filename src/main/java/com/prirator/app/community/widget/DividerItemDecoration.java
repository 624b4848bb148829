package com.prirator.app.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.app.community.util.DensityUtil;

/**
 * RecyclerView 列表项之间的分隔线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = 0xFFF0F0F0;

    private final int mHeight;
    private final Paint mPaint = new Paint();

    /**
     * @param heightDp 分隔线高度(dp)
     */
    public DividerItemDecoration(Context context, int heightDp) {
        // At least 1 px, so a heightDp of 0, or one that rounds down to 0 px, still leaves a
        // visible gap.
        mHeight = Math.max(1, DensityUtil.dip2px(context, heightDp));
        mPaint.setColor(DIVIDER_COLOR);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets a bottom gap of mHeight, including the last one. onDraw paints exactly
        // into that gap.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The rect starts at the child's bottom edge, so it fills the offset reserved in
            // getItemOffsets.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
