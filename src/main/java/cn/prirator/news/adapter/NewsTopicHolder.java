/*
 * Binds one home-page topic entry from a HomeTopicInfo onto a recycled row: the cover image
 * through Fresco, a combined title and subtitle, the first tag, and a formatted publish time.
 * Tapping the tag or the date routes by the tag's type to the search or aggregation screens.
 * Tapping the row logs analytics events and opens ContentDetailActivity. The constructor looks up
 * the child views once, and bindViewHolder is then called for each item shown. Because rows are
 * reused, each bind replaces or clears the click listeners.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.library.util.DateUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.model.HomeTopicInfo;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.SearchActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.PublicFunction;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.TimeUnit;

/**
 * [功能描述] 首页专题
 */

public class NewsTopicHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mCover;         //封面图
    private TextView mTitle;                 //标题
    private TextView mTag;                   //标签
    private TextView mDate;                  //时间
    /**
     * Root layout whose click logs the topic click and opens the detail screen.
     */
    private RelativeLayout mRoot;


    /**
     * Caches the child views once per inflated row so each bind only updates them; the row layout
     * must contain every ID, otherwise the matching field is null.
     */
    public NewsTopicHolder(View itemView) {
        super(itemView);
        mCover = (SimpleDraweeView) itemView.findViewById(R.id.cover_img);
        mTitle = (TextView) itemView.findViewById(R.id.news_content);
        mTag = (TextView) itemView.findViewById(R.id.news_title);
        mDate = (TextView) itemView.findViewById(R.id.news_date);
        mRoot = (RelativeLayout) itemView.findViewById(R.id.rl_topic_root);
    }


    /**
     * Fills the views of the holder argument, not those of this instance. Returns without changes
     * when holder, item or context is null. The row listener captures position at bind time and
     * reports it 1-based, so position 0 is logged as FLR_INDEX 1.
     */
    public void bindViewHolder(NewsTopicHolder holder, final HomeTopicInfo item, final Context mContext, final int position) {
        if (holder == null || item == null || mContext == null) {
            return;
        }
        //封面
        if (item.image != null && item.image.trim().length() > 0) {
            // Runs only when the URL has non-blank text; otherwise the cover keeps whatever
            // controller it already had. Auto-play lets animated images play once loaded.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(item.image))
                    .setAutoPlayAnimations(true)
                    .build();
            holder.mCover.setController(draweeController);
        }
        //标题副标题
        holder.mTitle.setText(formatTitle(item.title, item.subtitle, mContext));

        //标签
        if (item.tags != null && item.tags.size() > 0) {
            // Only the first tag is used; the rest of the list is ignored.
            final HomeNewsTagInfo tag = item.tags.get(0);
            if (PublicFunction.isTextEmpty(tag.tag_name)) {
                // INVISIBLE rather than GONE keeps the tag's space in the layout; the formatted
                // text is still set below even when the view is hidden.
                holder.mTag.setVisibility(View.INVISIBLE);
            } else {
                holder.mTag.setVisibility(View.VISIBLE);
            }
            holder.mTag.setText(mContext.getString(R.string.tag_detail, tag.tag_name));
            // Routing rule shared with the date listener: tag_id "0" does nothing, type "1" opens
            // SearchActivity, type "3" opens AggregationActivity, and any other type does nothing.
            // Only this tag click sends the Baidu label event, and it sends it before the id
            // check.
            holder.mTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService.onEvent(mContext,"Home_Laber_Click", "Home_Laber_Click");
                    if (!"0".equals(tag.tag_id)) {
                        if ("1".equals(tag.type)) {
                            mContext.startActivity(SearchActivity.getStartUpIntent(mContext, tag.tag_id));
                        } else if ("3".equals(tag.type)) {
                            mContext.startActivity(AggregationActivity.getStartUpIntent(mContext, tag.tag_id));
                        }
                    }
                }
            });
            // The date acts as a second tap target for the same tag, without the analytics event.
            holder.mDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"0".equals(tag.tag_id)) {
                        if ("1".equals(tag.type)) {
                            mContext.startActivity(SearchActivity.getStartUpIntent(mContext, tag.tag_id));
                        } else if ("3".equals(tag.type)) {
                            mContext.startActivity(AggregationActivity.getStartUpIntent(mContext, tag.tag_id));
                        }
                    }
                }
            });
        } else {
            // Clearing both listeners matters because the row is recycled: without it, a row bound
            // to an item with no tags would still open the previous item's tag target.
            holder.mTag.setText("");
            holder.mTag.setOnClickListener(null);
            holder.mDate.setOnClickListener(null);
        }
        //时间
        holder.mDate.setText(DateUtil.getHomePageTime(item.publishTime, TimeUnit.SECONDS));
        // A row tap sends two Baidu events and one Mobclick event, then opens the detail screen.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //首页专题点击
                CommonUtils.BaiduClickAgentEvent(mContext, "Home_Content_Click");
                CommonUtils.BaiduClickAgentEvent(mContext, "Home_Topic_Click");
                CommonUtils.MobclickAgentEvent(mContext, "YN_RECOMMEND_HOME_FLR_C", "1", new Object[]{
                        "FLR_INDEX", position + 1,
                        "CONT_INDEX", 1,
                        "CONT_TYPE", 2,  //1:视频，2:文章
                        "CONT_ID", item.cid,
                        "CONT_NAME", item.title,
                        "TOPIC_AD_TYPE", 0});
                // The detail intent receives the item converted to a news type, a flag that is
                // true only when contentType is 1, and the value 2.
                Intent intent = ContentDetailActivity.getStartIntent(HomeTopicInfo.convertNewsType(item), mContext, ContentDetailActivity.class, item.contentType == 1, 2);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Builds the row text. When both title and subtitle have non-blank text, they are joined with
     * a newline; otherwise the non-blank one is used, or "" when both are blank. For example,
     * ("Spring", "Photos") gives "Spring\nPhotos", (" ", "Photos") gives "Photos", and (null,
     * null) gives "". Non-blank text is kept untrimmed.
     */
    private String formatTitle(String title, String sub, Context context) {
        String result = title;
        if (result == null || result.trim().length() == 0) {
            result = sub;
            if (result == null || result.trim().length() == 0) {
                result = "";
            }
        } else {
            if (sub != null && sub.trim().length() > 0) {
                result = result + "\n" + sub;
            }
        }
        return result;
    }
}
