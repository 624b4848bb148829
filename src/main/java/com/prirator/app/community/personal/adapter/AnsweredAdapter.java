/*
 * Renders AnswerInfo.Comment rows, one per list item. Each row shows the replier's avatar, name
 * and time, then a line reading 回复<target>:<content> with the target nickname coloured, then a
 * line naming the post. setUserPic patches the cached rows after a profile change and then
 * refreshes the list. When a comment has post info, tapping its reply line or its post line opens
 * PostsDetailActivity for that post.
 */
package com.prirator.app.community.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.base.AbstractBaseAdapter;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.app.community.model.AnswerInfo;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.TimeUtil;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.List;

public class AnsweredAdapter extends AbstractBaseAdapter<AnswerInfo.Comment> {

	private static final String TEMPLATEKEY_IMAGE = "image";
	private static final String TEMPLATEKEY_TEXT = "text";

    public AnsweredAdapter(Context baseContext) {
        super(baseContext);
    }

    /**
     * Iterates by index because it removes items inside the loop. After mList.remove(i) the next
     * item shifts into slot i, and i-- makes the loop revisit that slot. Example: with rows A, B,
     * C and only B matching, B is removed at i=1, i drops to 0, and the next pass reads C at i=1.
     * A non-empty avatar or nickname is copied onto each row's reply before the removal check
     * runs.
     */
    public void setUserPic(UpdateUserInfo head){

        for(int i=0;i<mList.size();i++){
            AnswerInfo.Comment comment = mList.get(i);
            if(!TextUtils.isEmpty(head.getHeadUrl())){
                comment.getReply().setHeadIcon(head.getHeadUrl());
            }

            if(!TextUtils.isEmpty(head.getNickName())){
                comment.getReply().setNickName(head.getNickName());
            }

            // Removal needs both a non-empty post id and post info on the comment. Comments
            // without post info are never removed here.
            if(!TextUtils.isEmpty(head.getPostId()) && (comment.getPostInfo() != null) && comment.getPostInfo().getPostId().equals(head.getPostId())){
                mList.remove(i);
                i--;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_personalcenter_myanswer_item, null);
            viewHolder.userAvatar = (AutoLoadImager) convertView.findViewById(R.id.user_head);
            viewHolder.userName = (EmojiconTextView) convertView
                    .findViewById(R.id.user_name);
            viewHolder.userTime = (TextView) convertView
                    .findViewById(R.id.user_time);
            viewHolder.replyContent = (TextView) convertView
                    .findViewById(R.id.replyto_content);
            viewHolder.postValue = (EmojiconTextView) convertView
                    .findViewById(R.id.post_value);
            viewHolder.replyPostLine = convertView.findViewById(R.id.replyto_post_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        final AnswerInfo.Comment comment = mList.get(position);
        // The reply line is built as a styled string that starts with the two-character prefix 回复,
        // and the span offsets below depend on that length.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("回复");
        if(null != comment) {
        	viewHolder.replyContent.setVisibility(View.VISIBLE);
        	AnswerInfo.Reply reply = comment.getReply();
        	viewHolder.userAvatar.setImageWithPlaceholderImage(R.drawable.community_head_def);
        	if(null != reply) {
        		viewHolder.userAvatar.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(reply.getHeadIcon()));
                viewHolder.userName.setText(reply.getNickName());
        	}
        	viewHolder.userTime.setText(TimeUtil
                    .getPostFormatTime(comment.getCreateTime()));
        	
        	AnswerInfo.Reply replayTo = comment.getReplyTo();

            viewHolder.replyPostLine.setVisibility(View.VISIBLE);
        	if(null != replayTo && comment.getReplyTo().getNickName() != null) {
	        	// The colour span runs from index 2 to 2 plus the nickname length, with the end
	        	// exclusive. With the nickname Amy, the builder holds 回复Amy and indices 2 to 5 are
	        	// coloured. SPAN_EXCLUSIVE_EXCLUSIVE keeps the colon and content appended
	        	// afterwards uncoloured.
	        	builder.append(comment.getReplyTo().getNickName().toString());
	        	// colour the nickname that follows the two-character prefix
	        	builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mine_reply_name_color)), 2, comment.getReplyTo().getNickName().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	}
        	builder.append(":");
        	
        	// The reply text and the post line both open the detail screen for this comment's post
        	// id. Listeners are attached only when post info exists.
        	if(comment.getPostInfo() != null) {
	        	viewHolder.replyContent.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    jumpToPostsDetail(comment.getPostInfo().getPostId());
	                }
	            });
	
	        	viewHolder.postValue.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    jumpToPostsDetail(comment.getPostInfo().getPostId());
	                }
	            });
	
	        	viewHolder.replyContent.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    jumpToPostsDetail(comment.getPostInfo().getPostId());
	                }
	            });
        	}

            // isText and isPic record which block kinds appear. tempBlock keeps the last text
            // block, which is reused below as the post line when there is no post info.
            boolean isText = false;
	        boolean isPic = false;
            String tempBlock = "";
        	List<AnswerInfo.BlockSingle> blocks = comment.getBlocks();
        		if(blocks != null && blocks.size() > 0){
        			for (int i = 0; i <blocks.size(); i++) {
        				AnswerInfo.BlockSingle singleBlock = blocks.get(i);
        				 // Every text block is appended in order with no separator, so blocks hi
        				 // and there become 回复Amy:hithere.
        				 if( TextUtils.equals(TEMPLATEKEY_TEXT, singleBlock.getTemplateKey())){
                             isText = true;
                             tempBlock = singleBlock.getContentData();
        		        	builder.append(singleBlock.getContentData());
        				 }

                        if(TextUtils.equals(TEMPLATEKEY_IMAGE, singleBlock.getTemplateKey())){
                            isPic = true;
                        }
					}

                   // The [图片] marker is added only when the comment has image blocks and no text
                   // block. A comment with both kinds shows just its text.
                   if(isPic && !isText){
                       builder.append("[图片]");
                   }
        		}
        	viewHolder.replyContent.setText(builder);

        	
        	//开始加载帖子信息
        	AnswerInfo.PostInfo postInfo = comment.getPostInfo();
        	// For text posts the line shows 帖子: plus the title, and for image posts it shows 帖子:
        	// plus a fixed image-only string. Any other type leaves the line's text as it was.
        	if(null != postInfo) {
        		viewHolder.postValue.setVisibility(View.VISIBLE);
	        	if(TextUtils.equals(TEMPLATEKEY_IMAGE, postInfo.getType())){
	        		viewHolder.postValue.setText("帖子:" + CommunityApplication.getContext().getString(R.string.user_home_list_only_image_txt));
	        	}

                if(TextUtils.equals(TEMPLATEKEY_TEXT, postInfo.getType())) {
                    viewHolder.postValue.setText("帖子:"+postInfo.getTitle());
                }

        	}else{

                // Without post info, the line falls back to the comment's last text block. If that
                // block is empty, the line's text is left as it was.
                viewHolder.postValue.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(tempBlock)){
                    viewHolder.postValue.setText("帖子:"+tempBlock);
                }

            }
        }
        return convertView;
    }

    /**
     * Puts the id under the extra key postId. The intent is built with the application context but
     * started from the adapter's context.
     */
    private void jumpToPostsDetail(String postsId){

        Intent i = new Intent(CommunityApplication.getContext(), PostsDetailActivity.class);
        i.putExtra("postId", postsId);
        mContext.startActivity(i);
    }

    /**
     * Forwards taps to the supplied listener and paints its text in the reply-name colour. Because
     * updateDrawState sets only the colour and skips the ClickableSpan default, no underline is
     * drawn.
     */
    private class ReplayClickSpan extends ClickableSpan {

        View.OnClickListener mListener;

        public ReplayClickSpan(View.OnClickListener listener){
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.mine_reply_name_color));
        }
    }

    private class ViewHolder {
        private AutoLoadImager userAvatar;

        private EmojiconTextView userName;

        private TextView userTime;

        private TextView replyName;

        private TextView replyContent;

        private EmojiconTextView postValue;

        private View replyPostLine;
    }

}
