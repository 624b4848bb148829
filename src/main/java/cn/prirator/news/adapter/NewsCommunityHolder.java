/*
 * Fills one recycled community-post row from a CommunityInfo item and wires up its taps. The
 * constructor looks up every child view once. bindViewHolder is then called for each position; it
 * writes text, visibility and images into the holder it is given and replaces every click listener
 * each time. Taps on the avatar, the name, the section tag or the body go through private helpers
 * that start activities with the row view's context. A praise tap changes the item and the button
 * at once, then sends a background request through HttpTaskRequest. The item is shared state:
 * praise taps rewrite its hasPraise and praiseNum, so a later rebind of the same item shows the
 * changed values.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.magazine.R;
import cn.prirator.news.model.CommunityInfo;
import cn.prirator.news.ui.activity.ImagePagerActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.PostsItemImgShowUtil;

import com.baidu.mobstat.StatService;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.personal.ui.PersonalCenterActivity;
import com.prirator.app.community.personal.ui.UserHomeActivity;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtil;
import com.prirator.app.community.util.TimeUtil;
import com.prirator.app.community.widget.AutoLoadImager;

public class NewsCommunityHolder extends RecyclerView.ViewHolder {

    /**
     * Root item view, kept so the jump helpers can take its context when they start activities.
     */
    private View mView;

    private LinearLayout vTotalLayout;// 容器内容
    private AutoLoadImager vPostHeadImage; // 用户头像
    private EmojiconTextView vPostName; // 用户昵称
    private TextView vPostTime; // 帖子的发布时间
    private TextView vPostSticky; // 是否置顶
    private EmojiconTextView vPostTitle; // 帖子的标题
    private EmojiconTextView vPostContent; // 帖子的内容
    private LinearLayout vPostContentImageCountLayout; // 用来挂载images的容器
    /**
     * First row of the three-by-three image grid. The ...1 and ...2 sets below are the second and
     * third rows, and imgRowContainer1..3 are the row layouts; all of them are handed in this
     * order to PostsItemImgShowUtil.setImgList.
     */
    AutoLoadImager vPostContentImageFirst, vPostContentImageSecond, vPostContentImageThird; // 图片
    private TextView vPostContentImageCount; // 图片的数量
    private TextView vPostSectionName; // 论坛专区名字
    private TextView vPostSectionComment; // 评论数量
    private TextView vPostSectionPraise; // 赞数量
    AutoLoadImager vPostContentImageFirst1, vPostContentImageSecond1, vPostContentImageThird1;
    AutoLoadImager vPostContentImageFirst2, vPostContentImageSecond2, vPostContentImageThird2;
    LinearLayout imgRowContainer1, imgRowContainer2, imgRowContainer3;


    /**
     * Looks up every child once so that binding does not search the view tree again. If the
     * inflated layout lacks one of these ids, findViewById returns null and that field stays null
     * until binding uses it.
     */
    public NewsCommunityHolder(View itemView) {
        super(itemView);
        mView = itemView;
        vTotalLayout = (LinearLayout) itemView.findViewById(R.id.post_content_total_layout);
        vPostHeadImage = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_head);
        vPostName = (EmojiconTextView) itemView.findViewById(R.id.postslist_item_name);
        vPostTime = (TextView) itemView.findViewById(R.id.postslist_item_time);
        vPostSticky = (TextView) itemView.findViewById(R.id.postslist_item_sticky);
        vPostTitle = (EmojiconTextView) itemView.findViewById(R.id.postslist_item_posts_title);
        vPostContent = (EmojiconTextView) itemView.findViewById(R.id.postslist_item_posts_content);
        vPostContentImageCountLayout = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_piccount_layout);
        vPostContentImageFirst = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_one);
        vPostContentImageSecond = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_two);
        vPostContentImageThird = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_three);
        vPostContentImageCount = (TextView) itemView.findViewById(R.id.postslist_item_content_pic_count);
        vPostSectionName = (TextView) itemView.findViewById(R.id.postslist_item_section_name);
        vPostSectionComment = (TextView) itemView.findViewById(R.id.postslist_item_section_comment);
        vPostSectionPraise = (TextView) itemView.findViewById(R.id.postslist_item_section_praise);
        vPostContentImageFirst1 = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_one2);
        vPostContentImageSecond1 = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_two2);
        vPostContentImageThird1 = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_three2);
        vPostContentImageFirst2 = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_one3);
        vPostContentImageSecond2 = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_two3);
        vPostContentImageThird2 = (AutoLoadImager) itemView.findViewById(R.id.postslist_item_content_pic_three3);
        imgRowContainer1 = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_pic_layout);
        imgRowContainer2 = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_pic_layout2);
        imgRowContainer3 = (LinearLayout) itemView.findViewById(R.id.postslist_item_content_pic_layout3);
    }

    /**
     * Writes into the views of the holder argument rather than into this instance's own fields. If
     * any argument is null it returns before touching anything, so the row keeps whatever it
     * showed before. position is used only for the analytics floor index.
     */
    public void bindViewHolder(final NewsCommunityHolder holder, final CommunityInfo item, final Context mContext, final int position) {

        if (holder == null || item == null || mContext == null)
            return;

        // The nickname is shown only when a head icon exists. Otherwise the avatar and the name
        // are both cleared, so a reused row does not keep the previous post's user.
        if (item.headIcon != null) {
            holder.vPostHeadImage.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(item.headIcon));
            holder.vPostName.setText(StringUtil.decodeContent(item.nickName));
        } else {
            holder.vPostHeadImage.setImageUrlAsCircle(null);
            holder.vPostName.setText("");
        }

        // create_time is turned into a string by concatenation before TimeUtil formats it.
        holder.vPostTime.setText(TimeUtil.getPostFormatTime(item.create_time + ""));
        // The sticky label is hidden for every post in this list.
        holder.vPostSticky.setVisibility(View.GONE);

        // Holds the decoded first summary line, so it can be moved into the title slot when the
        // post has no title.
        String content = null;
        boolean isExistTitle = false;
        if (!TextUtils.isEmpty(item.title)) {
            holder.vPostTitle.setText(StringUtil.decodeContent(item.title));
            holder.vPostTitle.setVisibility(View.VISIBLE);
            isExistTitle = true;
        } else {
            holder.vPostTitle.setVisibility(View.GONE);
        }

        boolean isExistText = false;
        // Only the first entry of sumarry is displayed; any further entries are ignored.
        if (item.sumarry != null && item.sumarry.size() != 0) {
            isExistText = true;
            if (item.sumarry.size() >= 1) {
                content = StringUtil.decodeContent(item.sumarry.get(0));
                holder.vPostContent.setText(content);
            }
        }

        if (isExistText) {
            holder.vPostContent.setVisibility(View.VISIBLE);
        } else {
            holder.vPostContent.setVisibility(View.GONE);
        }

        // A post with no title shows its summary in the title view and hides the content view. For
        // example, title "" with sumarry ["Hello"] gives the title view "Hello" and a hidden
        // content view. If the decoded summary is empty, the content view stays visible with empty
        // text.
        if (isExistTitle == false && isExistText) {
            if (!TextUtils.isEmpty(content)) {
                holder.vPostTitle.setVisibility(View.VISIBLE);
                holder.vPostContent.setVisibility(View.GONE);
                holder.vPostTitle.setText(content);
            }
        }

        boolean isExistImage = false;
        String[] urls = null;
        // The utility lays out item.images across the three rows of three image views.
        PostsItemImgShowUtil.setImgList(mContext, item.images,
                new AutoLoadImager[]{holder.vPostContentImageFirst, holder.vPostContentImageSecond, holder.vPostContentImageThird},
                new AutoLoadImager[]{holder.vPostContentImageFirst1, holder.vPostContentImageSecond1, holder.vPostContentImageThird1},
                new AutoLoadImager[]{holder.vPostContentImageFirst2, holder.vPostContentImageSecond2, holder.vPostContentImageThird2},
                new LinearLayout[]{holder.imgRowContainer1, holder.imgRowContainer2, holder.imgRowContainer3});
        // The count layout is shown only when item.images holds at least one entry.
        if (item.images != null && item.images.size() != 0) {
            isExistImage = true;
        }

        if (isExistImage) {
            holder.vPostContentImageCountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.vPostContentImageCountLayout.setVisibility(View.GONE);
        }


        if (TextUtils.isEmpty(item.tag)) {
            holder.vPostSectionName.setVisibility(View.GONE);
        } else {
            holder.vPostSectionName.setVisibility(View.VISIBLE);
            holder.vPostSectionName.setText(item.tag);
        }

        holder.vPostSectionComment.setText("" + item.commentsNum);

        // The praise icon is chosen only for a logged-in user; when logged out, the drawable is
        // left unchanged.
        if (ConfigManager.isLogined()) {
            if (TextUtils.equals(item.hasPraise, "Y")) {
                holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
            } else {
                holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
            }
        }

        holder.vPostSectionPraise.setText("" + item.praiseNum);
        // In hasPraise, "Y" means the user has already praised the post, so a tap cancels; any
        // other value means a tap adds. The count is turned into a string and adjusted by
        // StringUtil.plusOrReduceOne (false to reduce, true to add). It is then parsed back by
        // StringUtil.valueOfInt, with 0 passed as the second argument.
        holder.vPostSectionPraise.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.equals(item.hasPraise, "Y")) {
                    // The item and the button change before the request is sent, so the row
                    // updates at once. A logged-out user is sent to login instead, and nothing
                    // changes.
                    if (ConfigManager.isLogined()) {
                        item.hasPraise = "N";
                        item.praiseNum = StringUtil.valueOfInt(StringUtil.plusOrReduceOne(item.praiseNum + "", false), 0);
                        holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_nor, 0, 0, 0);
                        holder.vPostSectionPraise.setText(item.praiseNum + "");
                        canclePostsPraise(item.tid, item.tag_id + "");
                    } else {
                        PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
                    }
                } else {
                    if (ConfigManager.isLogined()) {
                        item.hasPraise = "Y";
                        item.praiseNum = StringUtil.valueOfInt(StringUtil.plusOrReduceOne(item.praiseNum + "", true), 0);
                        holder.vPostSectionPraise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.community_home_posts_thumbsup_bg_pre, 0, 0, 0);
                        holder.vPostSectionPraise.setText(item.praiseNum + "");
                        addPostsPraise(item.tid, item.tag_id + "");
                    } else {
                        PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
                    }
                }
            }
        });

        // The uid is captured as a string at bind time, so both the avatar listener and the name
        // listener open the same user.
        final String tmpUid = item.uid + "";
        holder.vPostHeadImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpPersonal(tmpUid);
            }
        });
        holder.vPostName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpPersonal(tmpUid);
            }
        });
        // The title, the content, the comment count and the whole layout all open the same post
        // detail, passing the post id, the section id and the section name.
        holder.vPostTitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                    jumpToPostsDetail(mContext, item.tid, item.tag_id + "", item.tag);

            }
        });

        holder.vPostContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToPostsDetail(mContext, item.tid, item.tag_id + "", item.tag);
            }
        });

        holder.vPostSectionComment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToPostsDetail(mContext, item.tid, item.tag_id + "", item.tag);
            }
        });

        // Only a tap on the whole layout also reports YN_RECOMMEND_HOME_FLR_C. FLR_INDEX is
        // one-based, so position 0 is sent as 1. CONT_TYPE is fixed at 5 and TOPIC_AD_TYPE at 0,
        // whereas the topic ad row sends 6 and its link type.
        holder.vTotalLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToPostsDetail(mContext, item.tid, item.tag_id + "", item.tag);
                CommonUtils.MobclickAgentEvent(mContext, "YN_RECOMMEND_HOME_FLR_C",
                        "1",
                        new Object[]{
                                "FLR_INDEX", (position + 1),
                                "CONT_INDEX", 1,
                                "CONT_TYPE", 5,
                                "CONT_ID", item.tid,
                                "CONT_NAME", item.title,
                                "TOPIC_AD_TYPE", 0
                        });
            }
        });

        // The section name opens that forum's home, using tag_id as the forum id and tag as its
        // name.
        holder.vPostSectionName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToForum(item.tag_id + "", item.tag);
            }
        });

        // A final copy is needed so the anonymous listener below can capture the array.
        final String[] imgUrls = urls;
        // Maps each of the three first-row image ids to index 0, 1 or 2 and stores that index as
        // the view's tag before calling showImageDetail. Clicks from any other id do nothing.
        final View.OnClickListener mImageItemListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.postslist_item_content_pic_one:
                        v.setTag(0);
                        showImageDetail(v, imgUrls, mContext);
                        break;
                    case R.id.postslist_item_content_pic_two:
                        v.setTag(1);
                        showImageDetail(v, imgUrls, mContext);
                        break;
                    case R.id.postslist_item_content_pic_three:
                        v.setTag(2);
                        showImageDetail(v, imgUrls, mContext);
                        break;
                }
            }
        };
    }

    /**
     * Reads the index back from the view tag with an int cast and opens the image pager only when
     * that index falls inside urls. For example, tag 2 with three urls opens the pager, while tag
     * 2 with two urls does nothing. The pager gets the whole array, the starting index and the
     * device locale's country code.
     */
    private void showImageDetail(View v, String[] urls, Context mContext) {

        if ((int) v.getTag() <= urls.length - 1) {
            Intent intent1 = new Intent(mContext, ImagePagerActivity.class);
            intent1.putExtra("image_urls", urls);
            intent1.putExtra("image_type", "1-16");
            intent1.putExtra("image_index", (int) v.getTag());
            intent1.putExtra("contentPage", true);
            intent1.putExtra("bottomShowPosition", true);
            intent1.putExtra("yohoboyLanguage", mContext.getResources().getConfiguration().locale.getCountry());
            mContext.startActivity(intent1);
        }
    }

    /**
     * Uses the row view's context rather than a caller-supplied one.
     */
    private void jumpToForum(String forumCode, String forumName) {
        Intent i = new Intent(mView.getContext(), ForumHomeActivity.class);
        i.putExtra("forum_id", forumCode);
        i.putExtra("forum_name", forumName);
        mView.getContext().startActivity(i);
    }

    /**
     * Every call records two Baidu stat events before starting the detail screen. A whole-row tap
     * therefore reports these two events plus the MobclickAgentEvent sent by its listener.
     */
    private void jumpToPostsDetail(Context mContext, String sectionPostId, String sectionCode, String sectionName) {
        StatService.onEvent(mContext, "Home_Content_Click", "Home_Content_Click");
        StatService.onEvent(mContext, "Home_Community_Click", "Home_Community_Click");
        Intent i = new Intent(mView.getContext(), PostsDetailActivity.class);
        i.putExtra("postId", sectionPostId);
        i.putExtra("sectionId", sectionCode);
        i.putExtra("sectionName", sectionName);
        mView.getContext().startActivity(i);
    }

    /**
     * ConfigManager.isSelf chooses the user's own personal center or another user's home page;
     * either screen receives the uid extra.
     */
    private void jumpPersonal(String otherUid) {
        Intent i;
        if (ConfigManager.isSelf(otherUid)) {
            i = new Intent(mView.getContext(), PersonalCenterActivity.class);
        } else {
            i = new Intent(mView.getContext(), UserHomeActivity.class);
        }
        i.putExtra("uid", otherUid);
        mView.getContext().startActivity(i);
    }


    /**
     * 取消帖子赞
     *
     * @param postId
     * @param sectionId
     */
    private void canclePostsPraise(final String postId, final String sectionId) {
        // The request runs through HttpTaskRequest with the application context, so it does not
        // hold the row's context. Both result callbacks are empty, so the item keeps its locally
        // changed praise state whatever the server replies.
        new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... arg0) {
                return ServerApiProvider.getCommunityHomeService().canclePostsPraise(postId, sectionId);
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
     * 添加帖子赞
     *
     * @param postId
     * @param sectionId
     */
    private void addPostsPraise(final String postId, final String sectionId) {
        // Mirrors canclePostsPraise but calls addPostsPraise; the callbacks are again empty, so
        // the optimistic "Y" state and the raised count stay as set.
        new HttpTaskRequest.Builder(CommunityApplication.getContext()).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... arg0) {
                return ServerApiProvider.getCommunityHomeService().addPostsPraise(postId, sectionId);
            }

            @Override
            public void onResultSuccess(RrtMsg msg) {
            }

            @Override
            public void onResultFail(RrtMsg msg) {
            }
        }).build().execute();
    }


}
