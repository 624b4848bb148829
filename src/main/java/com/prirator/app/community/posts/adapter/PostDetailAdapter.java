/*
 * Drives the post detail RecyclerView: position 0 is the post header, the middle positions are
 * comments from mCommentList, and the last position is a footer. The owning screen feeds it
 * through setPostsData, setCommentData and appendListCommentData, and listens through five
 * callback interfaces. The header shows the author, title, blocks, vote and praise heads. Each
 * comment row merges its reply-to prefix and text blocks into one line, with its images below.
 * Delete and report actions run HTTP tasks, and votes go to PostsDetailActivity; each of these
 * except delete first sends logged-out users to the host login.
 */
package com.prirator.app.community.posts.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.R;
import com.prirator.app.community.home.PostsItemImgShowUtil;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.model.ShareInfo;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.praise.ui.CommunityPraiseAtivity;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.serviceapi.model.Comment;
import com.prirator.app.community.serviceapi.model.PostsInfo;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtil;
import com.prirator.app.community.util.TimeUtil;
import com.prirator.app.community.widget.AutoLoadImager;
import com.yongchun.library.view.ImagePreviewNoCheckActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情列表: 第一项是帖子(楼主、内容、投票、点赞的人), 之后是评论, 最后是"没有更多"
 */
public class PostDetailAdapter extends RecyclerView.Adapter<PostDetailAdapter.ViewHolder> {

    /**
     * HEADER and FOOTER sit at fixed positions, 0 and the last, and COMMENT fills every position
     * between them.
     */
    private static final int HEADER = 0;
    private static final int COMMENT = 1;
    private static final int FOOTER = 2;

    /**
     * Block keys are compared exactly; a block with any other key is not rendered.
     */
    private static final String TEMPLATEKEY_TEXT = "text";
    private static final String TEMPLATEKEY_IMAGE = "image";
    /**
     * At most six praise heads are shown, so ten praising users still show six heads.
     */
    private static final int MAX_PRAISE_HEADS = 6;

    private final Context mContext;
    /**
     * Null until setPostsData is called; until then the header stays invisible and the comment
     * host tags stay hidden.
     */
    private PostsInfo.Data mPostsData;
    /**
     * Ordered and de-duplicated by comment id; the comment at index i is shown at adapter position
     * i+1.
     */
    private final List<Comment.CommentItem> mCommentList = new ArrayList<>();
    private String mPostId;
    private boolean isOnlyLookHost = false;
    private boolean isLoadAllData = false;
    /**
     * Set once the delete request succeeds and read through isDelPost.
     */
    private boolean isDelPost = false;
    /**
     * Remembers a report tapped while logged out, so the report can resume after login through
     * refreshReportView.
     */
    private boolean isClickReportTv = false;
    /**
     * Guards onPageFinished so it fires only on the first header bind that has post data.
     */
    private boolean isPageFinished = false;
    /**
     * Net comment change: each setChangeCommentCountPlusOne adds one and each successful delete
     * subtracts one, so two new comments and one delete give 1.
     */
    private int changeCommentCount = 0;
    /**
     * Index of the selected vote option, or -1 for none. It is kept across rebinds so the tick
     * survives notifyItemChanged(0).
     */
    private int mCheckedVoteOption = -1;
    /**
     * Share payload, filled from the post's title, first text block and first image whenever
     * setPostsData runs.
     */
    private final ShareInfo mShareInfo = new ShareInfo();

    private OnReplyCommentListener mOnReplyCommentListener;
    private OnPageFinishedListener mOnPageFinishedListener;
    private OnHeadClickViewListener mOnHeadClickListener;
    private OnDelCommentListener mOnDelCommentListener;
    private OnHideKeyboradListener mOnHideKeyboradListener;

    public interface OnReplyCommentListener {
        void onClick(Comment.CommentItem item);
    }

    public interface OnPageFinishedListener {
        void onPageFinished();
    }

    public interface OnHeadClickViewListener {
        void onHeadClick();
    }

    public interface OnDelCommentListener {
        void onDelSuccess(int count);
    }

    public interface OnHideKeyboradListener {
        void hideKeyborad();
    }

    public PostDetailAdapter(Context context) {
        // The context also serves as the share context and as the Activity that a post delete
        // finishes or that receives vote calls.
        mContext = context;
        mShareInfo.setContext(context);
    }

    public void setOnReplyCommentListener(OnReplyCommentListener listener) {
        mOnReplyCommentListener = listener;
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        mOnPageFinishedListener = listener;
    }

    public void setOnHeadClickListener(OnHeadClickViewListener listener) {
        mOnHeadClickListener = listener;
    }

    public void setOnDelCommentListener(OnDelCommentListener listener) {
        mOnDelCommentListener = listener;
    }

    public void setOnHideKeyboradListener(OnHideKeyboradListener listener) {
        mOnHideKeyboradListener = listener;
    }

    public void setOnlyLookHost(boolean onlyLookHost) {
        isOnlyLookHost = onlyLookHost;
    }

    public void setPostId(String postId) {
        mPostId = postId;
    }

    /**
     * 设置帖子内容
     */
    public void setPostsData(PostsInfo.Data postsData) {
        mPostsData = postsData;
        // The share fields are refreshed on every call. The subtitle is "" when the post has no
        // text block, and the image is null when it has no image.
        mShareInfo.setTitle(postsData.getPostsTitle());
        mShareInfo.setSubtitle(getFirstText(postsData.getBlocks()));
        mShareInfo.setImgurl(getFirstImage(postsData.getBlocks()));
        // Only position 0 is rebound; the comment rows are left as they are.
        notifyItemChanged(0);
    }

    /**
     * 点赞或取消点赞后更新点赞的人
     */
    public void updateZanUserImg(PostsInfo.Data postsData) {
        // Replaces the post data without touching the share info, because only the praise part
        // changed.
        mPostsData = postsData;
        notifyItemChanged(0);
    }

    /**
     * 第一页评论
     */
    public void setCommentData(Comment.CommentData data) {
        // Clearing first makes this a full replacement, so the de-duplication in appendComments
        // only drops repeats within this page.
        mCommentList.clear();
        appendComments(data);
        notifyDataSetChanged();
    }

    /**
     * 加载更多或新发的评论, 已有的不重复添加
     */
    public void appendListCommentData(Comment.CommentData data) {
        // Ids already present are skipped, so a comment that was added earlier and comes back in
        // the next page appears only once.
        appendComments(data);
        notifyDataSetChanged();
    }

    private void appendComments(Comment.CommentData data) {
        // Null data or a null list is a no-op that leaves the current list untouched.
        if (data == null || data.getList() == null) {
            return;
        }
        for (Comment.CommentItem item : data.getList()) {
            if (!containsComment(item.getId())) {
                mCommentList.add(item);
            }
        }
    }

    /**
     * A linear scan, so appending m items to n existing ones costs about n×m comparisons.
     * TextUtils.equals treats two null ids as equal.
     */
    private boolean containsComment(String id) {
        for (Comment.CommentItem item : mCommentList) {
            if (TextUtils.equals(item.getId(), id)) {
                return true;
            }
        }
        return false;
    }

    public int getCommentListSize() {
        return mCommentList.size();
    }

    /**
     * 评论已全部加载, 列表底部显示"没有更多"
     */
    public void setLoadAllData(boolean loadAllData) {
        isLoadAllData = loadAllData;
        // The footer is always at getItemCount()-1; for example, three comments give five items
        // and put the footer at position 4.
        notifyItemChanged(getItemCount() - 1);
    }

    public boolean isDelPost() {
        return isDelPost;
    }

    public int getChangeCommentCount() {
        return changeCommentCount;
    }

    public void setChangeCommentCountPlusOne() {
        changeCommentCount++;
    }

    public ShareInfo getShareInfo() {
        return mShareInfo;
    }

    /**
     * 未登录时点了举报, 登录后继续
     */
    public boolean isClickReportTv() {
        return isClickReportTv;
    }

    public void setClickReportTv(boolean clickReportTv) {
        isClickReportTv = clickReportTv;
    }

    /**
     * 登录后举报帖子
     */
    public void refreshReportView() {
        // Sends the report right away, then rebinds the header so the report and delete buttons
        // reflect the new login state.
        exeReportTask();
        notifyItemChanged(0);
    }

    /**
     * 登录状态改变后刷新评论(自己的评论可删除)
     */
    public void refreshCommentView() {
        // A full rebind recomputes each comment's delete button from the current login.
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the start of a user drag hides the keyboard; settling and idle states do
                // not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mOnHideKeyboradListener != null) {
                    mOnHideKeyboradListener.hideKeyborad();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds two for the header and footer, so with no comments the list holds just those two
        // items.
        return mCommentList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        }
        // With zero comments, position 1 is the footer.
        return position == getItemCount() - 1 ? FOOTER : COMMENT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            return new ViewHolder(inflater.inflate(R.layout.item_post_detail_header, parent, false), viewType);
        } else if (viewType == FOOTER) {
            return new ViewHolder(inflater.inflate(R.layout.view_list_footer, parent, false), viewType);
        }
        return new ViewHolder(inflater.inflate(R.layout.item_post_detail_comment, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the holder's own type, which matches the layout it was inflated with.
        int type = holder.getItemViewType();
        if (type == HEADER) {
            bindHeader(holder);
        } else if (type == FOOTER) {
            // "No more" shows only when all pages are loaded and at least one comment exists, so a
            // post without comments shows no footer text.
            holder.vNoMore.setVisibility(isLoadAllData && !mCommentList.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            // Shifted by one because position 0 is the header.
            bindComment(holder, mCommentList.get(position - 1));
        }
    }

    /*----------------------------- 帖子 -----------------------------*/

    private void bindHeader(ViewHolder holder) {
        // The click listener is set before the null check, so header taps work even while the data
        // is still loading.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeadClickListener != null) {
                    mOnHeadClickListener.onHeadClick();
                }
            }
        });
        if (mPostsData == null) {
            // INVISIBLE keeps the header's space reserved, unlike GONE, which would collapse it.
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        final PostsInfo.AuthorInfo author = mPostsData.getAuthorInfo();
        if (author != null) {
            holder.vHead.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(author.getHeadIcon()));
            holder.vName.setText(StringUtil.decodeContent(author.getNickName()));
            View.OnClickListener toAuthor = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigManager.jumpToUserCenter(mContext, author.getUid());
                }
            };
            holder.vHead.setOnClickListener(toAuthor);
            holder.vName.setOnClickListener(toAuthor);
        }
        holder.vTime.setText(TimeUtil.getPostFormatTime(mPostsData.getCreateTime()));
        holder.vForumName.setText(mPostsData.getForumName());
        // An empty or null title hides the title row.
        if (TextUtils.isEmpty(mPostsData.getPostsTitle())) {
            holder.vTitle.setVisibility(View.GONE);
        } else {
            holder.vTitle.setVisibility(View.VISIBLE);
            holder.vTitle.setText(StringUtil.decodeContent(mPostsData.getPostsTitle()));
        }
        fillBlocks(holder.vContentContainer, mPostsData.getBlocks());
        bindVote(holder);
        bindPraise(holder);

        // Your own post shows delete and hides report. Any other post, or any post while logged
        // out, shows report only.
        boolean isSelf = author != null && ConfigManager.isLogined() && ConfigManager.isSelf(author.getUid());
        holder.vDelPost.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        holder.vDelPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exeDelPostTask();
            }
        });
        holder.vReport.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        holder.vReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConfigManager.isLogined()) {
                    exeReportTask();
                } else {
                    isClickReportTv = true;
                    // Relies on the host having set the exchanger in PlatformCenterImpl; the flag
                    // lets the report continue after login.
                    PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin(mContext);
                }
            }
        });

        // Signals the first complete render once; later rebinds do not repeat it.
        if (!isPageFinished) {
            isPageFinished = true;
            if (mOnPageFinishedListener != null) {
                mOnPageFinishedListener.onPageFinished();
            }
        }
    }

    /**
     * 文字与图片块依次放入容器
     */
    private void fillBlocks(LinearLayout container, List<PostList.Block> blocks) {
        // Views are cleared first because a recycled holder still contains the previous item's
        // blocks.
        container.removeAllViews();
        if (blocks == null) {
            return;
        }
        // All image URLs are gathered up front at 1024 size so the viewer can page through every
        // image, while the inline images load at 640.
        final List<String> imgUrls = new ArrayList<>();
        for (PostList.Block block : blocks) {
            if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_IMAGE)) {
                imgUrls.add(ImageUrlUtil.getImageUrl(block.getContentData(), 1024, 1024));
            }
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int imgIndex = 0;
        for (PostList.Block block : blocks) {
            if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_TEXT)) {
                EmojiconTextView text = (EmojiconTextView) inflater.inflate(R.layout.item_post_detail_text_block, container, false);
                text.setText(StringUtil.decodeContent(block.getContentData()));
                container.addView(text);
            } else if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_IMAGE)) {
                AutoLoadImager img = (AutoLoadImager) inflater.inflate(R.layout.item_post_detail_image_block, container, false);
                img.setImageUrl(ImageUrlUtil.getImageUrl(block.getContentData(), 640, 640));
                // The index counts image blocks only: for the blocks text, image, text, image, the
                // second image gets index 1 and opens the viewer there.
                final int index = imgIndex++;
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        browseImages(imgUrls, index);
                    }
                });
                container.addView(img);
            }
        }
    }

    private void browseImages(List<String> imgUrls, int position) {
        // When the platform constant equals 1 and the context is an Activity, the built-in
        // previewer opens. Otherwise a BrowseBigImg event is posted with the URLs as an array and
        // the start index.
        if (IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 1 && mContext instanceof Activity) {
            ImagePreviewNoCheckActivity.startPreview((Activity) mContext, imgUrls, position);
        } else {
            EventBus.getDefault().post(new PostsItemImgShowUtil.BrowseBigImg(imgUrls.toArray(new String[0]), position));
        }
    }

    /**
     * 投票: 进行中且未投过时可选一项投票, 否则显示各项结果
     */
    private void bindVote(ViewHolder holder) {
        // Called only after bindHeader's null check, so mPostsData is non-null here.
        final PostsInfo.VoteInfo voteInfo = mPostsData.getVoteInfo();
        // Clearing first avoids duplicate options left over from a previous bind.
        holder.vVoteContainer.removeAllViews();
        if (voteInfo == null || voteInfo.getOptions() == null || voteInfo.getOptions().isEmpty()) {
            holder.vVoteLayout.setVisibility(View.GONE);
            return;
        }
        holder.vVoteLayout.setVisibility(View.VISIBLE);
        final VoteAdapter voteAdapter = new VoteAdapter(mContext, voteInfo);
        // Voting is allowed only while the deadline is positive and hasVoted is not exactly "Y".
        final boolean canVote = voteInfo.getDeadline() > 0 && !"Y".equals(voteInfo.getHasVoted());
        for (int i = 0; i < voteAdapter.getCount(); i++) {
            // Option rows come from VoteAdapter's getView with no convert view and are added
            // directly to the container.
            final View option = voteAdapter.getView(i, null, holder.vVoteContainer);
            final int position = i;
            CheckBox checkBox = (CheckBox) option.findViewById(R.id.check_box);
            // The check state comes from mCheckedVoteOption, so tapping a row rebinds the header
            // and moves the tick. The box itself ignores clicks, which go through the row.
            checkBox.setChecked(position == mCheckedVoteOption);
            checkBox.setClickable(false);
            if (canVote) {
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single choice: picking option 2 after option 0 simply overwrites the
                        // index with 2.
                        mCheckedVoteOption = position;
                        notifyItemChanged(0);
                    }
                });
            }
            holder.vVoteContainer.addView(option);
        }
        // An ended vote shows the ended text instead of the participant count.
        holder.vVoteStatus.setText(voteInfo.getDeadline() > 0
                ? mContext.getString(R.string.vote_user_num_tips, voteInfo.getCounts())
                : mContext.getString(R.string.vote_has_ended));
        holder.vVoteBtn.setVisibility(canVote ? View.VISIBLE : View.GONE);
        holder.vVoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: login first, then a selection, then the request. The request
                // is sent only when the context is a PostsDetailActivity.
                if (!ConfigManager.isLogined()) {
                    PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin(mContext);
                } else if (mCheckedVoteOption < 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.vote_select_option), Toast.LENGTH_SHORT).show();
                } else if (mContext instanceof PostsDetailActivity) {
                    String optionId = voteInfo.getOptions().get(mCheckedVoteOption).getId();
                    // The selection is cleared before sending, so the next bind shows no stale
                    // tick.
                    mCheckedVoteOption = -1;
                    ((PostsDetailActivity) mContext).execVoteTask(optionId, ConfigManager.getSsoid());
                }
            }
        });
    }

    /**
     * 点赞数与点赞的人, 点击打开点赞列表
     */
    private void bindPraise(ViewHolder holder) {
        // The count is passed through formatCount before it fills the format string.
        holder.vPraiseCount.setText(mContext.getString(R.string.postDetail_praise_count, StringUtil.formatCount(mPostsData.getPraise())));
        holder.vPraiseHeads.removeAllViews();
        List<PostsInfo.PraiseUsers> users = mPostsData.getPraiseUsers();
        if (users != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Stops at whichever is smaller, the number of users or MAX_PRAISE_HEADS.
            for (int i = 0; i < users.size() && i < MAX_PRAISE_HEADS; i++) {
                AutoLoadImager head = (AutoLoadImager) inflater.inflate(R.layout.item_post_detail_praise_head, holder.vPraiseHeads, false);
                head.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(users.get(i).getHeadIcon()));
                holder.vPraiseHeads.addView(head);
            }
        }
        holder.vPraiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommunityPraiseAtivity.class);
                // mPostId must be set through setPostId before a tap, or the praise screen
                // receives null.
                intent.putExtra("postId", mPostId);
                mContext.startActivity(intent);
            }
        });
    }

    /*----------------------------- 评论 -----------------------------*/

    private void bindComment(ViewHolder holder, final Comment.CommentItem item) {
        // reply serves as this comment's author for the head, name, profile link and delete
        // rights. When it is null, the head and name are reset so a recycled row does not show a
        // previous author.
        final Comment.Reply reply = item.getReply();
        if (reply != null) {
            holder.vHead.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(reply.getHeadIcon()));
            holder.vName.setText(StringUtil.decodeContent(reply.getNickName()));
            View.OnClickListener toUser = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigManager.jumpToUserCenter(mContext, reply.getUid());
                }
            };
            holder.vHead.setOnClickListener(toUser);
            holder.vName.setOnClickListener(toUser);
        } else {
            holder.vHead.setImageUrlAsCircle(null);
            holder.vName.setText("");
        }
        // The host tag compares the comment's authorUid with the post author's uid, and stays off
        // until the post data arrives.
        boolean isHost = mPostsData != null && mPostsData.getAuthorInfo() != null
                && TextUtils.equals(item.getAuthorUid(), mPostsData.getAuthorInfo().getUid());
        holder.vHostTag.setVisibility(isHost ? View.VISIBLE : View.GONE);
        holder.vTime.setText(TimeUtil.getPostFormatTime(item.getCreateTime()));

        // The reply-to prefix comes first, then every text block in order, so a prefix followed by
        // "hi" and "there" becomes one string; image blocks go below.
        StringBuilder text = new StringBuilder();
        Comment.Reply replyTo = item.getReplyTo();
        if (replyTo != null && !TextUtils.isEmpty(replyTo.getNickName())) {
            text.append(mContext.getString(R.string.postDetail_reply_to, StringUtil.decodeContent(replyTo.getNickName())));
        }
        List<PostList.Block> imgBlocks = new ArrayList<>();
        if (item.getBlocks() != null) {
            for (PostList.Block block : item.getBlocks()) {
                if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_TEXT)) {
                    text.append(StringUtil.decodeContent(block.getContentData()));
                } else if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_IMAGE)) {
                    imgBlocks.add(block);
                }
            }
        }
        holder.vCommentContent.setText(text.toString());
        // Only image blocks are passed, so fillBlocks adds no text here and the viewer pages
        // through this comment's images alone.
        fillBlocks(holder.vContentContainer, imgBlocks);

        // Tapping a comment starts a reply, but logged-out users are sent to login first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConfigManager.isLogined()) {
                    PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin(mContext);
                } else if (mOnReplyCommentListener != null) {
                    mOnReplyCommentListener.onClick(item);
                }
            }
        });
        // Delete shows only for the logged-in author of the comment.
        boolean isSelf = ConfigManager.isLogined() && reply != null && ConfigManager.isSelf(reply.getUid());
        holder.vDelComment.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        holder.vDelComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exeDelCommentTask(item);
            }
        });
    }

    /*----------------------------- 操作 -----------------------------*/

    private String getForumCode() {
        // Empty string while the post data is not loaded yet.
        return mPostsData != null ? mPostsData.getForumCode() : "";
    }

    private void exeDelCommentTask(final Comment.CommentItem item) {
        new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getPostService().delComment(item.getId(), getForumCode());
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
                // Removes the bound item, then reports the new list size to the listener.
                mCommentList.remove(item);
                changeCommentCount--;
                notifyDataSetChanged();
                if (mOnDelCommentListener != null) {
                    mOnDelCommentListener.onDelSuccess(mCommentList.size());
                }
            }

            @Override
            public void onResultFail(RrtMsg result) {
                Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }).build().execute();
    }

    private void exeDelPostTask() {
        new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getPostService().delPost(mPostId, getForumCode());
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
                // The flag is set before finishing, so code that reads isDelPost while the screen
                // closes sees true.
                isDelPost = true;
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }

            @Override
            public void onResultFail(RrtMsg result) {
                Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }).build().execute();
    }

    private void exeReportTask() {
        new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                // The reason comes from a string resource, not from user input, and the current
                // ssoid identifies the reporter.
                return ServerApiProvider.getPostService().reportPost(mPostId, ConfigManager.getSsoid(),
                        mContext.getString(R.string.postDetail_report_reason));
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
                Toast.makeText(mContext, mContext.getString(R.string.postDetail_report_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultFail(RrtMsg result) {
                Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }).build().execute();
    }

    /**
     * Returns the raw first text block, or "" when there is none; the content is not decoded here.
     */
    private static String getFirstText(List<PostList.Block> blocks) {
        if (blocks != null) {
            for (PostList.Block block : blocks) {
                if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_TEXT)) {
                    return block.getContentData();
                }
            }
        }
        return "";
    }

    /**
     * Returns null when the post has no image, which leaves the share image unset.
     */
    private static String getFirstImage(List<PostList.Block> blocks) {
        if (blocks != null) {
            for (PostList.Block block : blocks) {
                if (TextUtils.equals(block.getTemplateKey(), TEMPLATEKEY_IMAGE)) {
                    return ImageUrlUtil.getImageUrl(block.getContentData());
                }
            }
        }
        return null;
    }

    /**
     * One holder class serves all three types; fields a type does not use stay null, so a footer
     * holder has only vNoMore.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImager vHead;
        EmojiconTextView vName;
        TextView vTime;
        LinearLayout vContentContainer;
        // 帖子
        TextView vForumName;
        EmojiconTextView vTitle;
        View vVoteLayout;
        LinearLayout vVoteContainer;
        TextView vVoteStatus;
        TextView vVoteBtn;
        View vPraiseLayout;
        TextView vPraiseCount;
        LinearLayout vPraiseHeads;
        TextView vReport;
        TextView vDelPost;
        // 评论
        TextView vHostTag;
        EmojiconTextView vCommentContent;
        TextView vDelComment;
        // 底部
        TextView vNoMore;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            // The footer layout lacks the shared views, so the constructor returns before looking
            // them up.
            if (type == FOOTER) {
                vNoMore = (TextView) itemView.findViewById(R.id.view_list_footer_no_more);
                return;
            }
            vHead = (AutoLoadImager) itemView.findViewById(R.id.postDetail_item_head);
            vName = (EmojiconTextView) itemView.findViewById(R.id.postDetail_item_name);
            vTime = (TextView) itemView.findViewById(R.id.postDetail_item_time);
            vContentContainer = (LinearLayout) itemView.findViewById(R.id.postDetail_item_content_container);
            if (type == HEADER) {
                vForumName = (TextView) itemView.findViewById(R.id.postDetail_item_forum_name);
                vTitle = (EmojiconTextView) itemView.findViewById(R.id.postDetail_item_title);
                vVoteLayout = itemView.findViewById(R.id.postDetail_vote_layout);
                vVoteContainer = (LinearLayout) itemView.findViewById(R.id.postDetail_vote_container);
                vVoteStatus = (TextView) itemView.findViewById(R.id.postDetail_vote_status);
                vVoteBtn = (TextView) itemView.findViewById(R.id.postDetail_vote_btn);
                vPraiseLayout = itemView.findViewById(R.id.postDetail_praise_layout);
                vPraiseCount = (TextView) itemView.findViewById(R.id.postDetail_praise_count);
                vPraiseHeads = (LinearLayout) itemView.findViewById(R.id.postDetail_praise_heads);
                vReport = (TextView) itemView.findViewById(R.id.postDetail_report);
                vDelPost = (TextView) itemView.findViewById(R.id.postDetail_del_post);
            } else {
                vHostTag = (TextView) itemView.findViewById(R.id.postDetail_item_host_tag);
                vCommentContent = (EmojiconTextView) itemView.findViewById(R.id.postDetail_item_comment_content);
                vDelComment = (TextView) itemView.findViewById(R.id.postDetail_item_del_comment);
            }
        }
    }
}
