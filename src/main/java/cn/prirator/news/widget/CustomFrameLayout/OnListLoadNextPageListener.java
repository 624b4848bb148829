/*
 * Single-method callback for loading the next page, given a view.
 */
package cn.prirator.news.widget.CustomFrameLayout;

import android.view.View;

public interface OnListLoadNextPageListener {
    /**
     * 执行下一页加载数据的操作。
     */
    void onLoadNextPage(View view);
}
