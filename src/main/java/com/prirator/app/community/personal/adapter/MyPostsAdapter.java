/*
 * Binds the current user's posts, held in the inherited mList, into list rows. getExView inflates
 * or reuses a row, caches its child views in a ViewHolder, and fills in author, time, title, text,
 * image grid, forum name, comment count and praise count. Tapping the title, the text or the row
 * body opens post detail, and tapping the forum name opens that forum. Tapping the praise count
 * flips the post's praise state locally, then sends an add or cancel request in the background.
 * setUserPic pushes a profile update into every loaded post. The click handlers cast mContext to
 * PersonalCenterActivity, so the adapter must be created with that activity as its context.
 */
package com.prirator.app.community.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.base.AbstractBaseAdapter;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.home.PostsItemImgShowUtil;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.personal.ui.PersonalCenterActivity;
import com.prirator.app.community.personal.ui.UserHomeActivity;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtil;
import com.prirator.app.community.util.TimeUtil;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.posts.PostsVoteItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的帖子列表适配器
 */
public class MyPostsAdapter extends AbstractBaseAdapter<PostList.Post> {

    private int mClickCurrentPosition;
    private String mClickCurrentPostId;
    /**
     * Keys matched against each block's getTemplateKey() in getExView to sort blocks into body
     * text and images; blocks with any other key, or null blocks, are skipped.
     */
    private static final String TEMPLATEKEY_TEXT = "text";
    private static final String TEMPLATEKEY_IMAGE = "image";
    private Map<Integer, View> cacheViewMap = new HashMap<Integer, View>();
    private final int MAX_CACHE_VIEW_COUNT = 15;
    
    /**
     * Tab title given by the owning activity; every analytics event sends it as TAB_NM and turns
     * it into TAB_ID through getPositionByTitle.
     */
    private String mTitleText;
    
    public MyPostsAdapter(Context context, String title) {
        super(context);
        mTitleText = title;
    }

    public String getClickCurrentPostId() {
        return mClickCurrentPostId;
    }

    public int getClickCurrentPosition() {
        return mClickCurrentPosition;
    }

    public void setClickCurrentPostId(String mClickCurrentPostId) {
        this.mClickCurrentPostId = mClickCurrentPostId;
    }

    /**
     * Applies a non-empty head URL and nickname to the author of every post in the list, whoever
     * wrote it. It also drops the post whose id equals head.getPostId() and then refreshes the
     * list once. Each post must have non-null author info, and a non-null id when a post id is
     * given.
     */
    public void setUserPic(UpdateUserInfo head) {
    	
    	for(int i=0; i < mList.size(); i++) {
    		PostList.Post post = mList.get(i);
    		
    		if(!TextUtils.isEmpty(head.getHeadUrl())) {
        		post.getAuthorInfo().setHeadIcon(head.getHeadUrl());
        	}
    		if(!TextUtils.isEmpty(head.getNickName())) {
        		post.getAuthorInfo().setName(head.getNickName());
        	}
    		// Example: for [A, B, C] with B matching at i = 1, removal shifts C to index 1, and
    		// i-- followed by the loop's i++ checks index 1 again.
    		if(!TextUtils.isEmpty(head.getPostId()) && post.getId().equals(head.getPostId())) {
        		mList.remove(i);
        		// 删除后下一项前移到当前位置
        		i--;
        	}
    	}
    	
        notifyDataSetChanged();
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // New rows are inflated without a parent, and their child views are looked up once into a
        // ViewHolder stored as the tag. Recycled rows reuse it, so every view set below must be
        // reset for each position or the previous post's data would stay visible.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_community_home_postslist, null);
            viewHolder.vPostHeadImage = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_head);
            viewHolder.vPostName = (TextView) convertView.findViewById(R.id.postslist_item_name);
            viewHolder.vPostTime = (TextView) convertView.findViewById(R.id.postslist_item_time);
            viewHolder.vPostTitle = (EmojiconTextView) convertView.findViewById(R.id.postslist_item_posts_title);
            viewHolder.vPostContent = (EmojiconTextView) convertView.findViewById(R.id.postslist_item_posts_content);
            viewHolder.vPostContentImageCountLayout = (LinearLayout) convertView
                    .findViewById(R.id.postslist_item_content_piccount_layout);
            viewHolder.vPostContentImageFirst = (AutoLoadImager) convertView
                    .findViewById(R.id.postslist_item_content_pic_one);
            viewHolder.vPostContentImageSecond = (AutoLoadImager) convertView
                    .findViewById(R.id.postslist_item_content_pic_two);
            viewHolder.vPostContentImageThird = (AutoLoadImager) convertView
                    .findViewById(R.id.postslist_item_content_pic_three);
            viewHolder.vPostSectionComment = (TextView) convertView.findViewById(R.id.postslist_item_section_comment);
            viewHolder.vPostSectionPraise = (TextView) convertView.findViewById(R.id.postslist_item_section_praise);
            viewHolder.vSectionName = (TextView) convertView.findViewById(R.id.postslist_item_section_name);
            viewHolder.postLayout = (LinearLayout) convertView.findViewById(R.id.post_content_total_layout);
            viewHolder.postsVoteItemView = (PostsVoteItemView) convertView
                    .findViewById(R.id.postslist_item_posts_postsVoteItem);
            viewHolder.vPostContentImageFirst1 = (AutoLoadImager) convertView
                    .findViewById(R.id.postslist_item_content_pic_one2);
            viewHolder.vPostContentImageSecond1 = (AutoLoadImager) convertView
                    .findViewById(R.id.postslist_item_content_pic_two2);
            viewHolder.vPostContentImageThird1 = (AutoLoadImager) convertView
                    .findViewById(R.id.postslist_item_content_pic_three2);
            viewHolder.vPostContentImageFirst2 = (AutoLoadImager) convertView
                    .findViewById(R.id.postslist_item_content_pic_one3);
            viewHolder.vPostContentImageSecond2 = (AutoLoadImager) convertView
                    .findViewById(R.id.postslist_item_content_pic_two3);
            viewHolder.vPostContentImageThird2 = (AutoLoadImager) convertView
                    .findViewById(R.id.postslist_item_content_pic_three3);
            viewHolder.imgRowContainer1 = (LinearLayout)convertView.findViewById(R.id.postslist_item_content_pic_layout);
            viewHolder.imgRowContainer2 = (LinearLayout)convertView.findViewById(R.id.postslist_item_content_pic_layout2);
            viewHolder.imgRowContainer3 = (LinearLayout)convertView.findViewById(R.id.postslist_item_content_pic_layout3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PostList.Post post = mList.get(position);
        
        viewHolder.postLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        
        if (null != post) {
            PostList.AuthorInfo authorInfo = post.getAuthorInfo();
            // The placeholder is set before the author check, so a post without author info does
            // not keep a recycled row's old avatar.
            viewHolder.vPostHeadImage.setImageWithPlaceholderImage(R.drawable.community_head_def);
            if (null != authorInfo) {
                // Concatenating with "" turns a null URL into the string "null". The image is
                // loaded again only when this URL differs from the one stored as the view's tag.
                String userHead = "" + ImageUrlUtil.getImageUrl(authorInfo.getHeadIcon());
                if (!userHead.equals(viewHolder.vPostHeadImage.getTag())){
                    viewHolder.vPostHeadImage.setImageUrlAsCircle(userHead);
                }
                viewHolder.vPostHeadImage.setTag(userHead);
                viewHolder.vPostName.setText(authorInfo.getName());
            }

            viewHolder.vPostTime.setText(TimeUtil.getPostFormatTime(post.getCreateTime()));
            boolean isExistTitle = false;
            String tmpContent = null;

            // 标题
            if (!TextUtils.isEmpty(post.getPostsTitle())) {
                viewHolder.vPostTitle.setText(StringUtil.decodeContent(post.getPostsTitle()));
                viewHolder.vPostTitle.setVisibility(View.VISIBLE);
                isExistTitle = true;
            } else {
                viewHolder.vPostTitle.setVisibility(View.GONE);
            }

            // Walks the blocks once, collecting text and image blocks. Without a block list, the
            // else branch hides body and images so recycled rows show nothing stale.
            if (null != post.getBlocks()) {
                boolean isExistText = false;
                boolean isExistImage = false;
                int count = 0;
                List<PostList.Block> imgList = new ArrayList<PostList.Block>();
                viewHolder.vPostContent.setText("");
                // Each non-empty text block overwrites the body, so the last one wins, and image
                // blocks are kept in order. Example: blocks [text "a", image X, text "b"] give
                // body "b" and imgList [X].
                for (int i = 0; i < post.getBlocks().size(); i++) {
                    if (null != post.getBlocks().get(i) && TextUtils.equals(post.getBlocks().get(i).getTemplateKey(), TEMPLATEKEY_TEXT)) {
                        isExistText = true;
                        // A decoding failure is only logged; the body then keeps the text of an
                        // earlier block or the "" set above.
                        try {
                            if (!TextUtils.isEmpty(post.getBlocks().get(i).getContentData())) {
                                tmpContent = StringUtil.decodeContent(post.getBlocks().get(i).getContentData());
                                viewHolder.vPostContent.setText(tmpContent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != post.getBlocks().get(i) && TextUtils.equals(post.getBlocks().get(i).getTemplateKey(), TEMPLATEKEY_IMAGE)) {
                        isExistImage = true;
                        count++;
                        
                        imgList.add(post.getBlocks().get(i));
                    }
                }

                if (isExistText) {
                    viewHolder.vPostContent.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.vPostContent.setVisibility(View.GONE);
                }

                // Without a title, the last decoded text moves into the title view and the body is
                // hidden, so the row never shows body text under an empty title.
                if (!isExistTitle && isExistText && !TextUtils.isEmpty(tmpContent)) {
                    viewHolder.vPostTitle.setVisibility(View.VISIBLE);
                    viewHolder.vPostContent.setVisibility(View.GONE);
                    viewHolder.vPostTitle.setText(tmpContent);
                }

                viewHolder.vPostContentImageCountLayout.setVisibility(isExistImage ? View.VISIBLE : View.GONE);
                
                // Passes the collected images with three rows of three image views and their row
                // containers; how many rows and views are filled is decided by
                // PostsItemImgShowUtil.
                PostsItemImgShowUtil.setImgList(imgList, new AutoLoadImager[] {viewHolder.vPostContentImageFirst, viewHolder.vPostContentImageSecond,
                        viewHolder.vPostContentImageThird }, new AutoLoadImager[] {
                        viewHolder.vPostContentImageFirst1, viewHolder.vPostContentImageSecond1, viewHolder.vPostContentImageThird1 }, new AutoLoadImager[] {
                        viewHolder.vPostContentImageFirst2, viewHolder.vPostContentImageSecond2, viewHolder.vPostContentImageThird2 }, new LinearLayout[]{viewHolder.imgRowContainer1,
                        viewHolder.imgRowContainer2, viewHolder.imgRowContainer3});
            } else {
                viewHolder.vPostContent.setVisibility(View.GONE);
                viewHolder.vPostContentImageCountLayout.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(post.getForumName())) {
                viewHolder.vSectionName.setVisibility(View.GONE);
            } else {
                viewHolder.vSectionName.setVisibility(View.VISIBLE);
                viewHolder.vSectionName.setText(post.getForumName());
            }

            viewHolder.vPostSectionComment.setText(StringUtil.formatCount(post.getComment()));

            // 点赞状态
            if (ConfigManager.isLogined()) {
                if (null != post && TextUtils.equals(post.getHasPraise(), "Y")) {
                    viewHolder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                } else {
                    viewHolder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                }
            }
            viewHolder.vPostSectionPraise.setText(StringUtil.formatCount(post.getPraise()));

            viewHolder.postsVoteItemView.setData(post);

            // Final copy so the praise listener updates the views of the row it was bound with.
            final ViewHolder holder = viewHolder;
            
            viewHolder.vPostSectionPraise.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Praise taps are logged as POS_ID 5; detail and forum jumps use 2 and 3 with
                    // the same event id.
                    CommunitUtil.MobclickAgentEvent(mContext, "YN_COMMUNITY_MY_DETAIL_FLR_C", "3", new Object[]{"TAB_ID", ((PersonalCenterActivity)mContext).getPositionByTitle(mTitleText), 
                    		"TAB_NM", mTitleText, "POS_ID", 5});
                    
                    // The post and the row change before the request is sent, so count and icon
                    // switch at once. When logged out, both branches do nothing beyond the
                    // analytics event.
                    if (null != post && TextUtils.equals(post.getHasPraise(), "Y")) {
                        if (ConfigManager.isLogined()) { // 已赞过
                            post.setHasPraise("N");
                            post.setPraise(StringUtil.plusOrReduceOne(post.getPraise(), false));
                            holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                            holder.vPostSectionPraise.setText(post.getPraise());
                            canclePostsPraise(post.getId(), post.getForumCode());
                        }
                    } else {
                        if (ConfigManager.isLogined()) { // 未赞过
                            post.setHasPraise("Y");
                            post.setPraise(StringUtil.plusOrReduceOne(post.getPraise(), true));
                            holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);

                            holder.vPostSectionPraise.setText(post.getPraise());
                            // isNeedUpdateList is false here, so the success callback leaves mList
                            // as this handler already set it.
                            addPostsPraise(post.getId(), post.getForumCode(), false, false, position);
                        }
                    }
                }
            });

            viewHolder.vPostTitle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    jumpToPostsDetail(post.getId());
                }
            });

            viewHolder.vPostContent.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    jumpToPostsDetail(post.getId());
                }
            });

            viewHolder.postLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpToPostsDetail(post.getId());
                }
            });

            viewHolder.vSectionName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpToForum(post.getForumCode(), post.getForumName());
                }
            });

        }

        return convertView;
    }

    /**
     * Shared by the title, body and row-body listeners; the post id travels under the "postId"
     * extra.
     */
    private void jumpToPostsDetail(String postsId) {
    	CommunitUtil.MobclickAgentEvent(mContext, "YN_COMMUNITY_MY_DETAIL_FLR_C", "3", new Object[]{"TAB_ID", ((PersonalCenterActivity)mContext).getPositionByTitle(mTitleText), 
        		"TAB_NM", mTitleText, "POS_ID", 2});
        Intent i = new Intent(CommunityApplication.getContext(), PostsDetailActivity.class);
        i.putExtra("postId", postsId);
        mContext.startActivity(i);
    }

    /**
     * Opens the forum home with the forum code as "forum_id" and its display name as "forum_name".
     */
    private void jumpToForum(String forumCode, String forumName) {
    	CommunitUtil.MobclickAgentEvent(mContext, "YN_COMMUNITY_MY_DETAIL_FLR_C", "3", new Object[]{"TAB_ID", ((PersonalCenterActivity)mContext).getPositionByTitle(mTitleText), 
        		"TAB_NM", mTitleText, "POS_ID", 3});
        Intent i = new Intent(mContext, ForumHomeActivity.class);
        i.putExtra("forum_id", forumCode);
        i.putExtra("forum_name", forumName);
        mContext.startActivity(i);

    }

    /**
     * Chooses UserHomeActivity when uid equals the logged-in user's id, otherwise
     * PersonalCenterActivity; no extras are put on either intent.
     */
    private void jumpPersonal(String uid) {
        Intent i;
        if (TextUtils.equals(uid, ConfigManager.getUid())) {
            // 当前用户个人中心
            i = new Intent(CommunityApplication.getContext(), UserHomeActivity.class);
        } else {
            i = new Intent(CommunityApplication.getContext(), PersonalCenterActivity.class);
        }
        mContext.startActivity(i);
    }

    /**
     * Child views of one row, found once per inflated view. The three Image/ImageN triples and
     * imgRowContainer1–3 form the three-by-three picture grid handed to PostsItemImgShowUtil.
     */
    private class ViewHolder {
        AutoLoadImager vPostHeadImage;
        TextView vPostName;
        TextView vPostTime;
        EmojiconTextView vPostTitle;
        EmojiconTextView vPostContent;
        LinearLayout vPostContentImageCountLayout;
        LinearLayout imgRowContainer1;
        LinearLayout imgRowContainer2;
        LinearLayout imgRowContainer3;
        AutoLoadImager vPostContentImageFirst1;
        AutoLoadImager vPostContentImageSecond1;
        AutoLoadImager vPostContentImageThird1;
        AutoLoadImager vPostContentImageFirst2;
        AutoLoadImager vPostContentImageSecond2;
        AutoLoadImager vPostContentImageThird2;
        AutoLoadImager vPostContentImageFirst;
        AutoLoadImager vPostContentImageSecond;
        AutoLoadImager vPostContentImageThird;
        TextView vPostSectionComment;
        TextView vPostSectionPraise;
        TextView vSectionName;
        PostsVoteItemView postsVoteItemView;
        LinearLayout postLayout;
    }

    /**
     * Sends the praise request on a background task, built with mContext. On success, the list is
     * rewritten only when isNeedUpdateList is true; failures are ignored.
     */
    public void addPostsPraise(final String postId, final String forumCode, final boolean isNeedUpdateList, final boolean isAdd, final int position) {
        // isAdd：更新列表时点赞数加一（true）或减一（false）
        HttpTaskRequest request = new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            @Override
            public RrtMsg onInBackground(Object... arg0) {
                return ServerApiProvider.getCommunityHomeService().addPostsPraise(postId, forumCode);
            }

            @Override
            public void onResultSuccess(RrtMsg data) {
                if (isNeedUpdateList) {

                    // Copies every field of the post at position into a new Post, with praise
                    // moved by one as isAdd says and hasPraise forced to "Y". It then swaps the
                    // copy in at the same index, so position must still be valid when the response
                    // arrives.
                    PostList.Post post = mList.get(position);
                    PostList.Post tempPost = new PostList.Post();
                    tempPost.setIsIndexTop(post.getIsIndexTop());
                    tempPost.setBlocks(post.getBlocks());
                    tempPost.setAuthorInfo(post.getAuthorInfo());
                    tempPost.setUpdateTime(post.getUpdateTime());
                    tempPost.setPraise(StringUtil.plusOrReduceOne(post.getPraise(), isAdd));
                    tempPost.setRevieweTime(post.getRevieweTime());
                    tempPost.setIsForumTop(post.getIsForumTop());
                    tempPost.setPostsTitle(post.getPostsTitle());
                    tempPost.setForumName(post.getForumName());
                    tempPost.setCreateTime(post.getCreateTime());
                    tempPost.setForumCode(post.getForumCode());
                    tempPost.setComment(post.getComment());
                    tempPost.setId(post.getId());
                    tempPost.setRevieweState(post.getRevieweState());
                    tempPost.setIsHot(post.getIsHot());
                    tempPost.setBrowse(post.getBrowse());
                    tempPost.setStatus(post.getStatus());
                    tempPost.setHasPraise("Y");

                    mList.remove(position);
                    mList.add(position, tempPost);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onResultFail(RrtMsg data) {
            }
        }).build();
        request.execute();
    }

    /**
     * Builds the cancel request with the application context; both callbacks are empty, so the
     * response never changes the local state set by the click handler.
     */
    private void canclePostsPraise(final String postId, final String forumCode) {
        HttpTaskRequest request = new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            @Override
            public RrtMsg onInBackground(Object... arg0) {
                return ServerApiProvider.getCommunityHomeService().canclePostsPraise(postId, forumCode);
            }

            @Override
            public void onResultSuccess(RrtMsg data) {
            }

            @Override
            public void onResultFail(RrtMsg data) {
            }
        }).build();
        request.execute();
    }
}
