// Stand-in for zhonglushu hovertab's ObservableListFragment (the HoverTab sample is not served by any registry): a
// hover-tab page holding a list that loads its next page when scrolled to the end. Views are built in code.
package com.zhonglushu.example.hovertab.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.prirator.app.community.R;
import com.zhonglushu.example.hovertab.HoverTabActivity;
import com.zhonglushu.example.hovertab.observable.ObservableListView;

public abstract class ObservableListFragment extends ObservableBaseFragment {

    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_NO_MORE = "没有更多了";
    private static final String TEXT_PULL_UP = "上拉加载更多";

    private ObservableListView mListView;
    private TextView mFooterText;
    private ListAdapter mAdapter;
    private boolean mPullUpHasNoMore = false;
    private boolean mPullingUp = false;
    private int mInitialScrollY;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateFooter();
        }

        @Override
        public void onInvalidated() {
            updateFooter();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);

        mListView = new ObservableListView(context);
        mListView.setId(R.id.scroll);

        FrameLayout footer = new FrameLayout(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        mFooterText.setPadding(pad, pad, pad, pad);
        footer.addView(mFooterText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.addFooterView(footer, null, false);

        Bundle args = getArguments();
        if (args != null) {
            int headHeight = args.getInt(ARG_HEAD_HEIGHT, 0);
            mListView.setHeaderSpace(headHeight, headHeight);
            mInitialScrollY = args.getInt(ARG_SCROLL_Y, 0);
        }
        mListView.setOnScrollYChangedListener(new ObservableListView.OnScrollYChangedListener() {
            @Override
            public void onScrollYChanged(ObservableListView view, int scrollY) {
                Activity activity = getActivity();
                if (activity instanceof HoverTabActivity) {
                    ((HoverTabActivity) activity).onScrollChanged(scrollY, view);
                }
                checkPullUp();
            }
        });

        root.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        updateFooter();
        return root;
    }

    @Override
    public void onDestroyView() {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        super.onDestroyView();
    }

    public void setListAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        mListView.setAdapter(adapter);
        if (mInitialScrollY > 0) {
            mListView.scrollVerticallyTo(mInitialScrollY);
        }
        updateFooter();
    }

    /** @param noMore true when the last page has been loaded, so scrolling to the end loads nothing more */
    public void setPullUpHasNoMore(boolean noMore) {
        mPullUpHasNoMore = noMore;
        updateFooter();
    }

    /** Call when the load started by {@link #pullUpRefresh()} has finished. */
    public void pullUpRefreshComplete() {
        mPullingUp = false;
        updateFooter();
    }

    /** Loads the next page of the list; the user scrolled to its end. */
    public abstract void pullUpRefresh();

    private void checkPullUp() {
        if (mPullUpHasNoMore || mPullingUp || mAdapter == null || mAdapter.isEmpty()) {
            return;
        }
        if (mListView.getLastVisiblePosition() < mListView.getCount() - 1) {
            return;
        }
        mPullingUp = true;
        updateFooter();
        // not from inside the list's layout pass, which reports the scroll
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    pullUpRefresh();
                }
            }
        });
    }

    private void updateFooter() {
        if (mFooterText == null) {
            return;
        }
        boolean hasItems = mAdapter != null && !mAdapter.isEmpty();
        if (mPullingUp) {
            mFooterText.setText(TEXT_LOADING);
        } else if (mPullUpHasNoMore) {
            mFooterText.setText(TEXT_NO_MORE);
        } else {
            mFooterText.setText(TEXT_PULL_UP);
        }
        mFooterText.setVisibility(hasItems || mPullingUp ? View.VISIBLE : View.GONE);
    }
}
