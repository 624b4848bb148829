package com.prirator.app.community.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.message.model.MessageCenterHomeInfo;
import com.prirator.app.community.message.model.MessageCenterReplyList;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterSystemListAdapter extends RecyclerView.Adapter<MessageCenterSystemListAdapter.ViewHolder> {

    private Context mContext;
    private List<MessageCenterReplyList.MessageCenterReplyDetail> mList;
    private MessageCenterHomeInfo mInfo;

    private static final int NORMAL = 1;
    private static final int NO_MORE = 2;

    private int mListSize;
    private boolean mIsShowNoMore;

    public MessageCenterSystemListAdapter(Context context, MessageCenterReplyList list){
        this.mContext = context;
        if(list != null){
            try{
                MessageCenterReplyList.MessageCenterReplyListData messageCenterReplyListData = list.getData();
                if(messageCenterReplyListData != null){
                    mList = messageCenterReplyListData.getList();
                    if(mList != null)
                        mListSize = mList.size();
                }
            }catch (Throwable e){
            }

        }
    }

    public void addAll(MessageCenterReplyList list, int currentPage){
        if(list != null){
            try{
                MessageCenterReplyList.MessageCenterReplyListData messageCenterReplyListData = list.getData();
                if(messageCenterReplyListData != null){
                    List<MessageCenterReplyList.MessageCenterReplyDetail> tmpList = messageCenterReplyListData.getList();
                    if(mList == null)
                        mList = new ArrayList<>();
                    mList.addAll(tmpList);
                    mListSize = mList.size();
                    // pages hold 10 items
                    notifyItemRangeInserted((currentPage - 1) * 10, tmpList.size());
                }
            }catch (Throwable e){
            }

        }
    }

    public void clearPostList(){
        if(mList != null){
            mList.clear();
            mListSize = mList.size();
            notifyDataSetChanged();
        }
    }

    public void showNoMore(boolean isShow){
        mIsShowNoMore = isShow;
        notifyItemChanged(mListSize);
    }

    @Override
    public int getItemCount() {
        return mListSize + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == mListSize)
            return NO_MORE;
        return NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if(viewType == NO_MORE){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
            holder = new ViewHolder(v, NO_MORE);
        }else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center_system, parent, false);
            holder = new ViewHolder(v, NORMAL);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(holder.getItemViewType() == NORMAL){
            if(mList != null && mListSize > 0){
                MessageCenterReplyList.MessageCenterReplyDetail msgDetail = mList.get(position);
                if(msgDetail != null){
                    holder.vTitle.setText(msgDetail.getTitle());
                    holder.vTime.setText(TimeUtil.getPostFormatTime(msgDetail.getCreateTime()));
                    MessageCenterReplyList.MessageCenterReplyDetailContent content = msgDetail.getContent();
                    if(content != null){
                        final MessageCenterReplyList.MessageCenterReplyDetailContentPostInfo postInfo = content.getPostInfo();
                        if(postInfo != null){
                            if(!TextUtils.isEmpty(postInfo.getForumName())){
                                holder.vForumName.setVisibility(View.VISIBLE);
                                holder.vForumName.setText(postInfo.getForumName());
                                holder.vForumName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(mContext, ForumHomeActivity.class);
                                        i.putExtra("forum_id", postInfo.getForumCode());
                                        i.putExtra("forum_name", postInfo.getForumName());
                                        mContext.startActivity(i);
                                    }
                                });
                            }else{
                                holder.vForumName.setVisibility(View.GONE);
                            }
                            if(TextUtils.equals(content.getType(), "1") || !TextUtils.isEmpty(postInfo.getPostId())){
                                holder.vTotalLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(mContext, PostsDetailActivity.class);
                                        i.putExtra("postId", postInfo.getPostId());
                                        mContext.startActivity(i);
                                    }
                                });
                            }else{
                                holder.vTotalLayout.setOnClickListener(null);
                            }
                            if(TextUtils.isEmpty(postInfo.getContent())){
                                holder.vReply.setVisibility(View.GONE);
                            }else{
                                holder.vReply.setVisibility(View.VISIBLE);
                                holder.vReply.setText(postInfo.getContent());
                            }
                        }else{
                            holder.vReply.setVisibility(View.GONE);
                            holder.vForumName.setVisibility(View.GONE);
                            holder.vTotalLayout.setOnClickListener(null);
                        }
                        holder.vContent.setText(content.getSubTitle());
                    }
                }
            }
        }else if(holder.getItemViewType() == NO_MORE) {
            holder.vNoMore.setVisibility(mIsShowNoMore && mListSize > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView vNoMore;

        private LinearLayout vTotalLayout;
        private EmojiconTextView vTitle;
        private TextView vForumName;
        private TextView vTime;
        private EmojiconTextView vContent;
        private EmojiconTextView vReply;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            if(type == NO_MORE){
                vNoMore = (TextView)itemView.findViewById(R.id.view_list_footer_no_more);
            }else{
                vTotalLayout = (LinearLayout)itemView.findViewById(R.id.community_msg_center_system_total_layout);
                vTitle = (EmojiconTextView)itemView.findViewById(R.id.community_msg_center_system_name);
                vTime = (TextView)itemView.findViewById(R.id.community_msg_center_system_time);
                vContent = (EmojiconTextView)itemView.findViewById(R.id.community_msg_center_system_content);
                vReply = (EmojiconTextView)itemView.findViewById(R.id.community_msg_center_system_original_content);
                vForumName = (TextView)itemView.findViewById(R.id.community_msg_center_system_section_name);
            }
        }
    }

}
