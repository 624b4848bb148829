/*
 * Helper that attaches a footer to a RecyclerView whose adapter is the footer-wrapping adapter.
 */
package cn.prirator.news.widget.CustomFrameLayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    /**
     * 给已经包成 {@link HeaderAndFooterRecyclerViewAdapter} 的 RecyclerView 加上底部视图（只加一个）
     */
    public static void setFooterView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A list without the wrapper is left unchanged.
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter wrapper = (HeaderAndFooterRecyclerViewAdapter) adapter;
        // Only the first footer is added; later calls are ignored even with a different view.
        if (wrapper.getFooterViewsCount() == 0) {
            wrapper.addFooterView(view);
        }
    }
}
