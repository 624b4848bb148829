/*
 * Lists the users who praised an item, then adds one footer row at the end. Each user row shows a
 * nickname and a circular avatar, and clicking either one opens that user's center. The
 * constructor uses the model's list object itself, and addAll appends to that same list. mListSize
 * caches the list size, so the footer sits at the index just after the last user row. The footer's
 * "no more" text shows only when showNoMore(true) was called and the list is not empty.
 */
package com.prirator.app.community.praise.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.app.community.R;
import com.prirator.app.community.praise.ui.CommunityPraiseAtivity;
import com.prirator.app.community.praise.ui.model.CommunityPraiseModel;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.List;

public class CommunityPraiseAdapter extends RecyclerView.Adapter<CommunityPraiseAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vNoMore;
        private TextView textViewName;//名称
        private AutoLoadImager imageViewIcon;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == NO_MORE) {
                vNoMore = (TextView) itemView.findViewById(R.id.view_list_footer_no_more);
            } else if (viewType == NORMAL) {
                textViewName = (TextView) itemView.findViewById(R.id.community_praise_right_name);
                imageViewIcon = (AutoLoadImager) itemView.findViewById(R.id.community_praise_left_icon);
            }
        }
    }

    /**
     * View type codes. getItemViewType returns NO_MORE only at index mListSize and NORMAL
     * everywhere else.
     */
    private static final int NO_MORE = 2;
    private static final int NORMAL = 3;
    private List<CommunityPraiseModel.CommunityPraiseDetial> mList;
    private Context mContext;
    /**
     * Cached copy of mList.size(). clearPraiseList and addAll update it before they notify,
     * because getItemViewType and showNoMore use it to find the footer.
     */
    private int mListSize;
    private boolean mIsShowNoMore;

    /**
     * If the data or its list is null, mList stays null and getItemCount returns 0. Any exception
     * thrown while reading the model is swallowed.
     */
    public CommunityPraiseAdapter(Context context,final CommunityPraiseModel praiseModel) {
        mContext = context;
        try {
            CommunityPraiseModel.CommunityPraiseListData temp = praiseModel.getData();
            if (temp != null) {
                List<CommunityPraiseModel.CommunityPraiseDetial> tempList = temp.getList();
                if (tempList != null) {
                    mList = tempList;
                    mListSize = mList.size();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清空当前列表
     */
    public void clearPraiseList() {
        if (mList != null) {
            mList.clear();
            mListSize = mList.size();
            notifyDataSetChanged();
        }
    }

    public int getListSize() {
        return mListSize;
    }

    public void showNoMore(boolean isShow) {
        mIsShowNoMore = isShow;
        // The footer sits at index mListSize, so only that row is rebound. With 5 users, position
        // 5 is the footer.
        notifyItemChanged(mListSize);
    }

    public void addAll(CommunityPraiseModel praiseModel) {
        try {
            CommunityPraiseModel.CommunityPraiseListData temp = praiseModel.getData();
            if (temp != null) {
                List<CommunityPraiseModel.CommunityPraiseDetial> tempList = temp.getList();
                if (tempList != null) {
                    mList.addAll(tempList);
                    mListSize = mList.size();
                    // Example: with 10 rows and 4 new ones, mListSize becomes 14 and rows 10 to 13
                    // are inserted. The footer moves from 10 to 14.
                    notifyItemRangeInserted(mListSize - tempList.size(), tempList.size());
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_community_praise, parent, false);
            holder = new ViewHolder(view, viewType);
        } else if (viewType == NO_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.view_list_footer, parent, false);
            holder = new ViewHolder(view, viewType);
        }
        // Any view type other than the two codes gives null, but getItemViewType produces only
        // those two.
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (holder.getItemViewType() == NO_MORE) {
            // The footer stays hidden when the list is empty, even if showNoMore(true) was called.
            holder.vNoMore.setVisibility(mIsShowNoMore && mListSize > 0 ? View.VISIBLE : View.GONE);
        } else if (holder.getItemViewType() == NORMAL && mList != null && mList.size() > 0 && mList.get(position) != null) {
            holder.textViewName.setText(mList.get(position).getNickName());
            holder.imageViewIcon.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(mList.get(position).getHeadIcon(), 80, 80));
            // Listeners are set again on every bind, so a recycled row opens the uid of the user
            // it now shows.
            praiseClick(holder.textViewName, holder.imageViewIcon, mList.get(position).getUid());
        }
    }

    private void praiseClick(TextView textViewName, AutoLoadImager imageViewIcon, String uid) {
        textViewName.setOnClickListener(new PraiseCliclListener(uid));
        imageViewIcon.setOnClickListener(new PraiseCliclListener(uid));
    }

    private class PraiseCliclListener implements View.OnClickListener {
        private String uid;
        PraiseCliclListener(String uid){
            this.uid = uid;
        }
        @Override
        public void onClick(View v) {
            // The stored Context is cast here, so a click works only if the adapter was built with
            // a CommunityPraiseAtivity. Any other Context throws ClassCastException.
            ConfigManager.jumpToUserCenter((CommunityPraiseAtivity)mContext, uid);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row. A null list shows no rows at all, not even the footer.
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == mListSize) ? NO_MORE : NORMAL;
    }

}
