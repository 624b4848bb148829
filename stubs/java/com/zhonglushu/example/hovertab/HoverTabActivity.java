// Stand-in for zhonglushu hovertab's HoverTabActivity (the HoverTab sample is not served by any registry): the
// contract of a screen with a header and a tab bar hovering over a pager of scrolling lists.
package com.zhonglushu.example.hovertab;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zhonglushu.example.hovertab.observable.Scrollable;

public abstract class HoverTabActivity extends FragmentActivity {

    public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /** Puts {@code view} above the tab bar; it scrolls out of sight as the page's list scrolls up. */
    public abstract void setHoverHeaderView(View view);

    public abstract void setViewPagerCurrentItem(int item);

    /** Starts a pull-down refresh by code, as if the user had pulled. */
    public abstract void setManualRefreshing();

    /** Called when a pull-down refresh starts, so the header can reload. */
    public abstract void onRefreshHeader();

    /** @return the scrolling view of the page on screen, or null */
    public abstract Scrollable getCurrentScrollableView();

    /** Called by every page's scrolling view when its vertical scroll position changes. */
    public abstract void onScrollChanged(int scrollY, Scrollable s);

    /** @return true when a pull down may start a refresh now */
    public abstract boolean isReadyForPullStart();
}
