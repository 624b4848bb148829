/*
 * Pages a horizontal pager through a list of forums, with one placeholder page before the first
 * forum and one after the last, so page n shows forum n-1. One view per page is inflated ahead of
 * time and kept for reuse; pages are never torn down, and each is re-bound whenever the pager asks
 * for it. Tapping a forum page logs an analytics event and opens ForumHomeActivity for the forum
 * at the pager's current click position. setViewpager must be called before any tap, because
 * jump2Pos reads that position from the pager.
 */
package com.prirator.app.community.home.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.model.CommunityResource;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtil;
import com.prirator.app.community.util.Utils;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.CommunityClipViewpager;
import com.prirator.app.community.widget.FlipTextView;

import java.util.ArrayList;
import java.util.List;

public class CommunityForumListAdapter extends PagerAdapter {
    private final static String TAG = "CommunityForumListAdapter";

    /**
     * The caller's list object itself is kept, so the clear and addAll in setForumInfoList change
     * that same list.
     */
    private List<CommunityResource.ForumInfo> mForumInfoList;
    private FragmentActivity mActivity;
    /**
     * Holds one inflated view per page, indexed by page position, so its size is at least the
     * forum count plus 2.
     */
    private List<View> mViewList;
    private CommunityClipViewpager mCommunityClipViewpager;
    /**
     * Updated by the pager each time it settles on a page; it is null until the first such call.
     */
    private View mCurrentView;
    private int mLastPosition = 0;
    /**
     * With a null list, mViewList stays null and getCount returns 0. For example, 3 forums inflate
     * 5 views.
     */
    public CommunityForumListAdapter(FragmentActivity activity, List<CommunityResource.ForumInfo> forumInfo){
        mActivity = activity;
        mForumInfoList = forumInfo;
        if(forumInfo != null) {
            mViewList = new ArrayList<>();

            // The 2 extra views are for the leading and trailing placeholder pages.
            for (int i = 0; i < forumInfo.size() + 2; i++) {
                mViewList.add(LayoutInflater.from(CommunityApplication.getContext()).inflate(R.layout.view_community_home_sectionlist_item_new, null));
            }
        }
    }

    public void setViewpager(CommunityClipViewpager viewpager){
        mCommunityClipViewpager = viewpager;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentView = (View) object;
    }

    public View getCurrentView(){
        return mCurrentView;
    }

    @Override
    public int getCount() {
        // For example, 4 forums give 6 pages: page 0 and page 5 are placeholders, and pages 1 to 4
        // show the forums.
        return mForumInfoList != null ?  mForumInfoList.size() + 2 : 0
                ;
    }

    /**
     * Replaces the contents of the kept list, and does so only if a list was given at
     * construction. Views are added until there is one per page but are never removed, so after
     * the list shrinks, mViewList can hold more views than getCount reports.
     */
    public void setForumInfoList(List<CommunityResource.ForumInfo> forumInfo){
        if(mForumInfoList != null) {
            mForumInfoList.clear();
            mForumInfoList.addAll(forumInfo);
            while (mViewList.size() < mForumInfoList.size() + 2) {
                mViewList.add(LayoutInflater.from(CommunityApplication.getContext()).inflate(R.layout.view_community_home_sectionlist_item_new, null));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the pager re-instantiate all pages after
        // notifyDataSetChanged, so new forum data is bound again.
        return super.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Does nothing, so a page's view can stay attached; instantiateItem detaches it before adding
     * it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * Returns the page's own view as the key object, which matches the identity test in
     * isViewFromObject.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object v = null;
        if(mForumInfoList != null) {
            View itemView;
            // First and last pages show the "stay tuned" placeholder instead of a forum
            if(position == 0 || position == mViewList.size() - 1) {
                itemView = mViewList.get(position);
                v = itemView;
                // A reused view may still be attached from an earlier call, since destroyItem
                // never removes it, and addView throws IllegalStateException for a child that
                // already has a parent.
                ViewParent vp = itemView.getParent();
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(itemView);
                }
                LinearLayout forumLayout = (LinearLayout) itemView.findViewById(R.id
                        .community_forumlist_view);
                // Hides the forum content and shows the stay-tuned image instead. The forum branch
                // below does the reverse, because the same view can switch roles when the list
                // grows.
                forumLayout.setVisibility(View.GONE);

                final AutoLoadImager forumImg = (AutoLoadImager) itemView.findViewById(R.id.community_home_forumlist_staytuned_img);
                forumImg.setImageResUrl(R.drawable.community_home_forumlist_stay_tuned);
                forumImg.setVisibility(View.VISIBLE);
                container.addView(itemView);
                return v;
            } else {
                itemView = mViewList.get(position);
                v = itemView;
                ViewParent vp = itemView.getParent();
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(itemView);
                }
                LinearLayout vRootView = (LinearLayout) itemView.findViewById(R.id
                        .root_view);
                RelativeLayout postUpdateNumLayout = (RelativeLayout) itemView.findViewById(R.id
                        .forum_post_update_num_layout);
                TextView forumTitle = (TextView) itemView.findViewById(R.id.community_home_section_title);
                TextView forumPostNum = (TextView) itemView.findViewById(R.id.forum_post_num);
                TextView forumReplyNum = (TextView) itemView.findViewById(R.id.forum_reply_num);
                TextView forumPraiseNum = (TextView) itemView.findViewById(R.id.forum_praise_num);
                TextView forumPostUpdateNum = (TextView) itemView.findViewById(R.id.forum_post_update_num);
                LinearLayout forumLayout = (LinearLayout)itemView.findViewById(R.id.community_forumlist_view);
                // Both visibilities are set explicitly. With 2 forums, view 3 is the trailing
                // placeholder; after growing to 3 forums, that same view shows a forum.
                forumLayout.setVisibility(View.VISIBLE);

                AutoLoadImager forumDef = (AutoLoadImager) itemView.findViewById(R.id.community_home_forumlist_staytuned_img);
                forumDef.setImageResUrl(R.drawable.community_home_forumlist_stay_tuned);
                forumDef.setVisibility(View.GONE);

                LinearLayout announcementLayout = (LinearLayout)itemView.findViewById(R.id.homeforum_announcement_layout);
                TextView noticeTipTv = (TextView) itemView.findViewById(R.id.homeforum_view_announcement_icon);
                FlipTextView flipTextView = (FlipTextView) itemView.findViewById(R.id.homeforum_view_announcement_content);
                final AutoLoadImager contentPicOne = (AutoLoadImager)itemView.findViewById(R.id.forumlist_item_content_pic_one);
                final AutoLoadImager contentPicTwo = (AutoLoadImager) itemView.findViewById(R.id.forumlist_item_content_pic_two);
                final AutoLoadImager contentPicThree = (AutoLoadImager) itemView.findViewById(R.id.forumlist_item_content_pic_three);
                final AutoLoadImager[] autoLoadImagers = new AutoLoadImager[]{contentPicOne, contentPicTwo, contentPicThree};
                if(mForumInfoList != null) {

                    // The offset of 1 skips the leading placeholder, so page 1 maps to list index
                    // 0.
                    final CommunityResource.ForumInfo forumInfo = mForumInfoList.get(position - 1);
                    if (forumInfo != null) {
                        forumTitle.setText(forumInfo.getForumName());
                        forumPostNum.setText(String.format(
                                CommunityApplication.getContext().getString(R.string.community_section_post_title),
                                StringUtil.formatCount(forumInfo.getPostsNum())));
                        forumReplyNum.setText(String.format(
                                CommunityApplication.getContext().getString(R.string.community_section_reply_title),
                                StringUtil.formatCount(forumInfo.getCommentsNum())));
                        forumPraiseNum.setText(String.format(
                                CommunityApplication.getContext().getString(R.string.community_section_thumbsup_title),
                                StringUtil.formatCount(forumInfo.getPraiseNum())));
                        forumPostUpdateNum.setText(String.format(
                                CommunityApplication.getContext().getString(R.string.community_forum_update_num),
                                StringUtil.formatCount(forumInfo.getOneDayAddNum())));
                        // Tapping the update count logs POS_ID 3, and tapping the root view logs
                        // POS_ID 1. Both then go through jump2Pos, which picks the forum from the
                        // pager's click position rather than from this page's position.
                        forumPostUpdateNum.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommunitUtil.MobclickAgentEvent(CommunityApplication.getContext(),
                                        "YN_COMMUNITY_SECTION_FLR_C", "3",
                                        new Object[]{"SECTION_INDEX", position, ".SECTION_ID", forumInfo != null ? forumInfo.getForumCode() : "",
                                                "SECTION_NM", forumInfo != null ? forumInfo.getForumName() : "",
                                                "POS_ID",  3});
                                jump2Pos();
                            }
                        });

                        flipTextView.setData(forumInfo.getNoticeTitile(), flipTextView);
                        noticeTipTv.setVisibility(forumInfo.isNoticeFlag() ? View.VISIBLE : View.GONE);
                        List<CommunityResource.Block> blocks = forumInfo.getBlocks();
                        if(blocks != null) {
                            int size = 0;
                            // At most three thumbnails are shown. With 5 blocks, only the first 3
                            // are used; with 2 blocks, images 0 and 1 are loaded and image 2 is
                            // hidden as INVISIBLE, which keeps its layout space. When blocks is
                            // null, the thumbnails keep whatever image and visibility this reused
                            // view had before.
                            if (blocks.size() > 3) {
                                size = 3;
                            } else {
                                size = blocks.size();
                            }

                            for (int i = 0; i < size; i++) {
                                // For example, a size of "640x480" requests a 640 by 480 image,
                                // and a missing or malformed size falls back to 200 by 200.
                                int[] imgSizes = getImgSize(blocks.get(i).getSize());
                                autoLoadImagers[i].setImageUrl(ImageUrlUtil.getImageUrl(blocks
                                        .get(i).getContentData(), imgSizes[0], imgSizes[1]));
                            }
                            for(int i = 0; i < autoLoadImagers.length; i++){
                                autoLoadImagers[i].setVisibility(i < size ? View.VISIBLE : View.INVISIBLE);
                            }
                        }
                    }

                    vRootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommunitUtil.MobclickAgentEvent(CommunityApplication.getContext(),
                                    "YN_COMMUNITY_SECTION_FLR_C", "3",
                                    new Object[]{"SECTION_INDEX", position, ".SECTION_ID", forumInfo != null ? forumInfo.getForumCode() : "",
                                            "SECTION_NM", forumInfo != null ? forumInfo.getForumName() : "",
                                            "POS_ID",  1});
                            jump2Pos();
                        }
                    });
                    // The view is added to the container before it is returned, as PagerAdapter
                    // expects.
                    container.addView(itemView);
                    return v;
                }
            }
        }

        // Reached only when no list was supplied. In that case getCount is 0, so the pager has no
        // page to request.
        v = super.instantiateItem(container, position);
        return v;
    }

    // Parses a "WIDTHxHEIGHT" string, falling back to 200x200
    private int[] getImgSize(String size){
        int[] imgSizes = new int[]{200, 200};
        if (!TextUtils.isEmpty(size)) {
            // Lowercasing lets an upper-case X work as the separator too. "640X480" yields [640,
            // 480], "abcx300" yields [200, 300] because a part is used only if Utils.isNumeric
            // accepts it, and "640" has one part and yields [200, 200].
            String[] sizes = size.toLowerCase().split("x");
            if (sizes.length >= 2) {
                int tempImgWidth = 200;
                int tempImgHeight = 200;
                if (Utils.isNumeric(sizes[0])) {
                    tempImgWidth = Integer.valueOf(sizes[0]);
                }
                if (Utils.isNumeric(sizes[1])) {
                    tempImgHeight = Integer.valueOf(sizes[1]);
                }
                imgSizes[0] = tempImgWidth;
                imgSizes[1] = tempImgHeight;
            }
        }
        return imgSizes;
    }

    /**
     * Logs a named click event only for click positions 1 to 4; any other position sends none.
     */
    private void jump2Pos(){
        switch (mCommunityClipViewpager.getCurrentClickPosition()) {
            case 1:
                CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(),"Cmny_FashionTrend_Click");
                break;
            case 2:
                CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(),"Cmny_SNK_Click");
                break;
            case 3:
                CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(),"Cmny_FashionGoods_Click");
                break;
            case 4:
                CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(),"Cmny_FashionGuys_Click");
                break;
        }
        try {
            // Opens the forum only when the pager's tmp click position is non-negative. Any
            // exception thrown here, such as an index out of range, is caught and ignored, so the
            // tap then opens nothing.
            if (mCommunityClipViewpager != null && mCommunityClipViewpager.getTmpClickPosition() >= 0) {
                // The click position follows page numbering, so subtracting 1 gives the list
                // index, just as in instantiateItem.
                final CommunityResource.ForumInfo forumInfo = mForumInfoList.get(mCommunityClipViewpager.getCurrentClickPosition() - 1);
                Intent i = new Intent(CommunityApplication
                        .getContext(), ForumHomeActivity.class);
                i.putExtra("forum_id", forumInfo!=null?forumInfo.getForumCode():"");
                i.putExtra("forum_name", forumInfo!=null?forumInfo.getForumName():"");
                // Passes the page position, not the list index.
                i.putExtra("form_position", mCommunityClipViewpager.getCurrentClickPosition());
                mActivity.startActivity(i);
            }
        }catch (Exception e){
        }
    }

    /**
     * Logs the tap with SECTION_INDEX set to position+1 and the post id as POS_ID, then opens
     * PostsDetailActivity with that post id.
     */
    private void jumpToPostDetail(String postId, int position, String SECTION_NM, String SECTION_ID){
        CommunitUtil.MobclickAgentEvent(CommunityApplication
                        .getContext(),
                "YN_COMMUNITY_SECTION_FLR_C", "3",
                new Object[]{"SECTION_INDEX",position+1, "SECTION_ID", SECTION_ID,
                        "SECTION_NM", SECTION_NM, "POS_ID",  postId});
        Intent i = new Intent(mActivity,
                PostsDetailActivity.class);
        i.putExtra("postId", postId);
        mActivity.startActivity(i);
    }

}
