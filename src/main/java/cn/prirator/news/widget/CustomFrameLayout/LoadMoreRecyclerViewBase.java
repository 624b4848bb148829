/*
 * Base for load-more containers around a RecyclerView: after inflation it listens to the list's
 * scrolling and calls onReachBottom whenever the last adapter position is on screen. Subclasses
 * supply the list; the base class decides whether a load actually starts.
 */
package cn.prirator.news.widget.CustomFrameLayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.prirator.news.widget.LoadMore.LoadMoreContainerBase;

/**
 * 包着一个 RecyclerView 的加载更多容器：最后一项露出来时加载下一页。
 */
public abstract class LoadMoreRecyclerViewBase extends LoadMoreContainerBase {

    public LoadMoreRecyclerViewBase(Context context) {
        super(context);
    }

    public LoadMoreRecyclerViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs in onFinishInflate, so retrieveRecyclerView must return the list once children are
        // inflated.
        retrieveRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (lm == null || adapter == null || adapter.getItemCount() == 0) {
                    return;
                }
                int last = RecyclerView.NO_POSITION;
                // Takes the highest adapter position among the attached children, whatever the
                // layout manager.
                for (int i = 0; i < lm.getChildCount(); i++) {
                    last = Math.max(last, lm.getPosition(lm.getChildAt(i)));
                }
                // Counts every item the adapter reports, footer rows included: 20 items plus 1
                // footer is 21, so showing position 20 triggers. This fires on every scroll while
                // the bottom shows; the base class drops repeats while loading.
                if (last >= adapter.getItemCount() - 1) {
                    onReachBottom();
                }
            }
        });
    }

    protected abstract RecyclerView retrieveRecyclerView();
}
