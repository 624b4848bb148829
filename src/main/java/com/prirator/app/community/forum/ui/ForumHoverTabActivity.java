/*
 * Combines a pull-down-refresh layout, a ViewPager and a caching fragment pager adapter into a
 * screen whose header and tab bar hover over tabbed scrolling lists. onCreate sets the layout and
 * finds both views; a subclass then supplies the header view, the tab view and the adapter. A
 * pull-down calls onRefreshHeader and then the current fragment's pullDownRefresh, and each
 * fragment reports completion back to the layout. Scroll events from the current fragment's list
 * move the tab bar up to a threshold; the clamped offset is stored in the adapter for fragments
 * created later and pushed to the other live fragments.
 */
package com.prirator.app.community.forum.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirator.app.community.R;
import com.zhonglushu.example.hovertab.HoverTabActivity;
import com.zhonglushu.example.hovertab.adapter.CacheFragmentStatePagerAdapter;
import com.zhonglushu.example.hovertab.fragment.ObservableBaseFragment;
import com.zhonglushu.example.hovertab.observable.ScrollUtils;
import com.zhonglushu.example.hovertab.observable.Scrollable;
import com.zhonglushu.example.hovertab.views.CustomPullDownRefreshLinearLayout;

public abstract class ForumHoverTabActivity extends HoverTabActivity {

    /**
     * Set by setmPagerAdapter; the refresh callback, getCurrentScrollableView and onScrollChanged
     * dereference it without a null check, so it must be set before they run.
     */
    private ForumHoverTabActivity.HoverTabFragmentStatePagerAdapter mPagerAdapter;
    private ViewPager mPager;
    private CustomPullDownRefreshLinearLayout customPullDownRefreshLinearLayout = null;

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener mOnPageChangeListener) {
        // Ignored while the pager is still null, i.e. before this class's onCreate has found it.
        if (mPager != null) mPager.setOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_home_hovertab);
        customPullDownRefreshLinearLayout = (CustomPullDownRefreshLinearLayout) findViewById(R.id.com_zhonglushu_example_hovertab_custom);
        customPullDownRefreshLinearLayout.setActivity(this);
        customPullDownRefreshLinearLayout.setmOnRefreshListener(new CustomPullDownRefreshLinearLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                onRefreshHeader();
                // getItemAt can return null for a page whose fragment has not been created, hence
                // the check below.
                ObservableBaseFragment fragment = (ObservableBaseFragment) mPagerAdapter.getItemAt(mPager.getCurrentItem());
                if (fragment != null) {
                    fragment.pullDownRefresh();
                }
            }
        });

        mPager = (ViewPager) findViewById(R.id.com_zhonglushu_example_hovertab_pager);
    }

    public void setmPagerAdapter(HoverTabFragmentStatePagerAdapter mPagerAdapter) {
        this.mPagerAdapter = mPagerAdapter;
        mPager.setAdapter(this.mPagerAdapter);
        // Always starts on the first page when an adapter is installed.
        mPager.setCurrentItem(0);
    }

    public void setPageOffscreenLimit(int limit) {
        mPager.setOffscreenPageLimit(limit);
    }

    @Override
    public void setHoverHeaderView(View view) {
        if (customPullDownRefreshLinearLayout != null)
            customPullDownRefreshLinearLayout.setHoverHeaderView(view);
    }

    public void setHoverTabView(View view, boolean neededmeasureHeight) {
        if (customPullDownRefreshLinearLayout != null)
            customPullDownRefreshLinearLayout.setHoverTabView(view, neededmeasureHeight);
    }

    @Override
    public void setViewPagerCurrentItem(int item) {
        if (mPager != null) mPager.setCurrentItem(item);
    }

    public int getViewPagerCurrentItem() {
        return mPager != null ? mPager.getCurrentItem() : 0;
    }

    @Override
    public void setManualRefreshing() {
        if (customPullDownRefreshLinearLayout != null) {
            ScrollUtils.addOnGlobalLayoutListener(findViewById(android.R.id.content), new Runnable() {

                @Override
                public void run() {
                    customPullDownRefreshLinearLayout.setManualRefreshing();
                }
            });
        }
    }

    @Override
    public void onRefreshHeader() {
    }

    public abstract class HoverTabFragmentStatePagerAdapter extends CacheFragmentStatePagerAdapter {

        /**
         * Last clamped header offset recorded by propagateScroll; each fragment created afterwards
         * receives it in createItem.
         */
        private int mScrollY;

        public HoverTabFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setScrollY(int scrollY) {
            mScrollY = scrollY;
        }

        @Override
        protected Fragment createItem(int position) {
            // The subclass supplies the fragment; this method adds the completion hook that stops
            // the pull-down spinner.
            ObservableBaseFragment f = createTab(position);
            f.setOnRefreshCompleteListener(new ObservableBaseFragment.OnRefreshCompleteListener() {

                @Override
                public void onRefreshComplete() {
                    if (customPullDownRefreshLinearLayout != null) {
                        customPullDownRefreshLinearLayout.onRefreshComplete();
                    }
                }
            });
            // Pass a current scroll Y value of the header to each fragment every
            // time in order to adjust the scroll position of the content.
            f.setArguments(position == 0 ? getString(R.string.plateForumHome_tab_new_publish) : getString(R.string.plateForumHome_tab_hot), mScrollY, customPullDownRefreshLinearLayout.getmHeadHeight());
            return f;
        }

        @Override
        public int getCount() {
            return getTabCount();
        }

        public abstract ObservableBaseFragment createTab(int position);

        public abstract int getTabCount();
    }

    @Override
    public Scrollable getCurrentScrollableView() {
        Scrollable view = null;

        // Returns null when the current page's fragment, its view or its scroll view is not
        // available.
        ObservableBaseFragment fragment = (ObservableBaseFragment) mPagerAdapter.getItemAt(mPager.getCurrentItem());
        if (fragment != null) {
            View fragmentView = fragment.getView();
            if (fragmentView != null) {
                view = (Scrollable) fragmentView.findViewById(R.id.scroll);
            }
        }
        return view;
    }

    @Override
    public void onScrollChanged(int scrollY, Scrollable s) {
        ObservableBaseFragment fragment = (ObservableBaseFragment) mPagerAdapter.getItemAt(mPager.getCurrentItem());
        if (fragment == null) {
            return;
        }
        View fragmentView = fragment.getView();
        if (fragmentView == null) {
            // The fragment's view is not yet created, or already destroyed.
            return;
        }
        Scrollable scrollable = (Scrollable) fragmentView.findViewById(R.id.scroll);
        // Identity check, so events from a scroll view that is not in the current fragment are
        // dropped.
        if (scrollable == null || scrollable != s) {
            // Ignore events that do not come from the current fragment.
            return;
        }
        // Translate down the tab bar but up to the threshold in order to keep
        // the tab itself on the screen.
        int adjustedScrollY = Math.min(scrollY, customPullDownRefreshLinearLayout.getHeaderHeight() - customPullDownRefreshLinearLayout.getTabHeight());
        customPullDownRefreshLinearLayout.translateTab(adjustedScrollY, false);
        propagateScroll(adjustedScrollY);
    }

    @Override
    public boolean isReadyForPullStart() {
        Scrollable sl = getCurrentScrollableView();
        // With no scrollable view available, pulling is not allowed to start.
        return (sl != null) ? sl.isReadyForPullStart() : false;
    }

    /**
     * Stores the offset for fragments created later and applies it to every other existing
     * fragment that has a view, so switching tabs shows the same header position.
     */
    private void propagateScroll(int scrollY) {
        // Reserve the scroll position of the header to pass to each fragment
        // later.
        mPagerAdapter.setScrollY(scrollY);

        // Set scroll position of each fragment
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            // The current fragment produced this scroll, so it already has the offset.
            if (i == mPager.getCurrentItem()) {
                // Skip the current fragment itself.
                continue;
            }
            ObservableBaseFragment f = (ObservableBaseFragment) mPagerAdapter.getItemAt(i);
            if (f == null) {
                continue;
            }
            View fragmentView = f.getView();
            if (fragmentView == null) {
                // The fragment is not yet created or already destroyed.
                continue;
            }
            // The header height is passed so the fragment can position its list against the
            // header.
            f.setScrollY(scrollY, customPullDownRefreshLinearLayout.getHeaderHeight());
        }
    }

}
