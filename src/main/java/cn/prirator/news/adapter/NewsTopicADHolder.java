/*
 * Binds a topic advertisement row and routes its tap. Binding loads the cover through Fresco,
 * builds the text from the title and subtitle, formats a time given in seconds, and shows or hides
 * the title, the time and the tag together. A tap on the root chooses one of five destinations by
 * linkType and then reports analytics with the id that branch picked.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.library.util.DateUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.HomeTopicADInfo;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.YohoNowWebViewActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.PublicFunction;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.app.community.posts.ui.PostsDetailActivity;

import java.util.concurrent.TimeUnit;

public class NewsTopicADHolder extends RecyclerView.ViewHolder {
    private TextView vContent;
    private SimpleDraweeView mCover;
    private TextView mTitle;
    private RelativeLayout mRoot;
    //广告时间
    private TextView mTime;
    //分类标签
    private TextView vAdTag;

    public NewsTopicADHolder(View itemView) {
        super(itemView);
        mCover = (SimpleDraweeView) itemView.findViewById(R.id.cover_img);
        mTitle = (TextView) itemView.findViewById(R.id.news_content);
        mRoot = (RelativeLayout) itemView.findViewById(R.id.rl_topic_root);
        mTime = (TextView) itemView.findViewById(R.id.tv_ad_time);
        vAdTag = (TextView) itemView.findViewById(R.id.tv_ad_tag);

    }

    public void bindViewHolder(final NewsTopicADHolder holder, final HomeTopicADInfo item, final Context mContext, final int position) {
        // Returns without binding if any argument is null, so a reused row keeps its previous
        // content.
        if (holder == null || item == null || mContext == null)
            return;
        // A null or blank image skips setController, so the cover keeps its current controller.
        // Animated images start playing automatically.
        if (item.image != null && item.image.trim().length() > 0) {
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(item.image)).setAutoPlayAnimations(true).build();
            holder.mCover.setController(draweeController);
        }

        holder.mTitle.setText(formatTitle(item.title, item.subtitle, mContext));
        // create_time is read as seconds.
        holder.mTime.setText(DateUtil.getHomePageTime(item.create_time, TimeUnit.SECONDS));
        // When show_title is false, the title, the time and the tag are hidden together, leaving
        // only the cover.
        if(item.show_title){
            holder.mTitle.setVisibility(View.VISIBLE);
            holder.mTime.setVisibility(View.VISIBLE);
            holder.vAdTag.setVisibility(View.VISIBLE);
            // Shows "#" plus the first tag's name (for example "#Shoes"). When no tags exist or
            // the first name is empty, it shows the topic_ad string resource instead.
            if(item.tag != null && item.tag.size() > 0 && !PublicFunction.isTextEmpty(item.tag.get(0).tag_name)){
                holder.vAdTag.setText("#"+item.tag.get(0).getTag_name());
            }else{
                holder.vAdTag.setText(mContext.getString(R.string.topic_ad));
            }
        }else{
            holder.mTitle.setVisibility(View.GONE);
            holder.mTime.setVisibility(View.GONE);
            holder.vAdTag.setVisibility(View.GONE);
        }

        // Routing by linkType works as follows. 1 opens content detail with a converted
        // ContentInfoV2, asking for an update when contentType is 1. 3 opens the web view, but
        // only when link is non-empty. 5 switches the home tab; this casts mContext, so it must be
        // a HomeActivity. 7 opens the aggregation page for feature. 8 opens post detail with
        // forum_id. Any other value opens nothing, but the stats below are still sent.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.onEvent(mContext, "Home_Ad_Click", "Home_Ad_Click");
                // Set only for link types 1, 3 and 7; otherwise the empty string is reported.
                String CONT_ID = "";
                if (item.linkType == 1) {
                    CONT_ID = item.cid;
                    ContentInfoV2 v = HomeTopicADInfo.convertNewsType(item);
                    boolean needUpdate = item.contentType == 1;
                    Intent it = ContentDetailActivity.getStartIntent(v, mContext, ContentDetailActivity.class, needUpdate);
                    mContext.startActivity(it);
                } else if (item.linkType == 3) {
                    CONT_ID = item.id;
                    if (!TextUtils.isEmpty(item.link)) {
                        Intent intent = new Intent(mContext, YohoNowWebViewActivity.class);
                        intent.putExtra("imageurl", item.image);
                        intent.putExtra("url", item.link);
                        mContext.startActivity(intent);
                    }
                } else if (item.linkType == 5) {
                    ((HomeActivity) mContext).switchTab(5);
                } else if (item.linkType == 7) {
                    CONT_ID = item.feature;
                    mContext.startActivity(AggregationActivity.getStartUpIntent(mContext, item.feature));
                } else if (item.linkType == 8) {
                    Intent i = new Intent(mContext, PostsDetailActivity.class);
                    i.putExtra("postId", item.forum_id);
                    mContext.startActivity(i);
                }

                // 统计
                StatService.onEvent(mContext, "Home_Content_Click", "Home_Content_Click");
                // FLR_INDEX is the one-based position. CONT_TYPE 6 separates these rows from
                // community posts, and TOPIC_AD_TYPE carries the raw linkType.
                CommonUtils.MobclickAgentEvent(mContext, "YN_RECOMMEND_HOME_FLR_C",
                        "1",
                        new Object[]{
                                "FLR_INDEX", (position + 1),
                                "CONT_INDEX", 1,
                                "CONT_TYPE", 6,
                                "CONT_ID", CONT_ID,
                                "CONT_NAME", item.title,
                                "TOPIC_AD_TYPE", item.linkType
                        });
            }
        });

        // A listener makes the tag clickable, so a tap on it is consumed here and does not reach
        // mRoot's listener.
        holder.vAdTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Joins the title and subtitle with a newline, and treats whitespace-only values as missing.
     * ("A","B") gives "A\nB", ("A"," ") gives "A", ("  ","B") gives "B", and (null,null) gives "".
     * A non-blank title is kept untrimmed.
     */
    private String formatTitle(String title, String sub, Context me) {
        String title1 = "";
        if (title == null || title.trim().length() == 0) {
            title1 = sub;
            if (title1 == null || title1.trim().length() == 0) {
                title1 = "";
            }
        } else {
            title1 = title;
            if (sub != null && sub.trim().length() > 0) {
                title1 = title1 + "\n" + sub;
            }

        }
        return title1;
    }
}
