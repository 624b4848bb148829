/*
 * Feeds a list of WallPaper items to a RecyclerView, with one WallPaperViewHolder per row built
 * from item_wallpaper. The isPad flag passes to each holder. setContent swaps the whole list and
 * redraws every row.
 */
package cn.prirator.news.ui.hd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.magazine.R;
import cn.prirator.news.model.WallPaper;

import java.util.ArrayList;

public class WallPaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<WallPaper> mDataList;
    private Context mContext;
    /**
     * Passed to each new holder, which then shows or hides the year and adds a month suffix.
     */
    private boolean isPad;

    public WallPaperAdapter(Context mContext, ArrayList<WallPaper> mDataList,boolean isPad) {
        this.mDataList = mDataList;
        this.mContext = mContext;
        this.isPad = isPad;
    }
    /**
     * Keeps the given list reference and redraws every item; null is allowed and shows nothing.
     */
    public void setContent(ArrayList<WallPaper> mDataList){
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_wallpaper,parent,false);
        return new WallPaperViewHolder(v,isPad);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null list or an out-of-range position is skipped, so the holder keeps whatever it
        // showed before.
        if(mDataList!=null && position>=0 && position < mDataList.size()){
            WallPaper data = mDataList.get(position);
            ((WallPaperViewHolder) holder).bindViewHolder((WallPaperViewHolder) holder,mDataList,position,mContext);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList==null?0:mDataList.size();
    }


}
