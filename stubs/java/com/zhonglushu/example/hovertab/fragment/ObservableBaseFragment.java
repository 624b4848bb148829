// Stand-in for zhonglushu hovertab's ObservableBaseFragment (the HoverTab sample is not served by any registry): a
// page of a hover-tab pager, whose scrolling view keeps its top in step with the hovering header.
package com.zhonglushu.example.hovertab.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.prirator.app.community.R;
import com.zhonglushu.example.hovertab.observable.ObservableListView;

public abstract class ObservableBaseFragment extends Fragment {

    public static final String ARG_TITLE = "title";
    public static final String ARG_SCROLL_Y = "hovertab_scroll_y";
    public static final String ARG_HEAD_HEIGHT = "hovertab_head_height";

    /** Told when a pull-down refresh of this page has finished. */
    public interface OnRefreshCompleteListener {
        void onRefreshComplete();
    }

    private OnRefreshCompleteListener mOnRefreshCompleteListener;

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener listener) {
        mOnRefreshCompleteListener = listener;
    }

    /**
     * Adds to the page's arguments (keeping those already set) its title, the scroll position of the header when the
     * page is made, and the height of the header part that scrolls out of sight.
     */
    public void setArguments(String title, int scrollY, int headHeight) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_SCROLL_Y, scrollY);
        args.putInt(ARG_HEAD_HEIGHT, headHeight);
    }

    /**
     * Moves this page's content so that its top matches the header, which another page has scrolled to
     * {@code scrollY}.
     *
     * @param threshold the space each page keeps under the hovering header and tab
     */
    public void setScrollY(int scrollY, int threshold) {
        View view = getView();
        if (view == null) {
            return;
        }
        View scroll = view.findViewById(R.id.scroll);
        if (!(scroll instanceof ObservableListView)) {
            return;
        }
        ObservableListView list = (ObservableListView) scroll;
        list.setHeaderSpace(threshold, list.getCollapseScrollY());
        int current = list.getCurrentScrollY();
        // while the header is partly shown every page must match it exactly; once it is out of sight a page
        // only needs to be scrolled at least as far
        if (current != scrollY && (scrollY < list.getCollapseScrollY() || current < scrollY)) {
            list.scrollVerticallyTo(scrollY);
        }
    }

    /** Reloads the page's content from the start; the user pulled down. */
    public abstract void pullDownRefresh();

    /** Call when the reload started by {@link #pullDownRefresh()} has finished. */
    public void pullDownRefreshComplete() {
        if (mOnRefreshCompleteListener != null) {
            mOnRefreshCompleteListener.onRefreshComplete();
        }
    }
}
