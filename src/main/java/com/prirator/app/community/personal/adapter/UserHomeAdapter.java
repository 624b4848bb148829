/*
 * Drives a RecyclerView for a user's home page: position 0 is a profile header, positions 1 to
 * mPostListSize are posts, and the last position is a "no more" footer. Pages of posts are
 * appended through addPostList, and the cached mPostListSize sets the item count, view types and
 * every notify range, so it must follow each change to mPostList. Binding a post fills in the
 * author, time, title, text, images, forum, counts and click targets. Tapping praise while logged
 * in flips the post's local praise state and count at once, then sends an add or cancel request.
 * Tapping it while logged out stores the post id and forum code and jumps to login, and the next
 * bind of that post marks it praised locally.
 */
package com.prirator.app.community.personal.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.facebook.drawee.drawable.ScalingUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.home.PostsItemImgShowUtil;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.model.UserInfo;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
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

@SuppressWarnings("deprecation")
public class UserHomeAdapter extends RecyclerView.Adapter<UserHomeAdapter.ViewHolder> {

	/**
	 * View type codes returned by getItemViewType and passed to the ViewHolder constructor, which
	 * uses them to choose the views it looks up.
	 */
	private final static int HEADER = 0;
	private final static int NORMAL = 1;
	private final static int NO_MORE = 2;

	private FragmentActivity mActivity;
	private UserInfo mUserInfo;
	private List<PostList.Post> mPostList;
	/**
	 * Cached size of mPostList that every position calculation reads instead of mPostList.size(),
	 * so addPostList and clearPostList reset it after each change.
	 */
	private int mPostListSize ;
	/**
	 * Footer flag; the footer text shows only when this is true and at least one post is loaded.
	 */
	private boolean mIsShowNoMore;
	
	/**
	 * Post id and forum code of a praise tapped while logged out, set just before the jump to
	 * login and cleared when onBindViewHolder binds the matching post.
	 */
	private String mClickCurrentPostId;
	private String mPraiseCurrentForumCode;

	/**
	 * Keys compared with Block.getTemplateKey() to tell text blocks from image blocks; any other
	 * key is ignored.
	 */
	private static final String TEMPLATEKEY_TEXT = "text";
	private static final String TEMPLATEKEY_IMAGE = "image";

	/**
	 * A null PostList, null data or null list leaves mPostList null and the size 0, so only the
	 * header and footer are shown (an item count of 2).
	 */
	public UserHomeAdapter(FragmentActivity mActivity, UserInfo userInfo,
			PostList mPostLists) {
		super();
		this.mActivity = mActivity;
		this.mUserInfo = userInfo;
		if(mPostLists != null){
			PostList.PostListData data = mPostLists.getData();
			if(data != null){
				mPostList = data.getList();
				if(mPostList!=null)
					mPostListSize = mPostList.size();
			}
		}
	}
	
	public void setUserInfo(UserInfo userInfo){
		this.mUserInfo = userInfo;
		// The header is always at adapter position 0.
		notifyItemChanged(0);
	}
	
	/**
	 * The insert start assumes 10 posts per page plus one header row: page 2 starts at (2-1)*10+1
	 * = 11, right after the header and posts 1 to 10. The count is the growth in size, so going
	 * from 10 to 16 posts gives 6. A null postList still notifies, with a count of 0.
	 */
	public void addPostList(PostList postList, int page){
		int oldSize = mPostListSize;
		if(postList != null){
			try {
				PostList.PostListData data = postList.getData();
				if(data != null){
					// Created here when the constructor got no list, so the first page can be
					// appended.
					if(mPostList == null)
						mPostList = new ArrayList<PostList.Post>();
					try {
						// Any failure from addAll is swallowed, so the size stays as it was and
						// this page notifies 0 inserted items.
						mPostList.addAll(data.getList());
					} catch (Throwable e) {
					}
				}
				if (mPostList != null) {
					mPostListSize = mPostList.size();
				}
			} catch (Throwable e) {
			}
		} 
		notifyItemRangeInserted((page - 1) * 10 + 1, mPostListSize - oldSize);
	}

	public void updatePostsList(){
		// Rebinds only the post rows, 1 through mPostListSize, and leaves the header and footer
		// alone.
		notifyItemRangeChanged(1, mPostListSize);
	}
	
	public int getListSize() {
		return mPostListSize;
	}
	
	public void clearPostList(){
		// If no list was ever created, nothing is cleared or notified.
		if(mPostList != null){
			mPostList.clear();
			mPostListSize = mPostList.size();
			notifyDataSetChanged();
		}
	}

	public void showNoMore(boolean isShow){
		this.mIsShowNoMore = isShow;
		// The footer sits at mPostListSize + 1, the same index getItemViewType gives NO_MORE.
		notifyItemChanged(mPostListSize+1);
	}
	
	public String getClickCurrentPostId() {
		return mClickCurrentPostId;
	}

	public void setClickCurrentPostId(String mClickCurrentPostId) {
		this.mClickCurrentPostId = mClickCurrentPostId;
	}
	
	public String getPraiseCurrentForumCode() {
		return mPraiseCurrentForumCode;
	}

	public void setPraiseCurrentForumCode(String mPraiseCurrentForumCode) {
		this.mPraiseCurrentForumCode = mPraiseCurrentForumCode;
	}

	/**
	 * One holder class serves all three view types. The constructor looks up only the views for
	 * its type and leaves the rest null, so binding code must touch only the fields that match
	 * holder.getItemViewType().
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		
		AutoLoadImager vHeadbg;
		AutoLoadImager vHeadIcon;
		EmojiconTextView vUserName;
		EmojiconTextView vUserSignture;
		
		private TextView vNoMore;
		
		LinearLayout vTotalLayout;
		AutoLoadImager vPostHeadImage;// 帖子主人头像
		EmojiconTextView vPostName;// 主人昵称
		TextView vPostTime;// 发布时间
		EmojiconTextView vPostTitle;// 帖子标题
		EmojiconTextView vPostContent;// 帖子内容文字
		LinearLayout vPostContentImageCountLayout;
		/**
		 * Three rows of three image views. Along with the row containers, they are handed to
		 * PostsItemImgShowUtil.setImgList as one array per row.
		 */
		AutoLoadImager vPostContentImageFirst1, vPostContentImageFirst2,
				vPostContentImageFirst3;
		AutoLoadImager vPostContentImageSecond1, vPostContentImageSecond2,
				vPostContentImageSecond3;
		AutoLoadImager vPostContentImageThird1, vPostContentImageThird2,
				vPostContentImageThird3;

		TextView vPostSectionName;// 版块名
		TextView vPostSectionComment;// 评论数
		TextView vPostSectionPraise;// 赞数
		PostsVoteItemView postsVoteItemView;

		LinearLayout imgRowContainer1, imgRowContainer2, imgRowContainer3;

		public ViewHolder(View itemView, int type) {
			super(itemView);
			if(type == HEADER){
				vHeadbg = (AutoLoadImager) itemView.findViewById(R.id.user_home_head_bg);
				vHeadIcon = (AutoLoadImager) itemView.findViewById(R.id.user_home_head);
				vUserName = (EmojiconTextView) itemView.findViewById(R.id.user_home_head_name);
				vUserSignture = (EmojiconTextView) itemView.findViewById(R.id.user_home_head_desc);
			}else if(type == NO_MORE){
				vNoMore = (TextView) itemView.findViewById(R.id.view_list_footer_no_more);
			} else {
				vTotalLayout = (LinearLayout) itemView.findViewById(R.id.post_content_total_layout);
				vPostHeadImage = (AutoLoadImager) itemView
						.findViewById(R.id.postslist_item_head);
				vPostName = (EmojiconTextView) itemView
						.findViewById(R.id.postslist_item_name);
				vPostTime = (TextView) itemView
						.findViewById(R.id.postslist_item_time);
				vPostTitle = (EmojiconTextView) itemView
						.findViewById(R.id.postslist_item_posts_title);
				vPostContent = (EmojiconTextView) itemView
						.findViewById(R.id.postslist_item_posts_content);
				vPostContentImageCountLayout = (LinearLayout) itemView
						.findViewById(R.id.postslist_item_content_piccount_layout);
				vPostContentImageFirst1 = (AutoLoadImager) itemView
						.findViewById(R.id.postslist_item_content_pic_one);
				vPostContentImageSecond1 = (AutoLoadImager) itemView
						.findViewById(R.id.postslist_item_content_pic_two);
				vPostContentImageThird1 = (AutoLoadImager) itemView
						.findViewById(R.id.postslist_item_content_pic_three);
				vPostSectionName = (TextView) itemView
						.findViewById(R.id.postslist_item_section_name);
				vPostSectionComment = (TextView) itemView
						.findViewById(R.id.postslist_item_section_comment);
				vPostSectionPraise = (TextView) itemView
						.findViewById(R.id.postslist_item_section_praise);
				postsVoteItemView = (PostsVoteItemView) itemView.findViewById(R.id.postslist_item_posts_postsVoteItem);
				
				vPostContentImageFirst2 = (AutoLoadImager) itemView
						.findViewById(R.id.postslist_item_content_pic_one2);
				vPostContentImageSecond2 = (AutoLoadImager) itemView
						.findViewById(R.id.postslist_item_content_pic_two2);
				vPostContentImageThird2 = (AutoLoadImager) itemView
						.findViewById(R.id.postslist_item_content_pic_three2);
				vPostContentImageFirst3 = (AutoLoadImager) itemView
						.findViewById(R.id.postslist_item_content_pic_one3);
				vPostContentImageSecond3 = (AutoLoadImager) itemView
						.findViewById(R.id.postslist_item_content_pic_two3);
				vPostContentImageThird3 = (AutoLoadImager) itemView
						.findViewById(R.id.postslist_item_content_pic_three3);

				imgRowContainer1 = (LinearLayout) itemView
						.findViewById(R.id.postslist_item_content_pic_layout);
				imgRowContainer2 = (LinearLayout) itemView
						.findViewById(R.id.postslist_item_content_pic_layout2);
				imgRowContainer3 = (LinearLayout) itemView
						.findViewById(R.id.postslist_item_content_pic_layout3);
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each layout is inflated with attachToRoot false, so it picks up the parent's layout
		// params and RecyclerView still attaches it itself.
		ViewHolder holder = null;
		if(viewType == NO_MORE){
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false);
			holder = new ViewHolder(v, NO_MORE);
		}else if (viewType == HEADER) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user_home_list_head, parent, false);
			holder = new ViewHolder(v, HEADER);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_community_home_postslist, parent, false);
			holder = new ViewHolder(v, NORMAL);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		if(holder.getItemViewType() == HEADER){
			// Placeholders are set before any data check, so a recycled header, or one with no
			// user data, shows the default background and circular icon. The background is then
			// requested at screen width by 300, and the icon at screen width on both sides.
			holder.vHeadbg.setPlaceholderFailImageWithScaleType(R.drawable.community_user_home_head_def, ScalingUtils.ScaleType.FIT_XY);
			holder.vHeadIcon.setImageResUrlAsCircle(R.drawable.community_head_def);
			if(mUserInfo != null && mUserInfo.getData() != null){
				UserInfo.UserInfoData userInfoData = mUserInfo.getData();
				if(userInfoData != null){
					holder.vHeadbg.setImageUrl(ImageUrlUtil.getImageUrl(userInfoData.getBackgroundImage(), CommunityApplication.SCREEN_W, 300));
					holder.vHeadIcon.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(userInfoData.getHeadIco(), CommunityApplication.SCREEN_W, CommunityApplication.SCREEN_W), ScalingUtils.ScaleType.FIT_XY);
					
					// INVISIBLE rather than GONE keeps the header's layout the same when the name
					// or signature is empty.
					if(!TextUtils.isEmpty(userInfoData.getNickName())) {
						holder.vUserName.setVisibility(View.VISIBLE);
						holder.vUserName.setText(userInfoData.getNickName());
					} else {
						holder.vUserName.setVisibility(View.INVISIBLE);
					}
					
					if(!TextUtils.isEmpty(userInfoData.getSignature())) {
						holder.vUserSignture.setVisibility(View.VISIBLE);
						holder.vUserSignture.setText(userInfoData.getSignature());
					} else {
						holder.vUserSignture.setVisibility(View.INVISIBLE);
					}
				}
			}
		}else if(holder.getItemViewType() == NO_MORE){
			// Hidden when the list is empty, even if showNoMore(true) was called.
			holder.vNoMore.setVisibility(mIsShowNoMore && mPostListSize > 0 ? View.VISIBLE : View.GONE);
		} else if (mPostList == null || mPostListSize <= 0) {
			return;
		} else {
			// The header takes position 0, so position 1 maps to post index 0.
			final PostList.Post post = mPostList.get(position - 1);
			// Holders are recycled, so the white card background is set again on every bind.
			holder.vTotalLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
			if (post != null) {
				PostList.AuthorInfo authorInfo = post.getAuthorInfo();
				// The default head image is set first so it stays if the author or the icon URL is
				// missing.
				holder.vPostHeadImage.setImageWithPlaceholderImage(R.drawable.community_head_def);
				if (authorInfo != null) {
					holder.vPostHeadImage.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(authorInfo.getHeadIcon()));
					holder.vPostName.setText(StringUtil.decodeContent(authorInfo.getName()));
				} else {
					holder.vPostHeadImage.setImageUrlAsCircle(null);
					holder.vPostName.setText("");
				}
				
				holder.vPostTime.setText(TimeUtil.getPostFormatTime(post
						.getCreateTime()));
 
				// Records whether a title is shown, for the fallback further down that moves text
				// into the title slot.
				boolean isExistTitle=false;
				String tmpContent=null;
				if (!TextUtils.isEmpty(post.getPostsTitle())) {
					holder.vPostTitle.setText(StringUtil
							.decodeContent(post.getPostsTitle()));
					holder.vPostTitle.setVisibility(View.VISIBLE);
					isExistTitle=true;
				} else {
					holder.vPostTitle.setVisibility(View.GONE);
				}
	
				// Each text block overwrites the content view and tmpContent, so the last text
				// block wins. Image blocks are collected in their original order.
				if (post.getBlocks() != null) {
					int imageCount = 0;
					boolean isExistText = false, isExistImage = false;
					List<PostList.Block> imgList= new ArrayList<PostList.Block>();
					for (int i = 0; i < post.getBlocks().size(); i++) {
						PostList.Block block = post.getBlocks().get(i);
						if (TextUtils.equals(block.getTemplateKey(),TEMPLATEKEY_TEXT)) {
							isExistText = true;
							tmpContent = StringUtil.decodeContent(block.getContentData()) ;
							holder.vPostContent.setText(tmpContent);
						}
						if (TextUtils.equals(block.getTemplateKey(),TEMPLATEKEY_IMAGE)) {
							isExistImage = true;
							imageCount++;
							imgList.add(block);
						} 
					}
					if (isExistText) {
						holder.vPostContent.setVisibility(View.VISIBLE);
					} else {
						holder.vPostContent.setVisibility(View.GONE);
					} 
					//无标题但有文本时，把文本内容显示在标题位置
					if (!isExistTitle && isExistText && !TextUtils.isEmpty(tmpContent)){
						holder.vPostTitle.setVisibility(View.VISIBLE);
						holder.vPostContent.setVisibility(View.GONE);
						holder.vPostTitle.setText(tmpContent);
					}
					// The picture area is shown only when at least one image block exists.
					holder.vPostContentImageCountLayout
							.setVisibility(isExistImage ? View.VISIBLE
									: View.GONE); 
					// Passes the collected image blocks with all nine image views and three row
					// containers; filling and hiding them is left to PostsItemImgShowUtil.
					PostsItemImgShowUtil.setImgList(imgList, 
							 new AutoLoadImager[]{holder.vPostContentImageFirst1,holder.vPostContentImageSecond1,holder.vPostContentImageThird1}, 
							 new AutoLoadImager[]{holder.vPostContentImageFirst2,holder.vPostContentImageSecond2,holder.vPostContentImageThird2}, 
							 new AutoLoadImager[]{holder.vPostContentImageFirst3,holder.vPostContentImageSecond3,holder.vPostContentImageThird3}, 
							 new LinearLayout[]{holder.imgRowContainer1,holder.imgRowContainer2,holder.imgRowContainer3});
					 
				} else {
					// A post with no block list shows neither body text nor images, though a title
					// may still show.
					holder.vPostContent.setVisibility(View.GONE);
					holder.vPostContentImageCountLayout.setVisibility(View.GONE);
				}
	
				// The forum name view is hidden when the name is empty, so it also has no click
				// target for jumpToForum.
				if (TextUtils.isEmpty(post.getForumName())) {
					holder.vPostSectionName.setVisibility(View.GONE);
				} else {
					holder.vPostSectionName.setVisibility(View.VISIBLE);
					holder.vPostSectionName.setText(post.getForumName());
				}
	
				holder.vPostSectionComment.setText(StringUtil.formatCount(post
						.getComment()));
	
				// The praise icon reflects getHasPraise() equal to "Y", but only when logged in;
				// when logged out this step is skipped.
				if (ConfigManager.isLogined()) {
					if (TextUtils.equals(post.getHasPraise(), "Y")) {
						holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
					} else {
						holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
					}
				}
	
				holder.vPostSectionPraise.setText(StringUtil.formatCount(post
						.getPraise()));
	
				// Applies a praise tapped while logged out: the matching post is set to "Y", its
				// count goes up by one, and both pending fields are cleared so this happens once.
				// Only the local model and view change here.
				if ( !TextUtils.isEmpty(mClickCurrentPostId)
						&& TextUtils.equals(mClickCurrentPostId, post.getId())) {
					post.setHasPraise("Y");
					post.setPraise(StringUtil
							.plusOrReduceOne(post.getPraise(),true));
					holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
					holder.vPostSectionPraise.setText(post.getPraise());
					mClickCurrentPostId = null;
					mPraiseCurrentForumCode = null;
				}
	
				// The listener captures the final post and holder. When logged in, it flips
				// hasPraise and moves the count by one before the request is sent. When logged
				// out, it stores the pending id and forum code and jumps to login without changing
				// the post.
				holder.vPostSectionPraise
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (TextUtils.equals(post.getHasPraise(), "Y")) {
									if (ConfigManager.isLogined()) {
										post.setHasPraise("N");
										post.setPraise(StringUtil
												.plusOrReduceOne(post.getPraise(),false));
										holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(
												R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
										holder.vPostSectionPraise.setText(post.getPraise());
										canclePostsPraise(post.getId(),post.getForumCode());
									} else {
										mClickCurrentPostId = post.getId();
										mPraiseCurrentForumCode = post.getForumCode();

										PlatformCenterImpl.getInstance().getConfigExchanger()
												.jumpToLogin();
									}
								} else {
									if (ConfigManager.isLogined()) {
										post.setHasPraise("Y");
										post.setPraise(StringUtil
												.plusOrReduceOne(post.getPraise(),true));
										holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(
												R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
										holder.vPostSectionPraise.setText(post.getPraise());
										addPostsPraise(post.getId(),post.getForumCode());
									} else {
										mClickCurrentPostId = post.getId();
										mPraiseCurrentForumCode = post.getForumCode();
										PlatformCenterImpl.getInstance().getConfigExchanger()
												.jumpToLogin();
									}
								}
							}
						});
	
	
				@SuppressWarnings("unused")
				String uid = null;
				if (authorInfo != null) {
					uid = authorInfo.getUid();
				} 
	
				// The vote view gets the whole post and works out its own display.
				holder.postsVoteItemView.setData(post);
 
				// The title, body text, comment count and whole card all open the post detail page
				// for this post's id.
				holder.vPostTitle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							jumpToPostsDetail(post.getId());
						}
					});
				
				holder.vPostContent.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						jumpToPostsDetail(post.getId());
					}
				});
				
				holder.vPostSectionComment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) { 
						jumpToPostsDetail(post.getId());
					}
				});
				
				holder.vTotalLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpToPostsDetail(post.getId());
					}
				});
				
				// The forum name opens that forum's home page, passing the post's forum code.
				holder.vPostSectionName.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							jumpToForum(post.getForumCode());
						}
					});
			}
		}
	}

	/**
	 * Sends the praise through HttpTaskRequest: onInBackground calls the community home service
	 * and returns its RrtMsg. Both result callbacks are empty, so the local praise change stays
	 * whatever the server returns.
	 */
	private void addPostsPraise(final String postId, final String forumCode) {
		new HttpTaskRequest.Builder(CommunityApplication.getContext())
		.setTaskListener(new AHttpTaskListener<RrtMsg>() {

			@Override
			public RrtMsg onInBackground(Object... arg0) {
				RrtMsg result = ServerApiProvider.getCommunityHomeService()
						.addPostsPraise(postId,forumCode);
				return result;
			}

			@Override
			public void onResultSuccess(RrtMsg rrtMsg) {

			}

			@Override
			public void onResultFail(RrtMsg rrtMsg) {
			}

		}).build().execute();
	}

	/**
	 * Mirrors addPostsPraise for removing a praise, with the same empty result callbacks.
	 */
	private void canclePostsPraise(final String postId, final String forumCode) {
		new HttpTaskRequest.Builder(CommunityApplication.getContext())
		.setTaskListener(new AHttpTaskListener<RrtMsg>() {

			@Override
			public RrtMsg onInBackground(Object... arg0) {
				RrtMsg result = ServerApiProvider.getCommunityHomeService()
						.canclePostsPraise(postId,forumCode);
				return result;
			}

			@Override
			public void onResultSuccess(RrtMsg rrtMsg) {

			}

			@Override
			public void onResultFail(RrtMsg rrtMsg) {
			}

		}).build().execute();
	}

	/**
	 * The forum code travels in the "forum_id" extra.
	 */
	private void jumpToForum(String forumId) {
		Intent i = new Intent(mActivity, ForumHomeActivity.class);
		i.putExtra("forum_id", forumId);
		mActivity.startActivity(i);
	}

	/**
	 * The post id travels in the "postId" extra that PostsDetailActivity is started with.
	 */
	private void jumpToPostsDetail(String postId) {
		Intent i = new Intent(mActivity, PostsDetailActivity.class);
		i.putExtra("postId", postId);
		mActivity.startActivity(i);
	}

	@SuppressWarnings("unused")
	private void jumpPersonal(String uid) {
		ConfigManager.jumpToUserCenter(mActivity, uid);
	}
	
	@Override
	public int getItemCount() {
		// One header, plus the posts, plus one footer; an empty list gives 2.
		return mPostListSize + 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// For example, with 3 posts, position 0 is HEADER, positions 1 to 3 are NORMAL and
		// position 4 is NO_MORE.
		return position == 0 ? HEADER : (position == (mPostListSize + 1) ? NO_MORE : NORMAL);
	}


}
