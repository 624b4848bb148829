/*
 * Renders one forum card: the picture, name, post, reply and praise counts, previews of a hot post
 * and a new post, and the day's new-post count; a tap opens the forum's home screen. setData
 * stores the forum that initComponents reads while binding the views, so it has to be called
 * before initialization. With no forum set, the card keeps its layout defaults and the tap sends
 * an empty id and name.
 */
package com.prirator.app.community.home.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseFragment;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.model.CommunityResource;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtil;
import com.prirator.app.community.widget.AutoLoadImager;

public class HomeForumFragment extends BaseFragment {

    private LinearLayout vRootView;
    private AutoLoadImager forumImg;
    private TextView forumTitle;
    private TextView forumPostNum;
    private TextView forumReplyNum;
    private TextView forumPraiseNum;
    private AutoLoadImager forumPostFirstHead;
    private TextView forumPostFirstContent;
    private AutoLoadImager forumPostSecondHead;
    private TextView forumPostSecondContent;
    private TextView forumPostUpdateNum;
    private LinearLayout forumPostFirstContentLayout;
    private LinearLayout forumPostSecondContentLayout;
    private RelativeLayout forumPostUpdateNumLayout;

    private CommunityResource.ForumInfo mForumInfo;

    public HomeForumFragment() {
        super(R.layout.view_community_home_sectionlist_item);
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        vRootView = (LinearLayout)findView(R.id.root_view);
        forumImg = (AutoLoadImager)findView(R.id.forum_img);
        forumTitle = (TextView)findView(R.id.community_home_section_title);
        forumPostNum = (TextView)findView(R.id.forum_post_num);
        forumReplyNum = (TextView)findView(R.id.forum_reply_num);
        forumPraiseNum = (TextView)findView(R.id.forum_praise_num);
        forumPostFirstHead = (AutoLoadImager)findView(R.id.forum_post_first_head);
        forumPostFirstContent = (TextView)findView(R.id.forum_post_first_content);
        forumPostSecondHead = (AutoLoadImager)findView(R.id.forum_post_second_head);
        forumPostSecondContent = (TextView)findView(R.id.forum_post_second_content);
        forumPostUpdateNum = (TextView)findView(R.id.forum_post_update_num);
        forumPostFirstContentLayout  = (LinearLayout)findView(R.id.forum_post_first_head_layout);
        forumPostSecondContentLayout = (LinearLayout)findView(R.id.forum_post_second_head_layout);
        forumPostUpdateNumLayout = (RelativeLayout)findView(R.id.forum_post_update_num_layout);

        if(null != mForumInfo){
            forumImg.setImageUrl(ImageUrlUtil.getImageUrl(mForumInfo.getForumPic()));
            forumTitle.setText(mForumInfo.getForumName());
            // Counts are shortened by StringUtil.formatCount and then placed into string resource
            // templates.
            forumPostNum.setText(String.format(CommunityApplication.getContext().getString(R.string.community_section_post_title), StringUtil.formatCount(mForumInfo.getPostsNum())));
            forumReplyNum.setText(String.format(CommunityApplication.getContext().getString(R.string.community_section_reply_title),StringUtil.formatCount(mForumInfo.getCommentsNum())));
            forumPraiseNum.setText(String.format(CommunityApplication.getContext().getString(R.string.community_section_thumbsup_title),StringUtil.formatCount(mForumInfo.getPraiseNum())));

            CommunityResource.Post firstHotPost = mForumInfo.getHotPost();
            CommunityResource.Post secondNewPost = mForumInfo.getNewPost();
            // The hot post fills the first preview and the new post the second. A missing post
            // hides its row with INVISIBLE, which keeps the row's space, so the card height does
            // not change.
            if(null != firstHotPost){
                CommunityResource.User user = firstHotPost.getUser();
                // A post without a user still shows its text. Only the round avatar is skipped, so
                // the view keeps whatever image it already had.
                if (null != user) {
                    forumPostFirstHead.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(user.getHeadIcon()));
                }
                forumPostFirstContent.setText(firstHotPost.getContentData());
                forumPostFirstContentLayout.setVisibility(View.VISIBLE);
            }else {
                forumPostFirstContentLayout.setVisibility(View.INVISIBLE);
            }

            if(null != secondNewPost){
                CommunityResource.User user = secondNewPost.getUser();
                if (user != null) {
                    forumPostSecondHead.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(user.getHeadIcon()));
                }
                forumPostSecondContent.setText(secondNewPost.getContentData());
                forumPostSecondContentLayout.setVisibility(View.VISIBLE);
            }else {
                forumPostSecondContentLayout.setVisibility(View.INVISIBLE);
            }

            // The one-day count goes into the template as returned, without formatCount.
            forumPostUpdateNum.setText(String.format(CommunityApplication.getContext().getString(R.string.community_forum_update_num), mForumInfo.getOneDayAddNum()));
        }

        vRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CommunityApplication.getContext(), ForumHomeActivity.class);
                // Passes the forum code as forum_id and the name as forum_name. Both are empty
                // strings when no forum was set.
                i.putExtra("forum_id", null != mForumInfo ? mForumInfo.getForumCode() : "");
                i.putExtra("forum_name", null != mForumInfo ? mForumInfo.getForumName() : "");
                startActivity(i);
            }
        });
    }

    /**
     * Only stores the reference. Views that are already bound are not updated by this call.
     */
    public void setData(CommunityResource.ForumInfo forumInfo){
        mForumInfo = forumInfo;
    }
}
