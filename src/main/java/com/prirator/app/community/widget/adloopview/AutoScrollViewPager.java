/*
 * Sets the library pager's automatic paging interval to 4000 ms in both constructors, so each
 * instance pages at that rate whenever auto scroll runs.
 */
package com.prirator.app.community.widget.adloopview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 社区首页的广告轮播: startAutoScroll 后定时翻到下一页, 手指按住时暂停
 */
public class AutoScrollViewPager extends cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager {

    private static final long INTERVAL = 4000;

    public AutoScrollViewPager(Context context) {
        super(context);
        setInterval(INTERVAL);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInterval(INTERVAL);
    }
}
