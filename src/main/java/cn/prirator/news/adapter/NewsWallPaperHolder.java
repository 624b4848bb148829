/*
 * Binds a feed row holding a horizontal wallpaper strip: the first bind of each holder installs a
 * horizontal layout manager and a NewsWallPaperAdapter, and every bind hands that adapter the
 * current set and feed position.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.WallPaper;

public class NewsWallPaperHolder extends RecyclerView.ViewHolder {
    public RecyclerView mList;
    public NewsWallPaperAdapter mAdapter;
    public TextView mTag;
    public View mDivider;

    public NewsWallPaperHolder(View itemView) {
        super(itemView);
        mList = (RecyclerView) itemView.findViewById(R.id.topic_item_root);
        mDivider=itemView.findViewById(R.id.topic_line);
        mTag= (TextView) itemView.findViewById(R.id.topic_item_tag);
    }

    /**
     * Returns without change when the holder, item or context is null.
     */
    public void bindViewHolder(NewsWallPaperHolder holder, WallPaper item,boolean switchCurrent, Context mContext,int position) {
        if (holder == null || item == null || mContext == null) {
            return;
        }
        // The adapter is created once per holder, so rebinding a recycled row only swaps its data.
        if (holder.mAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holder.mList.setLayoutManager(layoutManager);
            holder.mAdapter = new NewsWallPaperAdapter(mContext);
            holder.mList.setAdapter(holder.mAdapter);
        }

        // setWallPaper refreshes all cells itself, so no separate notify is needed here.
        holder.mAdapter.setWallPaper(item,position);
        //需要重置时滚动回第一张图片
        if (switchCurrent){
            holder.mList.smoothScrollToPosition(0);
        }
    }
}
