/*
 * Shows message-center praise notifications in a RecyclerView, followed by one footer row that can
 * show a "no more" label. Rows arrive through the constructor and then a page at a time through
 * addAll, and clearPostList empties them. mListSize is kept equal to mList's size, and item count,
 * view type and footer position are all computed from it. So after any change to mList, mListSize
 * must be reset before the notify call. Tapping a row opens PostsDetailActivity for its post, and
 * tapping the avatar or name opens that user's center unless it is the current user.
 */
package com.prirator.app.community.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.R;
import com.prirator.app.community.message.model.MessageCenterHomeInfo;
import com.prirator.app.community.message.model.MessageCenterReplyList;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.TimeUtil;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterPraiseListAdapter extends RecyclerView.Adapter<MessageCenterPraiseListAdapter.ViewHolder>{

    /**
     * View-type codes returned by getItemViewType: NORMAL for a message row, NO_MORE for the
     * single footer.
     */
    private static final int NORMAL = 1;
    private static final int NO_MORE = 2;
    private List<MessageCenterReplyList.MessageCenterReplyDetail> mList;
    /**
     * Cached size of mList. It stays 0 while mList is null, so the adapter then shows only the
     * footer.
     */
    private int mListSize;
    private Context mContext;
    /**
     * Set by showNoMore, and read only when the footer is bound.
     */
    private boolean mIsShowNoMore;
    private MessageCenterHomeInfo mInfo;

    /**
     * Keeps the list object taken from info.getData().getList(). If info, its data or its list is
     * null, mList stays null and mListSize stays 0.
     */
    public MessageCenterPraiseListAdapter(Context mContext, MessageCenterReplyList info) {
        this.mContext = mContext;
        if (null != info){
            try {
                MessageCenterReplyList.MessageCenterReplyListData infoData = info.getData();
                if (null != infoData){
                    List<MessageCenterReplyList.MessageCenterReplyDetail> tmpList = infoData.getList();
                    mList = tmpList;
                    mListSize = mList.size();
                }

            } catch (Throwable e){

            }
        }
    }

    /**
     * Appends a loaded page and reports the inserted range. tmpList being null ends in the catch,
     * leaving the list and the view unchanged.
     */
    public void addAll(MessageCenterReplyList info, int currentPage){
        if (null != info){
            try {
                MessageCenterReplyList.MessageCenterReplyListData infoData = info.getData();
                if (null != infoData){
                    List<MessageCenterReplyList.MessageCenterReplyDetail> tmpList = infoData.getList();
                    if (null == mList){
                        mList = new ArrayList<>();
                    }
                    mList.addAll(tmpList);
                    mListSize = mList.size();
                    // The insert start assumes pages of 10 counted from 1. For example,
                    // currentPage 3 with 10 new rows reports rows 20 to 29 as inserted.
                    notifyItemRangeInserted((currentPage - 1) * 10, tmpList.size());
                }

            } catch (Throwable e){

            }
        }
    }

    /**
     * Does nothing while mList is null. Otherwise mListSize drops to 0 and the whole list rebinds,
     * leaving only the footer.
     */
    public void clearPostList(){
        if (null != mList){
            mList.clear();
            mListSize = mList.size();
            notifyDataSetChanged();
        }
    }

    public void showNoMore(boolean isShow){
        this.mIsShowNoMore = isShow;
        // Position mListSize is the footer, so only that row rebinds to apply the new flag.
        notifyItemChanged(mListSize);
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer. For example, 5 messages use positions 0 to 4 and the footer
        // is at 5.
        return mListSize + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, and every position before it is a message.
        return position == mListSize ? NO_MORE : NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        if (viewType == NO_MORE){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
            vh = new ViewHolder(v, NO_MORE);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center_praise, parent, false);
            vh = new ViewHolder(v, NORMAL);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The branch follows the holder's view type, which was fixed when the holder was created,
        // so only the views that type looked up are used.
        if (holder.getItemViewType() == NORMAL){
            // Message positions run from 0 to mListSize - 1, so position indexes mList directly.
            if (null != mList && mListSize > 0){
                final MessageCenterReplyList.MessageCenterReplyDetail msgDetail = mList.get(position);
                if (null != msgDetail){
                    holder.vTime.setText(TimeUtil.getPostFormatTime(msgDetail.getCreateTime()));
                    holder.vContent.setText(msgDetail.getTitle());
                    // Only the exact value "N" shows the unread dot. INVISIBLE keeps the dot's
                    // space in the layout, so the row does not shift.
                    if (TextUtils.equals(msgDetail.getIsRead(), "N")){
                        holder.vRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        holder.vRedPoint.setVisibility(View.INVISIBLE);
                    }

                    MessageCenterReplyList.MessageCenterReplyDetailContent content = msgDetail.getContent();
                    if (null != content){
                        final MessageCenterReplyList.MessageCenterReplyDetailContentPostInfo postInfo = content.getPostInfo();
                        if (null != postInfo){
                            //点击事件
                            holder.vTotalLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Hides the dot on this view only and does not change
                                    // msgDetail.
                                    holder.vRedPoint.setVisibility(View.INVISIBLE);
                                    Intent intent = new Intent(mContext, PostsDetailActivity.class);
                                    intent.putExtra("postId", postInfo.getPostId());
                                    mContext.startActivity(intent);
                                }
                            });
                            String postPicUrl = null;
                            // The post's content field is used as the image path. When it is
                            // empty, the default figure is set directly and no URL is loaded.
                            if (!TextUtils.isEmpty(postInfo.getContent())){
                                postPicUrl = postInfo.getContent();
                                holder.vPostImg.setPlaceholderFailImage(R.drawable.community_msg_center_posts_def_figure);
                                holder.vPostImg.setImageUrl(ImageUrlUtil.getImageUrl(postPicUrl));
                            } else {
                                holder.vPostImg.setImageResUrl(R.drawable.community_msg_center_posts_def_figure);
                            }

                            if (!TextUtils.isEmpty(postInfo.getTitle())){
                                holder.vTextTitle.setText(postInfo.getTitle());
                            } else {
                                holder.vTextTitle.setText("");
                            }
                        } else {
                            // Holders are reused, so the click listener, image and title left from
                            // an earlier row are cleared here. Without this, a stale row could
                            // open the wrong post.
                            holder.vTotalLayout.setOnClickListener(null);
                            holder.vPostImg.setImageResUrl(R.drawable.community_msg_center_posts_def_figure);
                            holder.vTextTitle.setText("");
                        }

                        final MessageCenterReplyList.MessageCenterReplyDetailContentUserInfo userInfo = content.getUserInfo();
                        if (null != userInfo){
                            // The avatar is drawn as a circle from the URL built by ImageUrlUtil.
                            holder.vHead.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(userInfo.getHeadIcon()));
                            holder.vName.setText(userInfo.getNickName());

                            //点击事件
                            holder.vHead.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both the avatar and the name use this check. The cast
                                    // requires the adapter to be built with an Activity as its
                                    // context, or the tap throws.
                                    if (!ConfigManager.isSelf(userInfo.getUid())) {
                                        ConfigManager.jumpToUserCenter((Activity)mContext, userInfo.getUid());
                                    }
                                }
                            });
                            holder.vName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!ConfigManager.isSelf(userInfo.getUid())) {
                                        ConfigManager.jumpToUserCenter((Activity)mContext, userInfo.getUid());
                                    }
                                }
                            });
                        } else {
                            // Clears the listeners, avatar and name of a reused holder when this
                            // message has no user info.
                            holder.vHead.setOnClickListener(null);
                            holder.vName.setOnClickListener(null);
                            holder.vHead.setImageUrlAsCircle(null);
                            holder.vName.setText("");
                        }
                    }
                }
            }
        } else if (holder.getItemViewType() == NO_MORE){
            // The label shows only when showNoMore(true) was called and at least one message
            // exists, so an empty list never says there is no more.
            holder.vNoMore.setVisibility(
                    mIsShowNoMore && mListSize > 0
                    ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Holds the views for one row. Only the fields for its type are looked up, so a footer holder
     * has only vNoMore, and a message holder has every field except vNoMore.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout vTotalLayout;
        private AutoLoadImager vHead;
        private EmojiconTextView vName;
        private TextView vTime;
        private EmojiconTextView vContent;
        private AutoLoadImager vPostImg;
        private EmojiconTextView vTextTitle;
        private ImageView vRedPoint;

        private TextView vNoMore;

        /**
         * type chooses which IDs are looked up, and it must match the layout inflated in
         * onCreateViewHolder.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);

            if (type == NO_MORE){
                vNoMore = (TextView)itemView.findViewById(R.id.view_list_footer_no_more);
            } else {
                vTotalLayout = (RelativeLayout)itemView.findViewById(R.id.community_msg_center_praise_total_layout);
                vHead = (AutoLoadImager)itemView.findViewById(R.id.community_msg_center_praise_head);
                vName = (EmojiconTextView)itemView.findViewById(R.id.community_msg_center_praise_name);
                vTime = (TextView)itemView.findViewById(R.id.community_msg_center_praise_time);
                vContent = (EmojiconTextView)itemView.findViewById(R.id.community_msg_center_praise_content);
                vPostImg = (AutoLoadImager)itemView.findViewById(R.id.community_msg_center_praise_postimg);
                vTextTitle = (EmojiconTextView)itemView.findViewById(R.id.community_msg_center_praise_title);
                vRedPoint = (ImageView)itemView.findViewById(R.id.community_msg_center_praise_redpoint);
            }
        }
    }
}
