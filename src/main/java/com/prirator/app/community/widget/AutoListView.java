package com.prirator.app.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部时自动加载下一页的 ListView: 底部显示加载中或没有更多
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_NO_MORE = "没有更多了";
    /**
     * A load returning fewer rows than the page size marks the list as fully loaded.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * 滑到底部时回调: onLoad 与 onLoadMore 都会调用, 各页面实现自己用到的那一个
     */
    public interface OnLoadListener {
        void onLoad();

        void onLoadMore();
    }

    private OnLoadListener mOnLoadListener;
    private TextView vFooter;
    private int mPageSize = DEFAULT_PAGE_SIZE;
    private boolean isLoading = false;
    private boolean isLoadEnable = true;
    private boolean isLoadFull = false;

    public AutoListView(Context context) {
        super(context);
        init();
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        vFooter = new TextView(getContext());
        vFooter.setGravity(Gravity.CENTER);
        vFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        vFooter.setPadding(padding, padding, padding, padding);
        vFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vFooter.setVisibility(GONE);
        // Not selectable, so the footer cannot be tapped; added in init so it precedes any
        // setAdapter call, which older Android versions require for footers.
        addFooterView(vFooter, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * 每页的条数, 用于判断是否已加载全部
     */
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * 一页加载结束
     */
    public void onLoadComplete() {
        isLoading = false;
        // When everything is loaded the footer keeps showing "no more" instead of hiding.
        if (!isLoadFull) {
            vFooter.setVisibility(GONE);
        }
    }

    /**
     * 是否还能加载下一页
     */
    public void setLoadEnable(boolean enable) {
        isLoadEnable = enable;
        if (!enable) {
            vFooter.setVisibility(GONE);
        }
    }

    /**
     * 显示或隐藏底部的"没有更多"
     */
    public void showFootView(boolean isShow) {
        vFooter.setText(TEXT_NO_MORE);
        vFooter.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 本次加载的条数: 不足一页时表示已加载全部
     */
    public void setResultSize(int resultSize) {
        // With page size 10, a result of 7 means full. Exactly 10 does not, so one more load runs,
        // returns 0 and sets full then.
        isLoadFull = resultSize < mPageSize;
        if (isLoadFull) {
            // "No more" shows only when there are data rows besides header and footer; an empty
            // list hides it.
            showFootView(getCount() > getHeaderViewsCount() + getFooterViewsCount());
        }
    }

    /**
     * 下拉刷新时重置加载状态
     */
    public void setRefresh() {
        isLoading = false;
        isLoadFull = false;
        isLoadEnable = true;
        vFooter.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No new load while one is running, loading is disabled or everything is loaded.
        if (mOnLoadListener == null || isLoading || !isLoadEnable || isLoadFull) {
            return;
        }
        // totalItemCount includes headers and the footer: 12 items with one header and one footer
        // leave 10 data rows.
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Fires only when the last item is visible and there is at least one data row.
        if (dataCount <= 0 || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        // Set before posting, so further onScroll calls cannot queue a second load. Only
        // onLoadComplete or setRefresh clear it, so a page that never calls one stops loading.
        isLoading = true;
        vFooter.setText(TEXT_LOADING);
        vFooter.setVisibility(VISIBLE);
        // not from inside the list's layout pass, which reports the scroll
        post(new Runnable() {
            @Override
            public void run() {
                mOnLoadListener.onLoad();
                mOnLoadListener.onLoadMore();
            }
        });
    }
}
