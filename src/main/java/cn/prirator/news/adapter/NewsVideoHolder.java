/*
 * Binds one home-page video entry from a HomeVideoInfo onto a recycled row, choosing a live or a
 * plain video layout by contentType. Types 5, 6 and 7 show the online count and a status label,
 * and a tap opens LiveVideoActivity. Every other type hides those two views and opens
 * ContentDetailActivity. Before launching, a row tap logs analytics only when the context is a
 * HomeActivity, picking event names by its current tab (1 or 4). The first tag drives tag and date
 * routing to the search or aggregation screens, and each bind replaces or clears listeners because
 * rows are reused.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.library.util.DateUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.model.HomeVideoInfo;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.LiveVideoActivity;
import cn.prirator.news.ui.activity.SearchActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.PublicFunction;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.TimeUnit;

/**
 * [功能描述] 首页视频直播/视频item
 */

public class NewsVideoHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mCover;         //封面图
    private TextView mTitle;                 //标题
    private TextView mSubTitle;                 //副标题
    private TextView mTag;                   //标签
    private TextView mDate;                  //时间
    private TextView mType;               //直播状态/视频时长
    private TextView mOnline;               //直播在线人数
    /**
     * Row container whose click launches the live or the video screen.
     */
    private LinearLayout mRoot;


    /**
     * Looks up the child views once for the inflated row; later binds only update them.
     */
    public NewsVideoHolder(View itemView) {
        super(itemView);
        mCover = (SimpleDraweeView) itemView.findViewById(R.id.cover_img);
        mType = (TextView) itemView.findViewById(R.id.video_type_txt);
        mOnline = (TextView) itemView.findViewById(R.id.online_num_txt);
        mTag = (TextView) itemView.findViewById(R.id.video_cate);
        mTitle = (TextView) itemView.findViewById(R.id.title_txt);
        mSubTitle = (TextView) itemView.findViewById(R.id.subtitle_txt);
        mDate = (TextView) itemView.findViewById(R.id.video_date);
        mRoot = (LinearLayout) itemView.findViewById(R.id.rl_video_root);
    }


    /**
     * Updates the views of the holder argument, not those of this instance, and does nothing if
     * holder, item or context is null. Both row listeners capture position at bind time and log it
     * 1-based, so index 0 becomes 1.
     */
    public void bindViewHolder(NewsVideoHolder holder, final HomeVideoInfo item, final Context mContext, final int position) {
        if (holder == null || item == null || mContext == null) {
            return;
        }
        //封面
        if (item.image != null && item.image.trim().length() > 0) {
            // Set only for a non-blank URL; with an empty URL the cover keeps its current
            // controller.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(item.image))
                    .setAutoPlayAnimations(true)
                    .build();
            holder.mCover.setController(draweeController);
        }
        //标题
        holder.mTitle.setText(item.title);
        //副标题
        if (!"".equals(item.subtitle) && item.subtitle != null) {
            // Shown for any non-null, non-empty subtitle, including one that is only whitespace.
            // Null or "" makes it GONE, so the subtitle takes no space.
            holder.mSubTitle.setVisibility(View.VISIBLE);
            holder.mSubTitle.setText(item.subtitle);
        } else {
            holder.mSubTitle.setVisibility(View.GONE);
        }
        //时间
        holder.mDate.setText(DateUtil.getHomePageTime(item.create_time, TimeUnit.SECONDS));

        // 5, 6 and 7 take the live path, as the CONT_TYPE note below labels them; any other value,
        // including 0, takes the video path.
        if (item.contentType == 5 || item.contentType == 6 || item.contentType == 7) {
            //直播或回放
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics depend on the context being a HomeActivity. Tab 1 logs home-feed
                    // events, tab 4 logs video-tab events, and any other tab or context logs
                    // nothing. The launch below runs in every case.
                    if (mContext instanceof HomeActivity) {
                        if (((HomeActivity) mContext).getCurTab() == 1) {  //主页视频直播点击
                            //首页 直播/回放点击
                            CommonUtils.MobclickAgentEvent(mContext, "YN_RECOMMEND_HOME_FLR_C", "1", new Object[]{
                                    "FLR_INDEX", position + 1,
                                    "CONT_INDEX", 1,
                                    "CONT_TYPE", item.contentType,  //5为直播 6为回放 7为直播预告
                                    "CONT_ID", item.cid,
                                    "CONT_NAME", item.title,
                                    "TOPIC_AD_TYPE", 0});
                            //百度统计
                            CommonUtils.BaiduClickAgentEvent(mContext, "Home_Content_Click");
                            // Type 7 is counted as a live click together with 5; only 6 is counted
                            // as a replay.
                            if (item.contentType == 5 || item.contentType == 7) {
                                CommonUtils.BaiduClickAgentEvent(mContext, "Home_Live_Click");
                            } else if (item.contentType == 6) {
                                CommonUtils.BaiduClickAgentEvent(mContext, "Home_Replay_Click");
                            }
                        } else if (((HomeActivity) mContext).getCurTab() == 4) { //视频直播点击
                            //视频 直播点击
                            CommonUtils.BaiduClickAgentEvent(mContext, "Video_VideoContent_Click");
                            // Rows on this path report TAB_ID 2, while plain video rows report
                            // TAB_ID 1.
                            CommonUtils.MobclickAgentEvent(mContext, "YN_VIDEO_FLR_C", "4", new Object[]{
                                    "TAB_ID", 2,
                                    "CONT_INDEX", position + 1,
                                    "CONT_ID", item.cid});
                        }
                    }
                    // Launches from the tapped view's context rather than the bound one, passing
                    // the converted item to LiveVideoActivity.
                    v.getContext().startActivity(LiveVideoActivity.getStartUpIntent(v.getContext(), HomeVideoInfo.convertNewsType(item)));
                }
            });

            // onlineNum is shown as a plain number; the status label text comes from
            // HomeVideoInfo.getContentType for the given type.
            holder.mOnline.setText(String.valueOf(item.onlineNum));
            holder.mType.setText(HomeVideoInfo.getContentType(item.contentType, mContext));
            // Both views are made visible here because a recycled row may have been a plain video
            // row that hid them.
            holder.mOnline.setVisibility(View.VISIBLE);
            holder.mType.setVisibility(View.VISIBLE);
        } else {

            //视频
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof HomeActivity) {
                        if (((HomeActivity) mContext).getCurTab() == 1) { //主页视频点击
                            //首页 视频点击
                            CommonUtils.BaiduClickAgentEvent(mContext, "Home_Content_Click");
                            CommonUtils.BaiduClickAgentEvent(mContext, "Home_Video_Click");
                            CommonUtils.MobclickAgentEvent(mContext, "YN_RECOMMEND_HOME_FLR_C", "1", new Object[]{
                                    "FLR_INDEX", position + 1,
                                    "CONT_INDEX", 1,
                                    "CONT_TYPE", 1,  //1:视频，2:文章
                                    "CONT_ID", item.cid,
                                    "CONT_NAME", item.title,
                                    "TOPIC_AD_TYPE", 0});
                        } else if (((HomeActivity) mContext).getCurTab() == 4) {  //视频视频点击
                            //视频 播放点击
                            CommonUtils.BaiduClickAgentEvent(mContext, "Video_LiveContent_Click");
                            CommonUtils.MobclickAgentEvent(mContext, "YN_VIDEO_FLR_C", "4", new Object[]{
                                    "TAB_ID", 1,
                                    "CONT_INDEX", position + 1,
                                    "CONT_ID", item.cid});
                        }
                    }
                    // convertNewsType is called twice: once for the intent payload, and once to
                    // test whether its contentType is 1 for the flag argument.
                    Intent intent = ContentDetailActivity.getStartIntent(HomeVideoInfo.convertNewsType(item),
                            v.getContext(), ContentDetailActivity.class, HomeVideoInfo.convertNewsType(item).getContentType() == 1);
                    v.getContext().startActivity(intent);
                }
            });
            // INVISIBLE keeps the space of the live-only views in the layout while hiding them.
            holder.mOnline.setVisibility(View.INVISIBLE);
            holder.mType.setVisibility(View.INVISIBLE);
        }

        //标签
        if (item.tags != null && item.tags.size() > 0) {
            // Only the first tag drives the label and both tap routes.
            final HomeNewsTagInfo tag = item.tags.get(0);
            if (PublicFunction.isTextEmpty(tag.tag_name)) {
                // A blank tag name hides the view, but it still gets its formatted text below, and
                // its space stays reserved.
                holder.mTag.setVisibility(View.INVISIBLE);
            } else {
                holder.mTag.setVisibility(View.VISIBLE);
            }
            holder.mTag.setText(mContext.getString(R.string.tag_detail, tag.tag_name));
            // tag_id "0" does nothing; type "1" opens SearchActivity and type "3" opens
            // AggregationActivity with the tag id, and other types do nothing. The Baidu label
            // event is sent before that check, so it is logged even for tag id "0".
            holder.mTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //百度统计
                    StatService.onEvent(mContext,"Home_Laber_Click", "Home_Laber_Click");
                    if (!"0".equals(tag.tag_id)) {
                        if ("1".equals(tag.type)) {
                            v.getContext().startActivity(SearchActivity.getStartUpIntent(v.getContext(), tag.tag_id));
                        } else if ("3".equals(tag.type)) {
                            v.getContext().startActivity(AggregationActivity.getStartUpIntent(v.getContext(), tag.tag_id));
                        }
                    }
                }
            });

            // Same routing as the tag, without the analytics event.
            holder.mDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"0".equals(tag.tag_id)) {
                        if ("1".equals(tag.type)) {
                            v.getContext().startActivity(SearchActivity.getStartUpIntent(v.getContext(), tag.tag_id));
                        } else if ("3".equals(tag.type)) {
                            v.getContext().startActivity(AggregationActivity.getStartUpIntent(v.getContext(), tag.tag_id));
                        }
                    }
                }
            });
        } else {
            // Text, visibility and both listeners are reset so a recycled row neither shows nor
            // routes to a previous item's tag.
            holder.mTag.setText("");
            holder.mTag.setVisibility(View.INVISIBLE);
            holder.mTag.setOnClickListener(null);
            holder.mDate.setOnClickListener(null);
        }

    }
}
