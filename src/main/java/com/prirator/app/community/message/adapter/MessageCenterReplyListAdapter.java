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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.message.model.MessageCenterHomeInfo;
import com.prirator.app.community.message.model.MessageCenterReplyList;
import com.prirator.app.community.message.ui.MessageCenterPraiseActivity;
import com.prirator.app.community.message.ui.MessageCenterSystemActivity;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.DensityUtil;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtil;
import com.prirator.app.community.util.TimeUtil;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterReplyListAdapter extends RecyclerView.Adapter<MessageCenterReplyListAdapter.ViewHolder> {

    private Context mContext;
    private List<MessageCenterReplyList.MessageCenterReplyDetail> mList;
    private MessageCenterHomeInfo mInfo;

    private static final int HEADER = 0;
    private static final int NORMAL = 1;
    private static final int NO_MORE = 2;

    private int mListSize;
    private boolean mIsShowNoMore;

    private int paddingNumTips;

    public MessageCenterReplyListAdapter(Context context){
        this.mContext = context;
        this.mList = new ArrayList<>();
        paddingNumTips = DensityUtil.dip2px(context, 2);
    }

    public void notifyHead(MessageCenterHomeInfo info) {
        this.mInfo = info;
        notifyItemChanged(0);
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
                    // pages hold 10 items; the extra 1 skips the header row
                    notifyItemRangeInserted((currentPage - 1) * 10 + 1, tmpList.size());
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

    public int getListSize(){
        return mListSize;
    }

    public void showNoMore(boolean isShow){
        mIsShowNoMore = isShow;
        notifyItemChanged(mListSize + 1);
    }

    @Override
    public int getItemCount() {
        return mListSize + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return HEADER;
        else if(position == mListSize + 1)
            return NO_MORE;
        return NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if(viewType == HEADER){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_head_of_message_center, parent, false);
            holder = new ViewHolder(v, HEADER);
        }else if(viewType == NO_MORE){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
            holder = new ViewHolder(v, NO_MORE);
        }else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center_reply, parent, false);
            holder = new ViewHolder(v, NORMAL);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if(holder.getItemViewType() == HEADER){
            MessageCenterHomeInfo.PraiseSystemMessage tmpData = null;
            MessageCenterHomeInfo.PraiseSystemMessage tmpData1 = null;
            if(mInfo != null && mInfo.getData() != null){
                int systemMsgCount = mInfo.getData().getSystemNoReadMsgCount();
                tmpData = mInfo.getData().getSystemMsg();
                if(tmpData != null) {
                    if(TextUtils.isEmpty(tmpData.getTitle())){
                        holder.vSystemContent.setText(R.string.community_message_center_system_none);
                        holder.vSystemContent.setTextColor(mContext.getResources().getColor(R.color.time_color));
                        holder.vSystemTime.setVisibility(View.GONE);
                        holder.vSystemRedpoint.setVisibility(View.GONE);
                        holder.vSystemMsgCountTv.setVisibility(View.GONE);
                    }else{
                        holder.vSystemContent.setText(tmpData.getTitle());
                    }
                    holder.vSystemTime.setText(TimeUtil.getPostFormatTime(tmpData.getCreateTime()));
                    if(TextUtils.equals(tmpData.getIsRead(), "N")){
                        holder.vSystemMsgCountTv.setText(StringUtil.formatMsgCount(systemMsgCount+""));
                        if(systemMsgCount > 99){
                            holder.vSystemMsgCountTv.setPadding(paddingNumTips, 0, paddingNumTips, 0);
                            holder.vSystemMsgCountTv.setBackgroundResource(R.drawable.ic_num_black_bg);
                        }else{
                            holder.vSystemMsgCountTv.setBackgroundResource(R.drawable.ic_num_tip_bg_round);
                        }
                        holder.vSystemRedpoint.setVisibility(View.VISIBLE);
                        holder.vSystemMsgCountTv.setVisibility(View.VISIBLE);
                    }else{
                        holder.vSystemMsgCountTv.setVisibility(View.GONE);
                        holder.vSystemRedpoint.setVisibility(View.GONE);
                    }
                } else{
                    holder.vSystemContent.setText(R.string.community_message_center_system_none);
                    holder.vSystemContent.setTextColor(mContext.getResources().getColor(R.color.time_color));
                    holder.vSystemTime.setVisibility(View.GONE);
                }
                tmpData1 = mInfo.getData().getPraiseMsg();
                if(tmpData1 != null){
                    int praiseMsgCount = mInfo.getData().getPraiseNoReadMsgCount();
                    if(TextUtils.isEmpty(tmpData1.getTitle())){
                        holder.vPraiseContent.setText(R.string.community_message_center_praise_none);
                        holder.vPraiseContent.setTextColor(mContext.getResources().getColor(R.color.time_color));
                        holder.vPraiseTime.setVisibility(View.GONE);
                    }else{
                        holder.vPraiseContent.setText(tmpData1.getTitle());
                    }
                    holder.vPraiseTime.setText(TimeUtil.getPostFormatTime(tmpData1.getCreateTime()));
                    if(TextUtils.equals(tmpData1.getIsRead(), "N")){
                        holder.vPraiseMsgCountTv.setText(StringUtil.formatMsgCount(praiseMsgCount+""));
                        if(praiseMsgCount > 99){
                            holder.vPraiseMsgCountTv.setPadding(paddingNumTips, 0, paddingNumTips, 0);
                            holder.vPraiseMsgCountTv.setBackgroundResource(R.drawable.ic_num_black_bg);
                        }else{
                            holder.vPraiseMsgCountTv.setBackgroundResource(R.drawable.ic_num_tip_bg_round);
                        }
                        holder.vPraiseMsgCountTv.setVisibility(View.VISIBLE);
                        holder.vPraiseRedpoint.setVisibility(View.VISIBLE);
                    }else{
                        holder.vPraiseMsgCountTv.setVisibility(View.GONE);
                        holder.vPraiseRedpoint.setVisibility(View.GONE);
                    }
                } else{
                    holder.vPraiseContent.setText(R.string.community_message_center_praise_none);
                    holder.vPraiseContent.setTextColor(mContext.getResources().getColor(R.color.time_color));
                    holder.vPraiseTime.setVisibility(View.GONE);
                }
            }
            final MessageCenterHomeInfo.PraiseSystemMessage type = tmpData;
            final MessageCenterHomeInfo.PraiseSystemMessage praiseType = tmpData1;
            holder.vSystemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.vSystemRedpoint.setVisibility(View.GONE);
                    holder.vSystemMsgCountTv.setVisibility(View.GONE);
                    if(type != null){
                        type.setIsRead("Y");
                    }
		    CommunitUtil.MobclickAgentEvent(mContext, "YN_COMMUNITY_SYSTEM_NEWS_C", "3");
                    Intent i = new Intent(mContext, MessageCenterSystemActivity.class);
                    mContext.startActivity(i);
                }
            });
            holder.vPraiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.vPraiseRedpoint.setVisibility(View.GONE);
                    holder.vPraiseMsgCountTv.setVisibility(View.GONE);
                    if(praiseType != null){
                        praiseType.setIsRead("Y");
                    }
                    CommunitUtil.MobclickAgentEvent(mContext, "YN_COMMUNITY_RECEIVED_PRAISE_C", "3");
                    Intent i = new Intent(mContext, MessageCenterPraiseActivity.class);
                    mContext.startActivity(i);
                }
            });
        }else if(holder.getItemViewType() == NO_MORE) {
            holder.vNoMore.setVisibility(mIsShowNoMore && mListSize > 0 ? View.VISIBLE : View.GONE);
        }else{
            if(mList != null && mListSize > 0){
                final MessageCenterReplyList.MessageCenterReplyDetail msgDetail = mList.get(position-1);
                if(msgDetail != null){
                    MessageCenterReplyList.MessageCenterReplyDetailContent content = msgDetail.getContent();
                    if(content != null){
                        final MessageCenterReplyList.MessageCenterReplyDetailContentUserInfo userInfo = content.getUserInfo();
                        if(userInfo != null){
                            holder.vHead.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(userInfo.getHeadIcon()));
                            holder.vName.setText(userInfo.getNickName());
                            holder.vHead.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jumpToUserHome(userInfo.getUid());
                                }
                            });
                            holder.vName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jumpToUserHome(userInfo.getUid());
                                }
                            });
                        }else{
                            holder.vHead.setImageUrlAsCircle(null);
                            holder.vName.setText("");
                            holder.vHead.setOnClickListener(null);
                            holder.vName.setOnClickListener(null);
                        }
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

                            holder.vTotalLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    holder.vRedPoint.setVisibility(View.GONE);
                                    msgDetail.setIsRead("Y");
                                    Intent i = new Intent(mContext, PostsDetailActivity.class);
                                    i.putExtra("postId", postInfo.getPostId());
                                    mContext.startActivity(i);
                                }
                            });
                        }else{
                            holder.vForumName.setOnClickListener(null);
                            holder.vForumName.setVisibility(View.GONE);
                            holder.vTotalLayout.setOnClickListener(null);
                        }
                        holder.vReply.setText(content.getSubTitle());
                    }

                    holder.vTime.setText(TimeUtil.getPostFormatTime(msgDetail.getCreateTime()));
                    if(TextUtils.equals(msgDetail.getIsRead(), "Y")){
                        holder.vRedPoint.setVisibility(View.GONE);
                    }else{
                        holder.vRedPoint.setVisibility(View.VISIBLE);
                    }
                    holder.vContent.setText(msgDetail.getTitle());
                }
            }
        }
    }

    private void jumpToUserHome(String id) {
        if(!ConfigManager.isSelf(id)) {
            ConfigManager.jumpToUserCenter((Activity) mContext, id);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView vSystemContent;
        private TextView vSystemTime;
        private ImageView vSystemRedpoint;
        private RelativeLayout vSystemLayout;
        private TextView vPraiseContent;
        private TextView vPraiseTime;
        private ImageView vPraiseRedpoint;
        private RelativeLayout vPraiseLayout;
        private TextView vSystemMsgCountTv;
        private TextView vPraiseMsgCountTv;

        private TextView vNoMore;

        private LinearLayout vTotalLayout;
        private AutoLoadImager vHead;
        private ImageView vRedPoint;
        private EmojiconTextView vName;
        private TextView vForumName;
        private TextView vTime;
        private EmojiconTextView vContent;
        private EmojiconTextView vReply;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            if(type == HEADER){
                vSystemContent = (TextView)itemView.findViewById(R.id.community_message_center_system_content);
                vSystemTime = (TextView)itemView.findViewById(R.id.community_message_center_system_time);
                vSystemRedpoint = (ImageView)itemView.findViewById(R.id.community_msg_center_system_icon_red_point);
                vSystemLayout = (RelativeLayout) itemView.findViewById(R.id.community_msg_center_system_layout);
                vPraiseContent = (TextView)itemView.findViewById(R.id.community_message_center_praise_content);
                vPraiseTime = (TextView)itemView.findViewById(R.id.community_message_center_praise_time);
                vPraiseRedpoint = (ImageView)itemView.findViewById(R.id.community_msg_center_praise_icon_red_point);
                vPraiseLayout = (RelativeLayout) itemView.findViewById(R.id.community_msg_center_praise_layout);
                vSystemMsgCountTv = (TextView)itemView.findViewById(R.id.community_msg_textCountTip);
                vPraiseMsgCountTv = (TextView)itemView.findViewById(R.id.community_msg_praise_textCountTip);
            }else if(type == NO_MORE){
                vNoMore = (TextView)itemView.findViewById(R.id.view_list_footer_no_more);
            }else{
                vTotalLayout = (LinearLayout)itemView.findViewById(R.id.community_msg_center_reply_total_layout);
                vHead = (AutoLoadImager)itemView.findViewById(R.id.community_msg_center_reply_head);
                vRedPoint = (ImageView)itemView.findViewById(R.id.community_msg_center_reply_head_red_point);
                vName = (EmojiconTextView)itemView.findViewById(R.id.community_msg_center_reply_name);
                vTime = (TextView)itemView.findViewById(R.id.community_msg_center_reply_time);
                vContent = (EmojiconTextView)itemView.findViewById(R.id.community_msg_center_reply_content);
                vReply = (EmojiconTextView)itemView.findViewById(R.id.community_msg_center_reply_original_content);
                vForumName = (TextView)itemView.findViewById(R.id.community_msg_center_reply_section_name);
            }
        }
    }

}
