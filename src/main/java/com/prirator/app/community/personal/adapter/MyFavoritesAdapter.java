/*
 * Shows the user's favourite posts as list rows and sends the taps on each row to other screens or
 * to the server. getExView inflates a row once, caches its child views in a ViewHolder stored as
 * the view's tag, and rebinds that holder to mList.get(position) on each call. Rebinding resets
 * each part that can change between posts, because a recycled row still holds the previous post's
 * views. Praise taps flip the Post object and the row at once, then fire a fire-and-forget
 * HttpTaskRequest, while other taps start the detail, forum or user-centre screens through
 * mContext.
 */
package com.prirator.app.community.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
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
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtil;
import com.prirator.app.community.util.TimeUtil;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.posts.PostsVoteItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is a PostList.Post from the base class's mList; rows are reused, so every bind must
 * overwrite whatever the previous post left visible.
 */
public class MyFavoritesAdapter extends AbstractBaseAdapter<PostList.Post> {
    /**
     * Block template keys compared in getExView; a block whose key matches neither constant is
     * skipped entirely.
     */
    private static final String TEMPLATEKEY_TEXT = "text";
    private static final String TEMPLATEKEY_IMAGE = "image";
    /**
     * Kept for starting activities; jumpPersonal casts it to FragmentActivity, so the adapter must
     * be built with a FragmentActivity for author taps to work.
     */
    private Context mContext ;

    public MyFavoritesAdapter(Context context) {
        super(context);

        mContext = context ;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and
        // every findViewById runs once; later binds reuse the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row is not attached here.
            convertView = mInflater.inflate(R.layout.item_community_home_postslist, null);
            viewHolder.vPostHeadImage = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_head);
            viewHolder.vPostName = (TextView) convertView.findViewById(R.id.postslist_item_name);
            viewHolder.vPostTime = (TextView) convertView.findViewById(R.id.postslist_item_time);
            viewHolder.vPostTitle = (EmojiconTextView) convertView.findViewById(R.id.postslist_item_posts_title);
            viewHolder.vPostContent = (EmojiconTextView) convertView.findViewById(R.id.postslist_item_posts_content);
            viewHolder.vPostContentImageCountLayout = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_piccount_layout);
            viewHolder.vPostContentImageFirst = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one);
            viewHolder.vPostContentImageSecond = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two);
            viewHolder.vPostContentImageThird = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three);
            viewHolder.vPostSectionComment = (TextView) convertView.findViewById(R.id.postslist_item_section_comment);
            viewHolder.vPostSectionPraise = (TextView) convertView.findViewById(R.id.postslist_item_section_praise);
            viewHolder.vPostSticky = (TextView) convertView.findViewById(R.id.postslist_item_sticky);
            viewHolder.totalLayout = (LinearLayout) convertView.findViewById(R.id.post_content_total_layout);
            viewHolder.vPostSelctionName = (TextView) convertView.findViewById(R.id.postslist_item_section_name);
            viewHolder.postsVoteItemView = (PostsVoteItemView) convertView.findViewById(R.id.postslist_item_posts_postsVoteItem);

            // The second and third rows of three thumbnails, with their row containers, are passed
            // to PostsItemImgShowUtil together with the first row.
            viewHolder.vPostContentImageFirst1 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one2);
            viewHolder.vPostContentImageSecond1 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two2);
            viewHolder.vPostContentImageThird1 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three2);
            viewHolder.vPostContentImageFirst2 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one3);
            viewHolder.vPostContentImageSecond2 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two3);
            viewHolder.vPostContentImageThird2 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three3);
            viewHolder.imgRowContainer1 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout);
            viewHolder.imgRowContainer2 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout2);
            viewHolder.imgRowContainer3 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry returns the row without rebinding, leaving whatever the recycled view
        // showed.
        PostList.Post post = mList.get(position);
        if(post != null) {
            PostList.AuthorInfo authorInfo = post.getAuthorInfo();

            // The placeholder is set before the author check, so a recycled row never keeps the
            // previous author's avatar when authorInfo is null or the URL call throws.
            viewHolder.vPostHeadImage.setImageWithPlaceholderImage(R.drawable.community_head_def);

            if(authorInfo != null) {
                // Exceptions from the avatar URL or name are swallowed; when authorInfo is null
                // the name text is not touched.
                try {
                    viewHolder.vPostHeadImage.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(authorInfo.getHeadIcon()));
                    viewHolder.vPostName.setText(authorInfo.getName());
                } catch(Exception e) {}
            }

            viewHolder.vPostTime.setText(TimeUtil.getPostFormatTime(post.getCreateTime()));
            // Sticky marker only for posts flagged forum-top; GONE otherwise so recycled rows lose
            // it.
            viewHolder.vPostSticky.setVisibility(post.isForumTop() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(post.getForumName())) {
                viewHolder.vPostSelctionName.setVisibility(View.VISIBLE);
                viewHolder.vPostSelctionName.setText(post.getForumName());
            } else {
                viewHolder.vPostSelctionName.setVisibility(View.GONE);
            }
            // Remembers whether a real title was shown, so the body text can later be promoted
            // into the title slot when there is none.
            boolean isExistTitle = false;
            String tmpContent = null;
            try {
                if(!TextUtils.isEmpty(post.getPostsTitle())) {
                    viewHolder.vPostTitle.setVisibility(View.VISIBLE);
                    viewHolder.vPostTitle.setText(post.getPostsTitle());
                    isExistTitle = true;
                } else {
                    viewHolder.vPostTitle.setVisibility(View.GONE);
                    viewHolder.vPostTitle.setText("");
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            if (post.getBlocks() != null) {
                boolean isExistText = false;
                boolean isExistImage = false;
                List<PostList.Block> imgList = new ArrayList<>();
                int imageCount = 0;
                // Cleared first so a post whose text blocks are all empty does not show the
                // previous row's body.
                viewHolder.vPostContent.setText("");
                // Each non-empty text block overwrites the content and tmpContent, so the last one
                // wins; images are collected in order. Example: blocks [text "a", image, text "b"]
                // leave content "b" and imgList with one block.
                for(int i = 0; i < post.getBlocks().size(); i++) {
                    PostList.Block block = (PostList.Block) post.getBlocks().get(i);
                    if(TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_TEXT)) {
                        isExistText = true;
                        try {
                            if(!TextUtils.isEmpty(block.getContentData())) {
                                tmpContent = StringUtil.decodeContent(block.getContentData());
                                viewHolder.vPostContent.setText(tmpContent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if(TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_IMAGE)) {
                        isExistImage = true;
                        imageCount++;
                        imgList.add(block);
                    }
                }

                // Visibility follows the presence of a text block, not whether its data was empty.
                if(isExistText) {
                    viewHolder.vPostContent.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.vPostContent.setVisibility(View.GONE);
                }

                // 没有标题时把正文显示在标题位置
                if(!isExistTitle && isExistText && !TextUtils.isEmpty(tmpContent)) {
                    viewHolder.vPostTitle.setVisibility(View.VISIBLE);
                    viewHolder.vPostContent.setVisibility(View.GONE);
                    viewHolder.vPostTitle.setText(tmpContent);
                }

                // The image area appears when at least one image block exists.
                viewHolder.vPostContentImageCountLayout.setVisibility(isExistImage ? View.VISIBLE : View.GONE);

                int imageTotal = 0;
                for(int i = 0; i < post.getBlocks().size(); i++) {
                    if(TextUtils.equals(((PostList.Block) post.getBlocks().get(i)).getTemplateKey(), TEMPLATEKEY_IMAGE)) {
                        imageTotal++;
                    }
                }

                // Hands the collected image blocks to PostsItemImgShowUtil with three rows of
                // three thumbnails and the three row containers; how they are distributed is
                // decided there.
                PostsItemImgShowUtil.setImgList(imgList,
                        new AutoLoadImager[] { viewHolder.vPostContentImageFirst, viewHolder.vPostContentImageSecond, viewHolder.vPostContentImageThird },
                        new AutoLoadImager[] { viewHolder.vPostContentImageFirst1, viewHolder.vPostContentImageSecond1, viewHolder.vPostContentImageThird1 },
                        new AutoLoadImager[] { viewHolder.vPostContentImageFirst2, viewHolder.vPostContentImageSecond2, viewHolder.vPostContentImageThird2 },
                        new LinearLayout[] { viewHolder.imgRowContainer1, viewHolder.imgRowContainer2, viewHolder.imgRowContainer3 });
            } else {
                // Without a block list the body and image area are hidden, while the title keeps
                // what the title step set.
                viewHolder.vPostContent.setVisibility(View.GONE);
                viewHolder.vPostContentImageCountLayout.setVisibility(View.GONE);
            }

            // Comment and praise counts are shown through StringUtil.formatCount.
            viewHolder.vPostSectionComment.setText(StringUtil.formatCount(post.getComment()));
            // A hasPraise of "Y" marks a post the user has praised and picks the pressed thumbs-up
            // icon; any other value, null included, gets the normal icon.
            viewHolder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(TextUtils.equals(post.getHasPraise(), "Y") ? R.drawable.community_home_posts_thumbsup_bg_pre : R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
            viewHolder.vPostSectionPraise.setText(StringUtil.formatCount(post.getPraise()));

            // The vote view is rebound with the whole post on every bind.
            viewHolder.postsVoteItemView.setData(post);

            // Copied into a final local so the anonymous listener can reach this row's views.
            final ViewHolder holder = viewHolder;
            // The listener is replaced on every bind, so it always acts on the post now shown.
            // When the user is not logged in, a tap does nothing. When logged in, the tap flips
            // hasPraise, steps the count by one through StringUtil.plusOrReduceOne, updates the
            // icon and shows post.getPraise() without formatCount, then sends the matching
            // request. The request's result callbacks are empty, so the row keeps the local state.
            viewHolder.vPostSectionPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.equals(post.getHasPraise(), "Y")) {
                        if(ConfigManager.isLogined()) {
                            post.setHasPraise("N");
                            post.setPraise(StringUtil.plusOrReduceOne(post.getPraise(), false));
                            holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                            holder.vPostSectionPraise.setText(post.getPraise());
                            canclePostsPraise(post.getId(), post.getForumCode());
                        }
                    } else {
                        if(ConfigManager.isLogined()) {
                            post.setHasPraise("Y");
                            post.setPraise(StringUtil.plusOrReduceOne(post.getPraise(), true));
                            holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                            holder.vPostSectionPraise.setText(post.getPraise());
                            addPostsPraise(post.getId(), post.getForumCode());
                        }
                    }
                }
            });

            // uid stays null when the post has no author, and jumpPersonal is then called with
            // null.
            String uid = null;
            if(authorInfo != null) {
                uid = authorInfo.getUid();
            }
            final String tmpUid = uid;
            viewHolder.vPostHeadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpPersonal(tmpUid);
                }
            });
            viewHolder.vPostName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpPersonal(tmpUid);
                }
            });

            // Title, body, the whole content block and the comment count all open the post's
            // detail screen.
            viewHolder.vPostTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpToPostsDetail(post.getId());
                }
            });
            viewHolder.vPostContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpToPostsDetail(post.getId());
                }
            });
            viewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpToPostsDetail(post.getId());
                }
            });
            viewHolder.vPostSectionComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpToPostsDetail(post.getId());
                }
            });

            // The forum label opens that forum's home screen with its code and name.
            viewHolder.vPostSelctionName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    jumpToForum(post.getForumCode(), post.getForumName());
                }
            });
        }
        return convertView;
    }


    /**
     * Holds the looked-up child views so a recycled row skips findViewById; created once per
     * inflated row and kept in its tag.
     */
    private class ViewHolder{
        LinearLayout totalLayout;	//点击进入帖子详情
        AutoLoadImager vPostHeadImage;
        TextView vPostName;
        TextView vPostTime;	//时间

        EmojiconTextView vPostTitle;	//标题
        EmojiconTextView vPostContent;	//内容

        /**
         * Shown only when the post has image blocks.
         */
        LinearLayout vPostContentImageCountLayout;
        /**
         * First row of thumbnails.
         */
        AutoLoadImager vPostContentImageFirst;
        AutoLoadImager vPostContentImageSecond;
        AutoLoadImager vPostContentImageThird;

        AutoLoadImager vPostContentImageFirst1;
        AutoLoadImager vPostContentImageSecond1;
        AutoLoadImager vPostContentImageThird1;
        AutoLoadImager vPostContentImageFirst2;
        AutoLoadImager vPostContentImageSecond2;
        AutoLoadImager vPostContentImageThird2;

        /**
         * Containers of the three thumbnail rows, in the same order as the thumbnail arrays.
         */
        LinearLayout imgRowContainer1;
        LinearLayout imgRowContainer2;
        LinearLayout imgRowContainer3;

        TextView vPostSectionComment;
        TextView vPostSectionPraise;
        TextView vPostSticky;	//置顶标识
        TextView vPostSelctionName; //版块

        PostsVoteItemView postsVoteItemView;
    }

    /*----------------------跳转页面---------------------*/
    private void jumpToPostsDetail(final String postsId) {
        // Built against the application context but started from mContext; the detail screen reads
        // the id from the "postId" extra.
        Intent i = new Intent(CommunityApplication.getContext(), PostsDetailActivity.class);
        i.putExtra("postId", postsId);
        mContext.startActivity(i);
    }

    private void jumpPersonal(final String uid) {
        // ClassCastException if mContext is not a FragmentActivity.
        ConfigManager.jumpToUserCenter((FragmentActivity) mContext, uid);
    }

    private void jumpToForum(final String forumCode, final String forumName) {
        // The forum code travels under the "forum_id" key, beside "forum_name".
        Intent i = new Intent(mContext, ForumHomeActivity.class);
        i.putExtra("forum_id", forumCode);
        i.putExtra("forum_name", forumName);
        mContext.startActivity(i);
    }

    /**
     * 点赞
     */
    private void addPostsPraise(final String postId, final String forumCode){
        new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>(){
            @Override
            public RrtMsg onInBackground(Object... arg) {
                return ServerApiProvider.getCommunityHomeService().addPostsPraise(postId, forumCode);
            }

            @Override
            public void onResultSuccess(RrtMsg t) {

            }

            @Override
            public void onResultFail(RrtMsg t) {

            }
        }).build().execute();
    }

    /**
     * 取消点赞
     */
    private void canclePostsPraise(final String postId, final String forumCode){
        new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>(){
            @Override
            public RrtMsg onInBackground(Object... arg) {
                return ServerApiProvider.getCommunityHomeService().canclePostsPraise(postId, forumCode);
            }

            @Override
            public void onResultSuccess(RrtMsg t) {

            }

            @Override
            public void onResultFail(RrtMsg t) {

            }
        }).build().execute();
    }
}
