/*
 * Binds forum posts into list rows with author, time, sticky label, title or text, up to three
 * image rows, a vote view, and comment and praise counts. A praise tap changes the bound post and
 * the row at once, then sends an add or cancel request in the background. When the user is logged
 * out, the tap saves the post id, forum code and position in fields and opens login; the getters
 * expose those fields. Avatar and name taps open the user center, and title, content and row taps
 * open the post detail, recording mDetailCurrentPosition. Each click also sends an analytics event
 * built from the section and tab passed to the constructor.
 */
package com.prirator.app.community.forum.adapter;

import android.app.Activity;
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
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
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

public class PlateForumAdapter extends AbstractBaseAdapter<PostList.Post> {
	/**
	 * Compared with each block's template key to sort a post's blocks into text blocks and image
	 * blocks while binding.
	 */
	private static final String TEMPLATEKEY_TEXT = "text";
	private static final String TEMPLATEKEY_IMAGE = "image";
	
	/**
	 * Position saved with mClickCurrentPostId and mClickCurrentForumCode only when a logged-out
	 * user taps praise, just before login opens.
	 */
	private int mClickCurrentPosition;
	/**
	 * Set by title, content and whole-row clicks to the position of the post being opened in
	 * detail.
	 */
	private int mDetailCurrentPosition;
	private String mClickCurrentPostId;
	private String mClickCurrentForumCode;
	/**
	 * The map and its size limit are not read by any method here.
	 */
	private Map<Integer, View> cacheViewMap=new HashMap<Integer, View>();
	private final int MAX_CACHE_VIEW_COUNT=15;
	/**
	 * When true, the sticky label is hidden on every row whatever the post's isForumTop says.
	 */
	public boolean isHot = false;
	/**
	 * Same object as the constructor context; used only in the analytics method, which casts it to
	 * ForumHomeActivity to read the tab title.
	 */
	private Activity mActivity;
	
	/**
	 * Sent as the section id in every analytics event, together with forumName as the section
	 * name.
	 */
	private String forumCode;
	
	private String forumName;
	
	/**
	 * Sent as the tab id and also used to look up the tab title from the hosting activity.
	 */
	private int tabPosition;
	/**
	 * Chooses which extra click event jumpToPostsDetail sends: values 1 to 4 each map to one
	 * event, and any other value sends none.
	 */
	private int mFormPosition;
	

	/**
	 * These accessors expose the pending-praise state that the praise click saves while the user
	 * is logged out.
	 */
	public String getClickCurrentPostId() {
		return mClickCurrentPostId;
	}

	public int getClickCurrentPosition() {
		return mClickCurrentPosition;
	}

	public int getDetailCurrentPosition() {
		return mDetailCurrentPosition;
	}

	public void setClickCurrentPostId(String mClickCurrentPostId) {
		this.mClickCurrentPostId = mClickCurrentPostId;
	}

	public String getClickCurrentForumCode() {
		return mClickCurrentForumCode;
	}

	public void setClickCurrentForumCode(String mClickCurrentForumCode) {
		this.mClickCurrentForumCode = mClickCurrentForumCode;
	}
	
	/**
	 * The context must be an Activity or the cast throws ClassCastException. Analytics calls also
	 * need it to be a ForumHomeActivity, and avatar or name taps need a FragmentActivity.
	 */
	public PlateForumAdapter(Context context, boolean isHot, String mForumCode, String mForumName, int mTabPosition, int mFormPosition) {
		super(context);
		mActivity = (Activity) context;
		this.isHot = isHot;
		this.forumCode = mForumCode;
		this.forumName = mForumName;
		this.tabPosition = mTabPosition;
		this.mFormPosition = mFormPosition;
	}

  @Override
  protected View getExView(final int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    // On the first inflate, all child lookups are stored in a ViewHolder set as the tag, so
    // recycled rows skip findViewById.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = mInflater.inflate(R.layout.item_plate_home_postslist, null);
      holder.rootView = (LinearLayout) convertView.findViewById(R.id.postslist_layout_root);
      holder.nullView = convertView.findViewById(R.id.postslist_item_null);
      holder.vPostHeadImage = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_head);
      holder.vPostName = (TextView) convertView.findViewById(R.id.postslist_item_name);
      holder.vPostTime = (TextView) convertView.findViewById(R.id.postslist_item_time);
      holder.vPostSticky = (TextView) convertView.findViewById(R.id.postslist_item_sticky);
      holder.vPostTitle = (EmojiconTextView) convertView.findViewById(R.id.postslist_item_posts_title);
      holder.vPostContent = (EmojiconTextView) convertView.findViewById(R.id.postslist_item_posts_content);

      holder.vPostContentImageCountLayout = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_piccount_layout);
      holder.vPostContentImageFirst = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one);
      holder.vPostContentImageSecond = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two);
      holder.vPostContentImageThird = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three);

      holder.vPostSectionComment = (TextView) convertView.findViewById(R.id.postslist_item_section_comment);
      holder.vPostSectionPraise = (TextView) convertView.findViewById(R.id.postslist_item_section_praise);

      holder.vPostContentImageFirst1 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one2);
      holder.vPostContentImageSecond1 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two2);
      holder.vPostContentImageThird1 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three2);

      holder.vPostContentImageFirst2 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_one3);
      holder.vPostContentImageSecond2 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_two3);
      holder.vPostContentImageThird2 = (AutoLoadImager) convertView.findViewById(R.id.postslist_item_content_pic_three3);

      holder.imgRowContainer1 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout);
      holder.imgRowContainer2 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout2);
      holder.imgRowContainer3 = (LinearLayout) convertView.findViewById(R.id.postslist_item_content_pic_layout3);
      holder.postsVoteItemView = (PostsVoteItemView) convertView.findViewById(R.id.postslist_item_posts_postsVoteItem);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    final PostList.Post post = mList.get(position);
    // Reset on every bind so a recycled row starts from a white background.
    holder.rootView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
    // A null post skips all binding below, and only the whole-row click listener at the end is
    // attached.
    if (post != null) {
      final PostList.AuthorInfo authorInfo = post.getAuthorInfo();
      // The placeholder is set first. Without an author, the URL is null and the name is cleared
      // so a recycled row does not keep the previous author.
      holder.vPostHeadImage.setImageWithPlaceholderImage(R.drawable.community_head_def);
      if (authorInfo != null) {
        holder.vPostHeadImage.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(authorInfo.getHeadIcon()));
        holder.vPostName.setText(authorInfo.getName());
      } else {
        holder.vPostHeadImage.setImageUrlAsCircle(null);
        holder.vPostName.setText("");
      }
      holder.vPostTime.setText(TimeUtil.getPostFormatTime(post.getCreateTime()));

      boolean isExistTitle = false;
      String tmpContent = null;

      // A non-empty title is decoded through StringUtil.decodeContent, and isExistTitle records
      // that the title view already holds real title text.
      if (!TextUtils.isEmpty(post.getPostsTitle())) {
        holder.vPostTitle.setText(StringUtil.decodeContent(post.getPostsTitle()));
        holder.vPostTitle.setVisibility(View.VISIBLE);
        isExistTitle = true;
      } else {
        holder.vPostTitle.setVisibility(View.GONE);
      }
      if (isHot) {
        holder.vPostSticky.setVisibility(View.GONE);
      } else {
        holder.vPostSticky.setVisibility(post.isForumTop() ? View.VISIBLE : View.GONE);
      }
      List<PostList.Block> blockList = post.getBlocks();

      // Content is cleared before the loop so a recycled row cannot keep old text. For blocks
      // [text "a", image, text "b", image], tmpContent ends as "b", imgList holds both image
      // blocks and imageCount is 2.
      if (post.getBlocks() != null) {

        boolean isExistText = false;
        boolean isExistImage = false;
        List<PostList.Block> imgList = new ArrayList<PostList.Block>();
        int imageCount = 0;
        int size=blockList.size();
        holder.vPostContent.setText("");
        for (int i = 0; i < post.getBlocks().size(); i++) {
          PostList.Block block = post.getBlocks().get(i);

          if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_TEXT)) {
            isExistText = true;
            tmpContent = block.getContentData();

            if (!TextUtils.isEmpty(block.getContentData())) {
              // With no post title, each non-empty text block is written into the title view in
              // turn, so the last non-empty one wins and the content view stays hidden.
              if (TextUtils.isEmpty(post.getPostsTitle())) {
                holder.vPostTitle.setText(block.getContentData());
                holder.vPostContent.setText("");
                holder.vPostContent.setVisibility(View.GONE);
              } else {
                holder.vPostContent.setText(block.getContentData());
                holder.vPostContent.setVisibility(View.VISIBLE);
              }
            }
          }
          if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_IMAGE)) {
            isExistImage = true;
            imgList.add(block);
            imageCount++;
          }
        }
        // Any text block makes the content view visible here, even when the title-less branch
        // above hid it; the check below settles the final state.
        if (isExistText) {
          holder.vPostContent.setVisibility(View.VISIBLE);
          if(size>0){
            final int last=size-1;
          }

        } else {
          holder.vPostContent.setVisibility(View.GONE);
        }

        // With no title and a non-empty last text block, that text moves into the title and
        // content is hidden. Example: title "", blocks [text "hi"] gives title "hi" with content
        // gone. If the last text block is empty, this step is skipped and content stays visible.
        if (!isExistTitle && isExistText && !TextUtils.isEmpty(tmpContent)) {
          holder.vPostTitle.setVisibility(View.VISIBLE);
          holder.vPostContent.setVisibility(View.GONE);
          holder.vPostTitle.setText(tmpContent);
        }
        // The image area shows only when at least one image block exists.
        holder.vPostContentImageCountLayout.setVisibility(isExistImage ? View.VISIBLE : View.GONE);
        // Passes the image blocks with three groups of three image views and the three row
        // containers; how images are spread across rows is decided inside PostsItemImgShowUtil.
        PostsItemImgShowUtil.setImgList(imgList, new AutoLoadImager[] {
            holder.vPostContentImageFirst, holder.vPostContentImageSecond, holder.vPostContentImageThird }, new AutoLoadImager[] {
            holder.vPostContentImageFirst1, holder.vPostContentImageSecond1, holder.vPostContentImageThird1 }, new AutoLoadImager[] {
            holder.vPostContentImageFirst2, holder.vPostContentImageSecond2, holder.vPostContentImageThird2 }, new LinearLayout[] {
            holder.imgRowContainer1, holder.imgRowContainer2, holder.imgRowContainer3 });
      } else {
        // A post with no blocks hides content and images; the title view keeps whatever the title
        // step above set.
        holder.vPostContent.setText("");
        holder.vPostContent.setVisibility(View.GONE);
        holder.vPostContentImageCountLayout.setVisibility(View.GONE);
      }
      holder.vPostSectionComment.setText(StringUtil.formatCount(post.getComment()));
      // The praise icon is chosen only for a logged-in user ("Y" shows the pressed icon); when
      // logged out, the icon is not touched here.
      if (ConfigManager.isLogined()) {
        if (TextUtils.equals(post.getHasPraise(), "Y")) {
          holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
        } else {
          holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
        }
      }
      holder.postsVoteItemView.setData(post);
      holder.vPostSectionPraise.setText(StringUtil.formatCount(post.getPraise()));
      // Reads hasPraise on each click, so repeated taps alternate. Example: a logged-in user taps
      // with hasPraise "N": the post becomes "Y", the count goes through plusOrReduceOne with
      // true, the icon switches, and addPostsPraise runs with isNeedUpdateList false so the list
      // is not rebuilt. Because the bound post object itself is changed, a later rebind shows the
      // same state.
      holder.vPostSectionPraise.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          maidian_YN_COMMUNITY_SECTION_DT_FLR_C(4);
          if (TextUtils.equals(post.getHasPraise(), "Y")) {
            if (ConfigManager.isLogined()) {
              post.setHasPraise("N");
              post.setPraise(StringUtil.plusOrReduceOne(post.getPraise(), false));
              holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
              holder.vPostSectionPraise.setText(post.getPraise());
              canclePostsPraise(post.getId(), post.getForumCode());
            } else {
              // While logged out, no request is sent; the tapped post is saved into the
              // click-state fields and login is opened.
              mClickCurrentPostId = post.getId();
              mClickCurrentForumCode = post.getForumCode();
              mClickCurrentPosition = position;
              PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
            }
          } else {
            if (ConfigManager.isLogined()) {

              post.setHasPraise("Y");
              post.setPraise(StringUtil.plusOrReduceOne(post.getPraise(), true));
              holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
              holder.vPostSectionPraise.setText(post.getPraise());

              addPostsPraise(post.getId(), post.getForumCode(), false, false, position);
            } else {
              mClickCurrentPostId = post.getId();
              mClickCurrentForumCode = post.getForumCode();
              mClickCurrentPosition = position;
              PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
            }
          }
        }
      });
      // Stays null when the post has no author and is passed to jumpPersonal as it is.
      String uid = null;
      if (authorInfo != null) {
        uid = authorInfo.getUid();
      }
      final String tmpUid = uid;
      holder.vPostHeadImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          jumpPersonal(tmpUid);
        }
      });
      holder.vPostName.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          jumpPersonal(tmpUid);
        }
      });
      // Title and content clicks go through jumpToPostsDetail, which adds the mFormPosition event;
      // the whole-row click below starts the detail activity directly.
      holder.vPostTitle.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          mDetailCurrentPosition = position;
          jumpToPostsDetail(post.getId());
        }
      });
      holder.vPostContent.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          mDetailCurrentPosition = position;
          jumpToPostsDetail(post.getId());
        }
      });
    }
    // Attached even when the post is null; it reads the post id from mList at click time instead
    // of using the bound post.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        maidian_YN_COMMUNITY_SECTION_DT_FLR_C(2);
        mDetailCurrentPosition = position;

        Intent intent = new Intent(mContext, PostsDetailActivity.class);
        intent.putExtra("postId", mList.get(position).getId());
        mContext.startActivity(intent);
      }
    });

    return convertView;
  }

	/**
	 * Sends one event carrying section id and name, tab id and title, and POS_ID. In this class,
	 * POS_ID is 1 for avatar or name, 2 for opening detail and 4 for praise.
	 */
	private void maidian_YN_COMMUNITY_SECTION_DT_FLR_C(int POS_ID) {
		CommunitUtil.MobclickAgentEvent(mContext,"YN_COMMUNITY_SECTION_DT_FLR_C","3",new Object[] {"SECTION_ID",forumCode,"SECTION_NM",forumName,"TAB_ID",tabPosition,"TAB_NM",((ForumHomeActivity)mActivity).getTitleByPosition(tabPosition),"POS_ID",POS_ID});
		
	}

	/**
	 * Sends the click event chosen by mFormPosition, then the POS_ID 2 event, then opens
	 * PostsDetailActivity with the post id under the "postId" extra.
	 */
	private void jumpToPostsDetail(String postsId) {
	    switch (mFormPosition) {
	    case 1:
	    	CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(),"Cmny_FashionTrend_Post_Click");
	    	break;
	    case 2:
	    	CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(),"Cmny_SNK_Post_Click");
	    	break;
	    case 3:
	    	CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(),"Cmny_FashionGoods_Post_Click");
		    break;
	    case 4:
	    	CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(),"Cmny_FashionGuys_Post_Click");
		    break;
	    }
	    maidian_YN_COMMUNITY_SECTION_DT_FLR_C(2);
		// The intent is built with the application context but started from mContext, the hosting
		// activity.
		Intent i = new Intent(CommunityApplication.getContext(), PostsDetailActivity.class);
		i.putExtra("postId", postsId);
		mContext.startActivity(i);
	}

	/**
	 * Logs POS_ID 1 and opens the user center; mContext must be a FragmentActivity for the cast.
	 */
	private void jumpPersonal(String uid) {
		maidian_YN_COMMUNITY_SECTION_DT_FLR_C(1);
		ConfigManager.jumpToUserCenter((FragmentActivity)mContext, uid);
	}

	/**
	 * Runs the add-praise service call in onInBackground through HttpTaskRequest. The list is
	 * rebuilt only when isNeedUpdateList is true, which the praise click in this class never
	 * passes.
	 */
	public void addPostsPraise(final String postId, final String forumCode, final boolean isNeedUpdateList, final boolean isAdd, final int position) {
		new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {
			@Override
			public RrtMsg onInBackground(Object... params) {
				return  ServerApiProvider.getCommunityHomeService().addPostsPraise(postId,forumCode);
			}

			@Override
			public void onResultSuccess(RrtMsg msg) {
				if(isNeedUpdateList){
					// The position was fixed when the request started, so it must still index the
					// same post when the result arrives.
					PostList.Post post = mList.get(position);
                    // Builds a replacement post from the listed fields, with the praise count
                    // moved by isAdd and hasPraise set to "Y"; Post fields not copied here keep
                    // their defaults in the replacement.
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
					// Removing and reinserting at the same index keeps list order, and
					// notifyDataSetChanged redraws the rows from the replacement.
					mList.remove(position);
					mList.add(position, tempPost);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onResultFail(RrtMsg msg) {

			}
		}).build().execute();
	}
	
	/**
	 * Sends the cancel-praise call in the background; both result handlers are empty, because the
	 * click already updated the post and the row.
	 */
	private void canclePostsPraise(final String postId, final String forumCode) {
		new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
			@Override
			public RrtMsg onInBackground(Object... params) {
				return  ServerApiProvider.getCommunityHomeService().canclePostsPraise(postId,forumCode);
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
	 * Holds one row's child views. The three image-view groups and imgRowContainer1 to
	 * imgRowContainer3 are handed together to PostsItemImgShowUtil.
	 */
	private class ViewHolder {
		LinearLayout rootView;
		View nullView;
		AutoLoadImager vPostHeadImage;
		TextView vPostName;
		TextView vPostTime;
		TextView vPostSticky;
		EmojiconTextView vPostTitle;
		EmojiconTextView vPostContent;
		LinearLayout vPostContentImageCountLayout;
		
		AutoLoadImager vPostContentImageFirst;
		AutoLoadImager vPostContentImageSecond;
		AutoLoadImager vPostContentImageThird;
		
		AutoLoadImager vPostContentImageFirst1;
		AutoLoadImager vPostContentImageSecond1;
		AutoLoadImager vPostContentImageThird1;
		
		AutoLoadImager vPostContentImageFirst2;
		AutoLoadImager vPostContentImageSecond2;
		AutoLoadImager vPostContentImageThird2;
		
		TextView vPostSectionComment;
		TextView vPostSectionPraise;

		LinearLayout imgRowContainer1, imgRowContainer2, imgRowContainer3;
		
		PostsVoteItemView postsVoteItemView;
	}
	
	
}
