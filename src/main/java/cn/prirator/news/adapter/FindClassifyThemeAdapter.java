/*
 * Shows FindInfo channel entries as cards in a horizontal RecyclerView. Each card loads its cover
 * image by URI, and a tap opens SearchActivity with the channel's Chinese name. setList swaps the
 * backing list and triggers a full rebind. Each bind sets the card's outer margins by position and
 * installs a click listener that records analytics events before starting the search screen.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.FindInfo;
import cn.prirator.news.ui.activity.SearchActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.video.view.DensityUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * @Description：发现列表头部，横向类别列表（RecyclerView）
 */
public class FindClassifyThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder, which calls size() without
     * a null check, is not reached.
     */
    private ArrayList<FindInfo.FindChannelInfo> mChannelInfos;
    private Context mContext;
    public FindClassifyThemeAdapter(Context mContext,ArrayList<FindInfo.FindChannelInfo> list) {
        this.mContext = mContext;
        this.mChannelInfos = list;
    }
    /**
     * Replaces the backing list and notifies a full refresh, so every visible card is rebound with
     * fresh margins and click listeners.
     */
    public void setList(ArrayList<FindInfo.FindChannelInfo> list) {
        this.mChannelInfos=list;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vHolderView=LayoutInflater.from(mContext).inflate(R.layout.find_classifytheme_layout,parent,false);
        return new FindClassifyThemeAdapterHolder(vHolderView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Skips binding for any position past the end of the current list.
        if(position< mChannelInfos.size()){
            FindClassifyThemeAdapterHolder mFindClassifyThemeAdapterHolder=( FindClassifyThemeAdapterHolder)holder;
            final FindInfo.FindChannelInfo mFindChannelInfo=mChannelInfos.get(position);
            mFindClassifyThemeAdapterHolder.vimg_list_classifytheme.setImageURI(mFindChannelInfo.cover);
            // The cast requires the image's layout params to be RelativeLayout.LayoutParams,
            // otherwise it throws ClassCastException.
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)mFindClassifyThemeAdapterHolder.vimg_list_classifytheme.getLayoutParams();
            if(params!=null){
                // Margins are given in dp and converted to pixels. The first card gets 15 left and
                // 8 right, the last card 0 left and 15 right, and the rest 0 left and 8 right, so
                // the row has a 15 dp inset at both ends. With a single card, position 0 wins,
                // giving 15 and 8.
                if(position==0){
                    params.setMargins(DensityUtil.dip2px(mContext, 15), 0, DensityUtil.dip2px(mContext,8), 0);
                }else if(position== mChannelInfos.size()-1){
                    params.setMargins(0, 0,DensityUtil.dip2px(mContext,15), 0);
                }else{
                    params.setMargins(0, 0, DensityUtil.dip2px(mContext,8), 0);
                }
                mFindClassifyThemeAdapterHolder.vimg_list_classifytheme.setLayoutParams(params);
            }
            mFindClassifyThemeAdapterHolder.vItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only positions 0 to 4 have a per-card event name; taps on later cards skip
                    // this step and still log the generic event below.
                    switch (position){
                        case 0:
                            // 时尚主题
                            CommonUtils.BaiduClickAgentEvent(mContext,"Disc_FashionTheme_Click");
                            break;
                        case 1:
                            CommonUtils.BaiduClickAgentEvent(mContext,"Disc_SNKTheme_Click");
                            break;
                        case 2:
                            // 生活主题
                            CommonUtils.BaiduClickAgentEvent(mContext,"Disc_LifeTheme_Click");
                            break;
                        case 3:
                            // 运动主题
                            CommonUtils.BaiduClickAgentEvent(mContext,"Disc_SportTheme_Click");
                            break;
                        case 4:
                            CommonUtils.BaiduClickAgentEvent(mContext,"Disc_BeautyTheme_Click");
                            break;
                    }

                    // Any exception from the analytics call is swallowed, so the tap still
                    // navigates. THEME_INDEX is one-based, so the third card reports 3.
                    try {
                        CommonUtils.MobclickAgentEvent(mContext,"YN_DISCOVERY_HOME_CATE_THEME_C","2",
                                "THEME_INDEX",position+1,"THEME_ID",mFindChannelInfo.id,"THEME_NAME",mFindChannelInfo.channel_name_cn);
                    } catch (Exception e) {}
                    // Starts the activity from the tapped view's context rather than the adapter's
                    // mContext.
                    v.getContext().startActivity(SearchActivity.getStartUpIntent(v.getContext(),mFindChannelInfo.channel_name_cn));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return  mChannelInfos==null?0: mChannelInfos.size();
    }
    /**
     * Looks up the item view and its child views once per holder, so binding reuses these
     * references instead of searching the view tree again.
     */
    public  class FindClassifyThemeAdapterHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView vimg_list_classifytheme;
        public TextView tvchname_list_classifytheme,tvenname_list_classifytheme;
        public View vItemView;
        public FindClassifyThemeAdapterHolder(View itemView) {
            super(itemView);
            vItemView=itemView;
            vimg_list_classifytheme=(SimpleDraweeView) itemView.findViewById(R.id.img_list_classifytheme);
            tvchname_list_classifytheme=(TextView)itemView.findViewById(R.id.tvchname_list_classifytheme);
            tvenname_list_classifytheme=(TextView)itemView.findViewById(R.id.tvenname_list_classifytheme);
        }
    }
}
