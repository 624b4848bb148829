/*
 * Drives an aggregation page list whose first row is a banner and whose other rows are content
 * items. getItemViewType picks the kind purely by position, and onCreateViewHolder inflates the
 * matching layout into an AggregationViewHolder. onBindViewHolder casts each list element by the
 * holder's type, so index 0 must hold a LookBookBannerListInfo and every later index a
 * ContentInfoV2.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.magazine.R;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.LookBookBannerListInfo;
import cn.prirator.news.ui.activity.ModelView;

import java.util.ArrayList;

/**
 * 聚合页的adapter
 *
 */

public class AggregationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list mixing element types: a banner at index 0, content items after it.
     */
    private ArrayList mDataList;
    private Context mContext;
    private ModelView mView;

    /**
     * These values must match the literal 0 and 1 that AggregationViewHolder checks in its
     * constructor and bindViewHolder.
     */
    public static final int TYPE_BANNER = 0;

    public static final int TYPE_ITEM = 1;




    public AggregationAdapter(Context context, ArrayList lstData, ModelView view) {
        this.mDataList = lstData;
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AggregationViewHolder holder = null;
        if (viewType == TYPE_BANNER) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_aggregation_topitem, parent, false);
            holder = new AggregationViewHolder(v, viewType, mView);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_aggregation_item, parent, false);
            holder = new AggregationViewHolder(v, viewType, mView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if ((mDataList != null) && (position >= 0) && (position < mDataList.size())) {

            // Chooses the cast from the holder's type, which came from getItemViewType for this
            // position.
            if (((AggregationViewHolder) holder).getType() == TYPE_ITEM) {
                ContentInfoV2 info = (ContentInfoV2) mDataList.get(position);
                ((AggregationViewHolder) holder).bindViewHolder((AggregationViewHolder) holder, info, mContext, position);
            }
            else {
                LookBookBannerListInfo info = (LookBookBannerListInfo) mDataList.get(position);
                ((AggregationViewHolder) holder).bindViewHolder((AggregationViewHolder) holder, info, mContext, position);
            }
        }
    }

    @Override
    public int getItemCount() {

        // A null list yields zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 elements, position 0 gets TYPE_BANNER and positions 1 to 3 get
        // TYPE_ITEM.
        if (position != 0 ) {
            return TYPE_ITEM;
        } else {
            return TYPE_BANNER;
        }
    }

}
