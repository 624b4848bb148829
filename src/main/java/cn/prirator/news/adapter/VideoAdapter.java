/*
 * RecyclerView adapter for HomeVideoInfo items, all shown with one item layout through
 * NewsVideoHolder, which binds itself from the item, the context and the position. The list is
 * held by reference and can be replaced or appended to.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.magazine.R;
import cn.prirator.news.model.HomeVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频频道Recyclerview适配器
 *
 */
public class VideoAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeVideoInfo> mContents;
    private Context mContext;

    public VideoAdapter(Context activity, List<HomeVideoInfo> mListLives) {
        this.mContext = activity;
        mContents = mListLives;
    }

    /**
     * Replaces the list without notifying the RecyclerView; the caller has to trigger a refresh.
     */
    public void setContents(List<HomeVideoInfo> mContents) {
        this.mContents = mContents;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // inflate layout
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.adapter_fragment_video_item, parent, false);
        NewsVideoHolder holder = new NewsVideoHolder(v);
        return holder;
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates NewsVideoHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NewsVideoHolder) holder).bindViewHolder((NewsVideoHolder)holder, mContents.get(position), mContext, position);
    }

    @Override
    public int getItemCount() {
        return mContents == null ? 0 : mContents.size();
    }

    /**
     * Creates a list when none is held and appends a non-null batch; the whole list is refreshed,
     * not just the added range.
     */
    public void addContent(List<HomeVideoInfo> videos){

        if (mContents == null){
            mContents = new ArrayList<>();
        }
        if (videos != null){
            mContents.addAll(videos);
        }

        notifyDataSetChanged();
    }

    public void setContent(List<HomeVideoInfo> content) {
        mContents = content;
        notifyDataSetChanged();
    }
}
