/*
 * Adapter that wraps another adapter and appends footer views after its items. Inner rows keep
 * their positions and view types; footer rows get view types counted up from Integer.MIN_VALUE,
 * and onCreateViewHolder decodes them back to a footer index. A data observer on the inner adapter
 * forwards its change notices, so the wrapper stays in step without callers notifying it.
 */
package cn.prirator.news.widget.CustomFrameLayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包着列表原来的 Adapter，在它的数据后面加上底部视图（加载更多）。
 * 这个 app 只加底部视图，没有头部视图。
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer i has view type Integer.MIN_VALUE + i.
     */
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final List<View> mFooterViews = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Positions pass through unchanged because every footer comes after the inner items.
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Moves are forwarded as a full refresh.
            notifyDataSetChanged();
        }
    };

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        // Refreshes everything so the new footer row appears.
        notifyDataSetChanged();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position) {
        // No header rows exist, so this is false for every position.
        return false;
    }

    public boolean isFooter(int position) {
        // With 10 inner items and 1 footer, only position 10 is a footer.
        return position >= mInnerAdapter.getItemCount() && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = mInnerAdapter.getItemCount();
        if (position < innerCount) {
            return mInnerAdapter.getItemViewType(position);
        }
        return TYPE_FOOTER_VIEW + position - innerCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For a footer type this yields its index; for an inner type such as 5 the subtraction
        // wraps to a negative number, so the type goes to the inner adapter.
        int footer = viewType - TYPE_FOOTER_VIEW;
        if (footer >= 0 && footer < mFooterViews.size()) {
            return new FooterViewHolder(mFooterViews.get(footer));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are not bound; they show their view as given.
        if (position < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
