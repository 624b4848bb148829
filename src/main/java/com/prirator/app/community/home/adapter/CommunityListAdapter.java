/*
 * Feeds a RecyclerView for the community home screen with three kinds of rows. Position 0 is a
 * header holding the advert carousel, a flipping notice strip and a horizontally paged forum
 * strip; positions 1 through the post count are one row per post; the position after the last post
 * is a footer that shows a load-failed or no-more label. The host builds the adapter with the
 * first page, appends pages with addPostList, and switches the footer with showNoMore or
 * showFailView. Post rows bind author, title, text and image blocks and send taps to the detail,
 * forum and user-centre screens. Praise taps change the post object and the row at once, then send
 * the add or cancel request in the background; when the user is signed out they store the post and
 * forum ids and open login instead.
 */
package com.prirator.app.community.home.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.home.PostsItemImgShowUtil;
import com.prirator.app.community.model.CommunityResource;
import com.prirator.app.community.model.CommunityResource.Advert;
import com.prirator.app.community.model.CommunityResource.ResourceList;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.model.PostList.AuthorInfo;
import com.prirator.app.community.model.PostList.Post;
import com.prirator.app.community.model.PostList.PostListData;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.StringUtil;
import com.prirator.app.community.util.TimeUtil;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.CommunityClipViewpager;
import com.prirator.app.community.widget.FlipTextView;
import com.prirator.app.community.widget.adloopview.AutoScrollViewPager;
import com.prirator.app.community.widget.adloopview.ImagePagerAdapter;
import com.prirator.app.community.widget.posts.PostsVoteItemView;

import java.util.ArrayList;
import java.util.List;

public class CommunityListAdapter extends RecyclerView.Adapter<CommunityListAdapter.ViewHolder> {

    /**
     * Block template keys matched against Block.getTemplateKey() when a post row is bound; any
     * other key is ignored.
     */
    private static final String TEMPLATEKEY_TEXT = "text";
    private static final String TEMPLATEKEY_IMAGE = "image";
    
    /**
     * View types returned by getItemViewType and passed to the ViewHolder constructor so it looks
     * up only the views of that layout.
     */
    private static final int HEADER   = 0;
    private static final int NORMAL   = 1;
    private static final int NO_MORE  = 2;
    /**
     * Cached size of mPostList. getItemCount, getItemViewType and the footer position all read it,
     * so every change to the list must refresh it.
     */
    private int mPostListSize;
    private FragmentActivity mActivity;
    private CommunityResource mCommunityResource;
    /**
     * In the constructor this is the very list held by the first page's PostListData, so later
     * pages are appended into that same list object.
     */
    private List<Post> mPostList;
    /**
     * Created lazily on the first header bind and kept so rebinding the header does not rebuild
     * the forum pager; setCommunityResource nulls it to force a rebuild.
     */
    private CommunityForumListAdapter mCommunityForumListAdapter;
    /**
     * The two flags are kept mutually exclusive by showNoMore and showFailView, and the footer
     * bind clears mIsLoadFail after showing it once.
     */
    private boolean mIsShowNoMore, mIsLoadFail;// 加载完毕不再有更多帖子 / 加载失败
    /**
     * mPraiseCurrentPostId and mPraiseCurrentForumCode are set when a signed-out user taps praise,
     * so the caller can read which post to praise after login; mClickPostId is only stored and
     * returned here.
     */
    private String mClickPostId, mPraiseCurrentPostId, mPraiseCurrentForumCode;

    /**
     * Any null along postList, its data or its list leaves mPostList null and the size at 0, which
     * gives only the header and footer rows.
     */
    public CommunityListAdapter(FragmentActivity activity, CommunityResource communityResource, PostList postList) {
        mActivity = activity;
        mCommunityResource = communityResource;
        if (postList != null) {
            PostListData data = postList.getData();
            if (data != null) {
                mPostList = data.getList();
                if (mPostList != null) {
                    mPostListSize = mPostList.size();
                }
            }
        }
    }

    /**
     * Dropping the forum adapter and refreshing position 0 makes the next header bind build a new
     * forum pager from the new resource data.
     */
    public void setCommunityResource(CommunityResource communityResource) {
        mCommunityResource = communityResource;
        mCommunityForumListAdapter = null;
        notifyItemChanged(0);
    }

    /**
     * Appends the posts of one page and refreshes the rows from that page on. Exceptions while
     * merging are swallowed, and the notify call runs whether or not anything was added.
     */
    public void addPostList(PostList postList, int currentPage) {
        if (postList != null) {
            try {
                PostListData data = postList.getData();
                if (data != null) {
                    // The list is created only when no earlier page supplied one.
                    if (mPostList == null) {
                        mPostList = new ArrayList<Post>();
                    }
                    mPostList.addAll(data.getList());
                }
                if (mPostList != null) {
                    mPostListSize = mPostList.size();
                }
            } catch (Throwable e) {
            }
        }

        // The start index assumes ten posts per page plus the header row, so page 2 starts at
        // adapter position 11; with 20 posts in total the count passed is 20.
        notifyItemRangeChanged((currentPage - 1) * 10 + 1, mPostListSize);
    }
    
    public int getListSize() {
        return mPostListSize;
    }
    
    /**
     * Only empties the list and the cached size; no change is notified here, so the caller must
     * refresh the view itself.
     */
    public void clearPostList() {
        if (mPostList != null) {
            mPostList.clear();
            mPostListSize = mPostList.size();
        }
    }
    
    /**
     * Clears the failure flag first so the footer shows the no-more text, then rebinds the footer
     * row at post count plus one.
     */
    public void showNoMore(boolean isShow) {
        mIsLoadFail = false;
        mIsShowNoMore = isShow;
        notifyItemChanged(mPostListSize+1);
    }

    /**
     * Clears the no-more flag so the footer shows the failure text, then rebinds the footer at the
     * same position as showNoMore.
     */
    public void showFailView(boolean isShowView) {
        mIsShowNoMore = false;
        mIsLoadFail = isShowView;
        notifyItemChanged(mPostListSize+1);
    }
    
    public String getClickPostId() {
        return mClickPostId;
    }

    public void setClickPostId(String mClickPostId) {
        this.mClickPostId = mClickPostId;
    }
    
    /**
     * Returns the post id stored by a signed-out praise tap, the same field set by
     * setClickCurrentPostId.
     */
    public String getClickCurrentPostId() {
        return mPraiseCurrentPostId;
    }

    public void setClickCurrentPostId(String praiseCurrentPostId) {
        mPraiseCurrentPostId = praiseCurrentPostId;
    }
    
    public String getPraiseCurrentForumCode() {
        return mPraiseCurrentForumCode;
    }

    public void setPraiseCurrentForumCode(String mPraiseCurrentForumCode) {
        this.mPraiseCurrentForumCode = mPraiseCurrentForumCode;
    }

    @Override 
    public int getItemViewType(int position) {
        // With 10 posts, position 0 is HEADER, 1 through 10 are NORMAL and 11 is NO_MORE, matching
        // the count of 12 from getItemCount.
        return position == 0 ? HEADER : (position == mPostListSize+1 ? NO_MORE : NORMAL);
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If inflation throws, the exception is swallowed and null is returned for this view type.
        ViewHolder holder = null;
        try {
            if (viewType == HEADER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_head_of_community_home_list, parent, false);
                holder = new ViewHolder(v, HEADER);
            } else if (viewType == NO_MORE) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
                holder = new ViewHolder(v, NO_MORE);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_home_postslist, parent, false);
                holder = new ViewHolder(v, NORMAL);
            }
        } catch (Throwable e) {
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder.getItemViewType() == HEADER) {
            // Each level of resource data is checked for null; when any is missing the header
            // keeps whatever views it had from before.
            if (mCommunityResource != null) {
                final CommunityResource.CommunityResourceData communityResourceData = mCommunityResource.getData();
                if (communityResourceData != null) {
                    final ResourceList resourceList = communityResourceData.getResourceList();
                    if (resourceList != null) {
                        //广告列表
                        try {
                            // The pager adapter loops endlessly over the advert list, so page
                            // indexes grow far past the number of adverts.
                            holder.vAdBannerLoopView.setAdapter(new ImagePagerAdapter(mActivity, resourceList.getAdvertList()).setInfiniteLoop(true));
                            // A new listener is added on every header bind; it maps the looping
                            // page index back to an advert index for the dots.
                            holder.vAdBannerLoopView.addOnPageChangeListener(new OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    try {
                                        // Page 1073741821 with 4 adverts gives 1073741821 % 4 = 1,
                                        // so the second dot is highlighted.
                                        setDots(holder.vAdBannerPointsLayout, resourceList.getAdvertList(), position%resourceList.getAdvertList().size());
                                    } catch (Throwable e) { }
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                    
                                }
                            });
                            // Auto scroll starts before the start page is set; both calls sit in
                            // the same try, so an empty advert list stops at the modulo below.
                            holder.vAdBannerLoopView.startAutoScroll();
                            // Starts near the middle of the int range on a page whose index is a
                            // multiple of the advert count, so the first advert shows and the user
                            // can scroll far both ways; with 4 adverts, 1073741823 minus 3 gives
                            // page 1073741820. An empty list divides by zero here and the
                            // exception is swallowed.
                            holder.vAdBannerLoopView.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % resourceList.getAdvertList().size());
                        } catch (Throwable e) {
                        }
                        
                        
                        //公告列表
                        try {
                            // Shown only when the open flag equals Y in any letter case and the
                            // notice list has at least one entry; otherwise the whole strip is
                            // hidden.
                            com.prirator.app.community.model.CommunityResource.NoticeList noticeList = resourceList.getTextNoticeList();
                            if (noticeList != null) {
                                if (noticeList.getOpen().equalsIgnoreCase("Y") && noticeList.getList() != null && noticeList.getList().size() > 0) {
                                    holder.vAnnouncementLayout.setVisibility(View.VISIBLE);
                                    // The notice interval is set before setData, and the strip
                                    // layout is handed in so the flip view can work with its
                                    // container.
                                    holder.vAnnouncement.setInterval_time(noticeList.getTime());
                                    holder.vAnnouncement.setData(noticeList, holder.vAnnouncementLayout);
                                } else {
                                    holder.vAnnouncementLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (Throwable e) {
                            // Any exception in the notice section is only logged; binding carries
                            // on with the forum pager.
                            Logger.e("CommunityListAdapter", e.getMessage());
                        }
                        
                        //社区板块
                        try {
                            // Guarded by the cached adapter so the forum pager is set up once per
                            // resource, not on every scroll back to the header.
                            if (mCommunityForumListAdapter == null) {
                                mCommunityForumListAdapter = new CommunityForumListAdapter(mActivity, communityResourceData.getForumInfo());
                                mCommunityForumListAdapter.setViewpager(holder.vCommunityClipViewpager);
                                // Offscreen limit of forum count plus 2 keeps every forum page
                                // alive, so with 5 forums the limit is 7; with no forum list it is
                                // 0.
                                holder.vCommunityClipViewpager.setOffscreenPageLimit(communityResourceData.getForumInfo() != null ? communityResourceData.getForumInfo().size()+2 : 0);
                                holder.vCommunityClipViewpager.setAdapter(mCommunityForumListAdapter);
                                // Touches on the wider container are forwarded to the pager, so
                                // swipes on the parts of the strip outside the pager's own bounds
                                // still move it.
                                holder.vCommunityClipViewpagerContainer.setOnTouchListener(new OnTouchListener() {

                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return holder.vCommunityClipViewpager.dispatchTouchEvent(event);
                                    }
                                });
                                // Opens on page 1 rather than 0 once the adapter is attached.
                                holder.vCommunityClipViewpager.setCurrentItem(1);    
                            }
                        } catch (Throwable e) { }
                    }
                }
            }
        } else if (holder.getItemViewType() == NORMAL) {//帖子列表
            if (mPostList != null) {
                // Adapter positions are shifted by one for the header, so position 3 reads
                // mPostList index 2.
                final int actualPosition = position - 1;
                // The background is reset to white on every bind because row views are reused
                // between posts.
                holder.vTotalLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                final Post post = mPostList.get(actualPosition);
                
                if (post != null) {
                    //用户信息
                    final AuthorInfo authorInfo = post.getAuthorInfo();
                    if (authorInfo != null) {
                        // Without author info the avatar and name are cleared so a reused row does
                        // not keep the previous post's author.
                        holder.vPostHeadImage.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(authorInfo.getHeadIcon()));
                        holder.vPostName.setText(authorInfo.getName());
                    } else {
                        holder.vPostHeadImage.setImageUrlAsCircle(null);
                        holder.vPostName.setText("");
                    }
                    holder.vPostTime.setText(TimeUtil.getPostFormatTime(post.getCreateTime()));
                    // A post is marked sticky only when its index-top value is exactly the string
                    // 1; any other value, including null, hides the label.
                    if (TextUtils.equals(post.getIsIndexTop(), "1")) {
                        holder.vPostSticky.setVisibility(View.VISIBLE);
                    } else {
                        holder.vPostSticky.setVisibility(View.GONE);
                    }
                    
                    
                    //内容
                    boolean isExistTitle = false;
                    boolean isExistText = false;
                    boolean isExistImage = false;
                    
                    // Holds the text of the last text block seen, since each text block overwrites
                    // the content view in turn.
                    String tmpContent = null;
                    if (!TextUtils.isEmpty(post.getPostsTitle())) {
                        // The stored title is passed through StringUtil.decodeContent before
                        // display, while text blocks are shown as received.
                        holder.vPostTitle.setText(StringUtil.decodeContent(post.getPostsTitle()));
                        holder.vPostTitle.setVisibility(View.VISIBLE);
                        isExistTitle = true;
                    } else {
                        holder.vPostTitle.setVisibility(View.GONE);
                    }
                    List<PostList.Block> blockList = post.getBlocks();
                    if (blockList != null) {
                        int imageCount = 0;
                        int size = blockList.size();
                        List<PostList.Block> imgList = new ArrayList<PostList.Block>();
                        // A single pass sorts blocks: text blocks set the content text, image
                        // blocks are counted and collected in their original order, and null
                        // blocks are skipped.
                        for(int i=0; i<size; i++ ) {
                            PostList.Block block = blockList.get(i);
                            if (block != null) {
                                String templateKey = block.getTemplateKey();
                                if (TextUtils.equals(templateKey, TEMPLATEKEY_TEXT)) {
                                    isExistText = true;
                                    tmpContent = block.getContentData();
                                    holder.vPostContent.setText(tmpContent);
                                }
                                if (TextUtils.equals(templateKey, TEMPLATEKEY_IMAGE)) {
                                    isExistImage = true;
                                    imageCount++;
                                    imgList.add(block);
                                }
                            }
                        }
                        // Content stays visible only when at least one text block was found,
                        // otherwise it is hidden.
                        if (isExistText) {
                            holder.vPostContent.setVisibility(View.VISIBLE);
                            if (size > 0) {
                                int i=size-1;
                            }
                        } else {
                            holder.vPostContent.setVisibility(View.GONE);
                        }
                        
                        // With no title but non-empty text, the last text block is shown in the
                        // title view and the content view is hidden, so such posts still get a
                        // heading line.
                        if (!isExistTitle && isExistText && !TextUtils.isEmpty(tmpContent)) {
                            holder.vPostTitle.setVisibility(View.VISIBLE);
                            holder.vPostContent.setVisibility(View.GONE);
                            holder.vPostTitle.setText(tmpContent);
                        }
                        // The image-count layout follows whether any image block exists, not how
                        // many.
                        if (isExistImage) {
                            holder.vPostContentImageCountLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.vPostContentImageCountLayout.setVisibility(View.GONE);
                        }
                        // Passes the collected image blocks with three rows of three image views
                        // and the three row containers, in row order, for PostsItemImgShowUtil to
                        // fill.
                        PostsItemImgShowUtil.setImgList(
                                imgList, 
                                new AutoLoadImager[]{holder.vPostContentImageFirst,holder.vPostContentImageSecond,holder.vPostContentImageThird}, 
                                new AutoLoadImager[]{holder.vPostContentImageFirst1,holder.vPostContentImageSecond1,holder.vPostContentImageThird1}, 
                                new AutoLoadImager[]{holder.vPostContentImageFirst2,holder.vPostContentImageSecond2,holder.vPostContentImageThird2},
                                new LinearLayout[] {
                                        holder.imgRowContainer1, holder.imgRowContainer2, holder.imgRowContainer3
                                }
                                );
                    } else {
                        // Without blocks only the content and image-count layout are hidden; the
                        // title keeps what came from the post title alone.
                        holder.vPostContent.setVisibility(View.GONE);
                        holder.vPostContentImageCountLayout.setVisibility(View.GONE);
                    }
                    
                    // The forum label is hidden when the post has no forum name, and shown with
                    // that name otherwise.
                    if (TextUtils.isEmpty(post.getForumName())) {
                        holder.vPostSectionName.setVisibility(View.GONE);
                    } else {
                        holder.vPostSectionName.setVisibility(View.VISIBLE);
                        holder.vPostSectionName.setText(post.getForumName());
                    }
                    
                    // Counts go through StringUtil.formatCount before display.
                    holder.vPostSectionComment.setText(StringUtil.formatCount(post.getComment()));
                    // The praised or not-praised icon is chosen only for a signed-in user; the
                    // count text is set either way.
                    if(ConfigManager.isLogined()){
                        if (TextUtils.equals(post.getHasPraise(), "Y")) {
                            holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                        } else {
                            holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                        }
                    }
                    holder.vPostSectionPraise.setText(StringUtil.formatCount(post.getPraise()));
                    // The listener reads the post's praise flag at click time, so repeated taps
                    // toggle between add and cancel without a rebind.
                    holder.vPostSectionPraise.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Both branches record the same click event with this position, the
                            // post id and the praise tap's POS_ID before checking login.
                            if (TextUtils.equals(post.getHasPraise(), "Y")) {
                                CommunitUtil.MobclickAgentEvent(CommunityApplication.getContext(), "YN_COMMUNITY_HOT_FLR_C", "3",new Object[]{"FLR_INDEX",position,"POST_ID",post.getId(),"POS_ID",5});
                                if(ConfigManager.isLogined()){
                                    // The flag, count, icon and text are changed locally before
                                    // the request is sent, so the row updates at once without
                                    // waiting for the server.
                                    post.setHasPraise("N");
                                    post.setPraise(StringUtil.plusOrReduceOne(post.getPraise(), false));
                                    holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                                    holder.vPostSectionPraise.setText(post.getPraise());
                                    // Sends the cancel request in the background; its result is
                                    // not used here.
                                    canclePostsPraise(post.getId(), post.getForumCode());
                                }else{
                                    // A signed-out user gets no local change; the ids are stored
                                    // for the caller and the login screen is opened.
                                    mPraiseCurrentPostId = post.getId();
                                    mPraiseCurrentForumCode = post.getForumCode();
                                    PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
                                }
                            } else {
                                CommunitUtil.MobclickAgentEvent(CommunityApplication.getContext(), "YN_COMMUNITY_HOT_FLR_C", "3",new Object[]{"FLR_INDEX",position,"POST_ID",post.getId(),"POS_ID",5});
                                if(ConfigManager.isLogined()){
                                    // Mirrors the cancel branch: flag set to Y, count raised by
                                    // one, pressed icon shown, then the add request is sent.
                                    post.setHasPraise("Y");
                                    post.setPraise(StringUtil.plusOrReduceOne(post.getPraise(), true));
                                    holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                                    holder.vPostSectionPraise.setText(post.getPraise());
                                    addPostsPraise(post.getId(), post.getForumCode());
                                } else {
                                    mPraiseCurrentPostId = post.getId();
                                    mPraiseCurrentForumCode = post.getForumCode();
                                    PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
                                }
                            }
                        }
                    });

                    //投票模块
                    holder.postsVoteItemView.setData(post);
                    
                    // The author's uid is read once here; it stays null when author info is
                    // missing and is passed as null to the user-centre jump.
                    String uid = null;
                    if (authorInfo != null) {
                        uid = authorInfo.getUid();
                    }
                    // Copied to a final local so the avatar and name listeners below can capture
                    // it.
                    final String tmpUid = uid;
                    
                    //点击事件 begin
                    holder.vPostHeadImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            CommunitUtil.MobclickAgentEvent(CommunityApplication.getContext(), "YN_COMMUNITY_HOT_FLR_C", "3",new Object[]{"FLR_INDEX",position,"POST_ID",post.getId(),"POS_ID",2});
                            jumpPersonal(tmpUid);
                        }
                    });
                    
                    // The name tap records the same click event as the avatar tap and opens the
                    // same user centre.
                    holder.vPostName.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            CommunitUtil.MobclickAgentEvent(CommunityApplication.getContext(), "YN_COMMUNITY_HOT_FLR_C", "3",new Object[]{"FLR_INDEX",position,"POST_ID",post.getId(),"POS_ID",2});
                            jumpPersonal(tmpUid);
                        }
                    });
                    
                    // Title, content, comment count and the whole row all open the post detail
                    // screen, each recording its own POS_ID with the position and post id.
                    holder.vPostTitle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            CommunitUtil.MobclickAgentEvent(CommunityApplication.getContext(), "YN_COMMUNITY_HOT_FLR_C", "3",new Object[]{"FLR_INDEX",position,"POST_ID",post.getId(),"POS_ID",1});
                            jumpToPostsDetail(post.getId());
                        }
                    });
                    
                    holder.vPostContent.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            CommunitUtil.MobclickAgentEvent(CommunityApplication.getContext(), "YN_COMMUNITY_HOT_FLR_C", "3",new Object[]{"FLR_INDEX",position,"POST_ID",post.getId(),"POS_ID",1});
                            jumpToPostsDetail(post.getId());
                        }
                    });
                    
                    holder.vPostSectionComment.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            CommunitUtil.MobclickAgentEvent(CommunityApplication.getContext(), "YN_COMMUNITY_HOT_FLR_C", "3",new Object[]{"FLR_INDEX",position,"POST_ID",post.getId(),"POS_ID",4});
                            jumpToPostsDetail(post.getId());
                        }
                    });
                    
                    // The whole row is clickable as well, so taps outside the specific views also
                    // open the detail screen.
                    holder.vTotalLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommunitUtil.MobclickAgentEvent(CommunityApplication.getContext(), "YN_COMMUNITY_HOT_FLR_C", "3",new Object[]{"FLR_INDEX",position,"POST_ID",post.getId(),"POS_ID",1});
                            jumpToPostsDetail(post.getId());
                        }
                    });
                    
                    // The forum label opens that forum's home screen with the post's forum code
                    // and name.
                    holder.vPostSectionName.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommunitUtil.MobclickAgentEvent(CommunityApplication.getContext(), "YN_COMMUNITY_HOT_FLR_C", "3",new Object[]{"FLR_INDEX",position,"POST_ID",post.getId(),"POS_ID",3});
                            jumpToForum(post.getForumCode(), post.getForumName());
                        }
                    });
                    //点击事件 end
                }
            }
        } else if(holder.getItemViewType() == NO_MORE) {//底部没有更多标签栏
            // The footer appears only when at least one post is loaded; with no posts both states
            // hide it.
            if (mIsLoadFail) {
                holder.vNoMore.setVisibility(mPostListSize > 0 ? View.VISIBLE: View.GONE);
                holder.vNoMore.setText("加载失败");
                // The failure flag is cleared after one display, so the next footer bind falls
                // back to the no-more state driven by mIsShowNoMore.
                mIsLoadFail = false;
            } else {
                holder.vNoMore.setText("暂无更多");
                holder.vNoMore.setVisibility((mIsShowNoMore && mPostListSize > 0) ? View.VISIBLE: View.GONE);
            }
        }
    }
    /**
     * 广告列表小圆点
     * @param vPointsLayout 容器
     * @param selected 选择页
     */
    private void setDots(LinearLayout vPointsLayout, List<Advert> list, int selected){
        try {
            if (list != null) {
                int size = list.size();
                vPointsLayout.removeAllViews();
                if (size > 1) {
                    for(int i=0; i<size; i++){
                        ImageView imageview = new ImageView(mActivity);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommunityApplication.getContext().getResources().getDimensionPixelSize(R.dimen.community_banner_dots_widthheight), CommunityApplication.getContext().getResources().getDimensionPixelSize(R.dimen.community_banner_dots_widthheight));
                        imageview.setLayoutParams(lp);  
                        
                        if (i != 0) {
                            LinearLayout.LayoutParams lp_margin = (LinearLayout.LayoutParams) imageview.getLayoutParams();  
                            lp_margin.leftMargin = CommunityApplication.getContext().getResources().getDimensionPixelSize(R.dimen.community_banner_dots_margin);  
                            imageview.setLayoutParams(lp_margin); 
                        }
                        
                        // Only the dot whose index equals selected gets the selected drawable; an
                        // index outside the list leaves every dot unselected.
                        if (selected == i) {
                            imageview.setBackgroundResource(R.drawable.community_ad_banner_point_sel);  
                        } else {
                            imageview.setBackgroundResource(R.drawable.community_ad_banner_point_nor);
                        }
                        vPointsLayout.addView(imageview);
                    }
                }
            }
        } catch (Throwable e) { }
    }

    /**
     * 跳转到板块首页
     * @param forumCode
     * @param forumName
     */
    private void jumpToForum(String forumCode, String forumName) {
        Intent i = new Intent(mActivity, ForumHomeActivity.class);  
        i.putExtra("forum_id", forumCode);
        i.putExtra("forum_name", forumName);
        mActivity.startActivity(i); 
    }
    
    /**
     * Records a click event through CommunitUtil before starting the detail screen with the post
     * id.
     */
    private void jumpToPostsDetail(String postId) {
        CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(), "Cmny_Post_Click");
        Intent i = new Intent(mActivity, PostsDetailActivity.class);
        i.putExtra("postId", postId);
        mActivity.startActivity(i);
    }

    /**
     * 跳转到个人中心
     * @param uid
     */
    private void jumpPersonal(String uid) {
        ConfigManager.jumpToUserCenter(mActivity, uid);
    }
    
    /**
     * 帖子点赞
     * @param postId 点赞信息ID
     */
    private void addPostsPraise(final String postId, final String forumCode) {
        new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... arg0) {
                return ServerApiProvider.getCommunityHomeService().addPostsPraise(postId, forumCode);
            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
            }

            @Override
            public void onResultFail(RrtMsg msg) {
            }

        }).build().execute();
    }
    
    /**
     * 取消帖子点赞
     * @param postId 点赞信息ID
     */
    private void canclePostsPraise(final String postId, final String forumCode) {
        new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... arg0) {
                return ServerApiProvider.getCommunityHomeService().canclePostsPraise(postId, forumCode);
            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
            }

            @Override
            public void onResultFail(RrtMsg msg) {
            }

        }).build().execute();
    }
    
    @Override
    public int getItemCount() {
        // Post count plus two: one header row before the posts and one footer row after them, so
        // an empty list still yields 2 rows.
        return mPostListSize + 2;
    }

    /**
     * Holds the views of one row type; only the fields of the type given to the constructor are
     * looked up, the rest stay null, so a holder must only be bound as the type it was created
     * with.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //头部
        AutoScrollViewPager vAdBannerLoopView;// 广告轮播图
        LinearLayout vAdBannerPointsLayout;// 广告轮播图小圆点
        View vAnnouncementLayout;
        FlipTextView vAnnouncement;//公告
        RelativeLayout vCommunityClipViewpagerContainer;
        CommunityClipViewpager vCommunityClipViewpager;//社区板块
        
        //帖子
        LinearLayout vTotalLayout;
        AutoLoadImager vPostHeadImage;//用户头像    
        EmojiconTextView vPostName;//用户名
        TextView vPostTime;//时间
        TextView vPostSticky;//置顶
        EmojiconTextView vPostTitle;//标题
        EmojiconTextView vPostContent;//内容
        
        LinearLayout vPostContentImageCountLayout;
        AutoLoadImager vPostContentImageFirst,//帖子内图片
                        vPostContentImageSecond,
                        vPostContentImageThird;
        TextView vPostSectionName;//板块标签
        TextView vPostSectionComment;//评论数
        TextView vPostSectionPraise;//点赞数
        PostsVoteItemView postsVoteItemView;
        LinearLayout imgRowContainer1;
        LinearLayout imgRowContainer2;
        LinearLayout imgRowContainer3;
        AutoLoadImager vPostContentImageFirst1,//帖子内图片
                vPostContentImageSecond1,
                vPostContentImageThird1;
        AutoLoadImager vPostContentImageFirst2,//帖子内图片
                vPostContentImageSecond2,
                vPostContentImageThird2;
        
        //底部
        private TextView vNoMore;
        
        /**
         * The view type decides which layout's ids are looked up; it must match the layout
         * inflated in onCreateViewHolder, or the casts and lookups fail.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            
            if (viewType == NO_MORE) {
                vNoMore            = (TextView)         itemView.findViewById(R.id.view_list_footer_no_more);
            } else if (viewType == HEADER) {
                vAdBannerLoopView         = (AutoScrollViewPager)     itemView.findViewById(R.id.community_home_ad);
                vAdBannerPointsLayout     = (LinearLayout)            itemView.findViewById(R.id.view_pager_points);
                vAnnouncementLayout       = itemView.findViewById(R.id.community_view_announcement);
                vAnnouncement             = (FlipTextView)               itemView.findViewById(R.id.community_view_announcement_content);
                vCommunityClipViewpagerContainer             = (RelativeLayout)            itemView.findViewById(R.id.clip_viewpager_layout);
                vCommunityClipViewpager             = (CommunityClipViewpager)            itemView.findViewById(R.id.clip_viewpager);
            } else {
                vTotalLayout                        = (LinearLayout)     itemView.findViewById(R.id.post_content_total_layout);
                vPostHeadImage                      = (AutoLoadImager)        itemView.findViewById(R.id.postslist_item_head);
                vPostName                           = (EmojiconTextView)   itemView.findViewById(R.id.postslist_item_name);
                vPostTime                           = (TextView)        itemView.findViewById(R.id.postslist_item_time);
                vPostSticky                         = (TextView)        itemView.findViewById(R.id.postslist_item_sticky);
                vPostTitle                          = (EmojiconTextView)        itemView.findViewById(R.id.postslist_item_posts_title);
                vPostContent                        = (EmojiconTextView)        itemView.findViewById(R.id.postslist_item_posts_content);
                vPostContentImageCountLayout        = (LinearLayout)    itemView.findViewById(R.id.postslist_item_content_piccount_layout);
                vPostContentImageFirst              = (AutoLoadImager)    itemView.findViewById(R.id.postslist_item_content_pic_one);
                vPostContentImageSecond             = (AutoLoadImager)    itemView.findViewById(R.id.postslist_item_content_pic_two);
                vPostContentImageThird              = (AutoLoadImager)    itemView.findViewById(R.id.postslist_item_content_pic_three);
                vPostSectionName                    = (TextView)        itemView.findViewById(R.id.postslist_item_section_name);
                vPostSectionComment                 = (TextView)        itemView.findViewById(R.id.postslist_item_section_comment);
                vPostSectionPraise                  = (TextView)        itemView.findViewById(R.id.postslist_item_section_praise);
                postsVoteItemView                 = (PostsVoteItemView)        itemView.findViewById(R.id.postslist_item_posts_postsVoteItem);
                // The second and third image rows use ids with suffixes 2 and 3, filling the
                // First1 to Third1 and First2 to Third2 views in that order.
                vPostContentImageFirst1              = (AutoLoadImager)    itemView.findViewById(R.id.postslist_item_content_pic_one2);
                vPostContentImageSecond1             = (AutoLoadImager)    itemView.findViewById(R.id.postslist_item_content_pic_two2);
                vPostContentImageThird1              = (AutoLoadImager)    itemView.findViewById(R.id.postslist_item_content_pic_three2);
                vPostContentImageFirst2              = (AutoLoadImager)    itemView.findViewById(R.id.postslist_item_content_pic_one3);
                vPostContentImageSecond2             = (AutoLoadImager)    itemView.findViewById(R.id.postslist_item_content_pic_two3);
                vPostContentImageThird2              = (AutoLoadImager)    itemView.findViewById(R.id.postslist_item_content_pic_three3);
                // Row containers in the order of the three image-view arrays passed to
                // PostsItemImgShowUtil.setImgList.
                imgRowContainer1 = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_pic_layout);
                imgRowContainer2 = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_pic_layout2);
                imgRowContainer3 = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_pic_layout3);
            }
        }
    }

}
