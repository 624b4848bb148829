/*
 * Builds the discovery list as one RecyclerView whose row kind depends only on position: row 0 is
 * the header, rows 1 to 3 are last-theme rows, and every later row is a more-theme row.
 * getItemViewType and onBindViewHolder must use the same position ranges, because onBindViewHolder
 * casts each holder to the class that onCreateViewHolder built for that view type. Every row reads
 * from the single FindInfo passed to the constructor. The row count is one plus the size of
 * mLastThemeInfos.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.magazine.R;
import cn.prirator.news.model.FindInfo;

/**
 * @Description：发现列表的adapter
 */
public class FindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //发现列表头部，分类主题的视图类型
    public static final int FIND_HEADER_VIEWTYPE = 1;
    //发现列表内容，最新和热门主题
    public static final int FIND_LASTTHEME_VIEWTYPE = 2;
    //发现列表更多主题
    public static final int FIND_MORETHEME_VIEWTYPE= 3;
    private  Context mContext;
    private FindInfo mFindInfo;
    public FindAdapter(Context mContext,FindInfo mFindInfo) {
        this.mContext = mContext;
        this.mFindInfo = mFindInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type outside the three constants leaves the holder null; getItemViewType only
        // produces such a type for a negative position.
        RecyclerView.ViewHolder mHolder=null;
        View vHolderView=null;
        switch (viewType){
            case FIND_HEADER_VIEWTYPE:
                vHolderView= LayoutInflater.from(mContext).inflate(R.layout.find_headsneaker_layout, parent, false);
                mHolder=new FindSneakerAdapterHolder(vHolderView,mContext,mFindInfo);
                break;
            case FIND_LASTTHEME_VIEWTYPE:
                vHolderView= LayoutInflater.from(mContext).inflate(R.layout.find_lasttheme_layout, parent, false);
                mHolder=new FindLastThemeAdapterHolder(vHolderView,mContext);
                break;
            case FIND_MORETHEME_VIEWTYPE:
                vHolderView= LayoutInflater.from(mContext).inflate(R.layout.find_moretheme_layout, parent, false);
                mHolder=new FindMoreThemeAdapterHolder(vHolderView,mContext);
                break;
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no FindInfo nothing is bound, but getItemCount already reports zero rows in that
        // case.
        if(position>=0&&mFindInfo!=null){
            if(position==0){
                FindSneakerAdapterHolder mFindSneakerAdapterHolder=(FindSneakerAdapterHolder)holder;
                mFindSneakerAdapterHolder.bindViewHolder(mFindInfo,position);
            }else if(position>=1&&position<=3){
                FindLastThemeAdapterHolder mFindLastThemeAdapterHolder=(FindLastThemeAdapterHolder)holder;
                // Positions 1 to 3 become indices 0 to 2 into mLastThemeInfos.
                mFindLastThemeAdapterHolder.bindViewHolder(mFindInfo,position-1);
            }else if(position>3){
                FindMoreThemeAdapterHolder mFindMoreThemeAdapterHolder=(FindMoreThemeAdapterHolder)holder;
                // Later rows also subtract one. For example, with five entries in mLastThemeInfos
                // there are six rows, and positions 4 and 5 bind indices 3 and 4.
                mFindMoreThemeAdapterHolder.bindViewHolder(mFindInfo,position-1);
            }
        }
    }

    @Override
    public int getItemCount() {
        //返回头部主题，最新和热门主题，更多主题
        return mFindInfo==null||mFindInfo.mChannelInfos==null||mFindInfo.mLastThemeInfos==null?0:(1+mFindInfo.mLastThemeInfos.size());
    }
    @Override
    public int getItemViewType(int position) {
        return  position==0?FIND_HEADER_VIEWTYPE:(position>=1&&position<=3)?FIND_LASTTHEME_VIEWTYPE:
                (position>3?FIND_MORETHEME_VIEWTYPE:super.getItemViewType(position));
    }
}
