/*
 * Binds article-style rows in two settings: home-feed items from HomeNewsInfo and related entries
 * from RelatedBaseInfo, each either a normal article or a topic ad. Both bind methods fill the
 * cover, title, tag and time. Ad entries show the topic_ad label when they have no tag and get
 * no-op tag listeners, while articles route tag taps to the search or aggregation screens by tag
 * type. The related-entry bind casts the context to ContentDetailActivity and asks it which title
 * color to use. hideLine toggles the divider by position, and formatTitle builds the title text
 * for both binds.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.library.util.DateUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.model.HomeNewsInfo;
import cn.prirator.news.model.HomeNewsTagInfo;
import cn.prirator.news.model.HomeTopicADInfo;
import cn.prirator.news.model.RelatedBaseInfo;
import cn.prirator.news.model.RelatedPostInfo;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.SearchActivity;
import cn.prirator.news.utils.PublicFunction;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.TimeUnit;

/**
 * [功能描述] 首页文章item
 */

public class NewsViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mCover;         //封面图
    private TextView mTitle;                 //标题
    private TextView mTag;                   //标签
    private TextView mDate;                 //时间
    private ImageView mPlay;                  //视频播放
    private TextView mMultImage;             //多图提示
    private TextView mTopicAd;             //专题广告提示
    private View mLine;              //分割线

    /**
     * Looks up all child views once for the inflated row; the layout must contain every ID,
     * otherwise the matching field is null.
     */
    public NewsViewHolder(View itemView) {
        super(itemView);
        mCover = (SimpleDraweeView) itemView.findViewById(R.id.cover_img);
        mMultImage = (TextView) itemView.findViewById(R.id.mult_image);
        mTitle = (TextView) itemView.findViewById(R.id.news_content);
        mTag = (TextView) itemView.findViewById(R.id.news_title);
        mDate = (TextView) itemView.findViewById(R.id.news_date);
        mPlay = (ImageView) itemView.findViewById(R.id.play_img);
        mTopicAd = (TextView) itemView.findViewById(R.id.tv_topic_ad);
        mLine = itemView.findViewById(R.id.news_line);
    }


    /**
     * Takes the ad path when item.mHomeNewsAdInfo is non-null and the article path otherwise. Only
     * the views of the holder argument change, and a null holder, item or context makes it return
     * without changes.
     */
    public void bindViewHolder(final NewsViewHolder holder, final HomeNewsInfo item, final Context mContext) {
        if (holder == null || item == null || mContext == null) {
            return;
        }
        if (item.mHomeNewsAdInfo != null) {
            HomeTopicADInfo newsAdInfo = item.mHomeNewsAdInfo;
            //封面URL
            if (newsAdInfo.image != null && newsAdInfo.image.trim().length()>0) {
                // The cover is replaced only for a non-blank URL; otherwise the row keeps its
                // current image.
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(newsAdInfo.image))
                        .setAutoPlayAnimations(true)
                        .build();
                holder.mCover.setController(draweeController);
            }
            //标题副标题
            holder.mTitle.setText(formatTitle(newsAdInfo.title, newsAdInfo.subtitle,mContext));
            // Color is set on every bind so a reused row never keeps a color set by an earlier
            // bind.
            holder.mTitle.setTextColor(Color.BLACK);
            //图片或视频角标
            holder.mMultImage.setVisibility(View.INVISIBLE);
            // Ads never show the image count or the play icon, and GONE also removes the play
            // icon's space.
            holder.mPlay.setVisibility(View.GONE);

            //标签
            if (newsAdInfo.tag != null && newsAdInfo.tag.size() > 0) {
                // Only the first tag is read. When its name is blank, the view is hidden but still
                // gets its formatted text.
                final HomeNewsTagInfo tag = newsAdInfo.tag.get(0);
                if (PublicFunction.isTextEmpty(tag.tag_name)){
                    holder.mTag.setVisibility(View.INVISIBLE);
                } else {
                    holder.mTag.setVisibility(View.VISIBLE);
                }
                holder.mTag.setText(mContext.getString(R.string.tag_detail, tag.tag_name));
            }else {
                // An ad without tags shows the topic_ad string in place of a tag.
                holder.mTag.setText(mContext.getString(R.string.topic_ad));
            }
            //时间
            holder.mDate.setText(DateUtil.getHomePageTime(newsAdInfo.create_time, TimeUnit.SECONDS));

            //广告项的标签和时间不响应点击
            holder.mTag.setOnClickListener(new View.OnClickListener() {
                // Empty listeners on both tag and date replace any routing listener an article
                // bind left on this recycled row.
                @Override
                public void onClick(View view) {
                }
            });
            holder.mDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {

            //封面URL
            if (item.image != null && item.image.trim().length()>0) {
                // Same rule as the ad cover: loaded only for a non-blank URL.
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(item.image))
                        .setAutoPlayAnimations(true)
                        .build();
                holder.mCover.setController(draweeController);
            }

            //标签
            if (item.tags != null && item.tags.size() > 0) {
                // Articles use only the first tag, for the label and for both tap routes.
                final HomeNewsTagInfo tag = item.tags.get(0);
                if (PublicFunction.isTextEmpty(tag.tag_name)){
                    holder.mTag.setVisibility(View.INVISIBLE);
                } else {
                    holder.mTag.setVisibility(View.VISIBLE);
                }
                holder.mTag.setText(mContext.getString(R.string.tag_detail, tag.tag_name));
                if (item.mHomeNewsAdInfo == null) {
                    // tag_id "0" does nothing; type "1" opens SearchActivity, type "3" opens
                    // AggregationActivity, and other types do nothing. The Baidu event is sent
                    // before the id check.
                    holder.mTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //百度统计
                            StatService.onEvent(mContext,"Home_Laber_Click", "Home_Laber_Click");
                            if (!"0".equals(tag.tag_id)) {
                                if ("1".equals(tag.type)) { //频道
                                    v.getContext().startActivity(SearchActivity.getStartUpIntent(v.getContext(), tag.tag_id));
                                } else if ("3".equals(tag.type)) { //专题
                                    v.getContext().startActivity(AggregationActivity.getStartUpIntent(v.getContext(), "" + tag.tag_id));
                                }
                            }
                        }
                    });

                    // The date repeats the tag's routing without sending the analytics event.
                    holder.mDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!"0".equals(tag.tag_id)) {
                                if ("1".equals(tag.type)) { //频道
                                    v.getContext().startActivity(SearchActivity.getStartUpIntent(v.getContext(), tag.tag_id));
                                } else if ("3".equals(tag.type)) { //专题
                                    v.getContext().startActivity(AggregationActivity.getStartUpIntent(v.getContext(), "" + tag.tag_id));
                                }
                            }
                        }
                    });
                }
            }else {
                // Clears the text and both listeners so a recycled row drops the previous item's
                // tag target.
                holder.mTag.setText("");
                holder.mTag.setOnClickListener(null);
                holder.mDate.setOnClickListener(null);
            }

            //标题副标题
            holder.mTitle.setText(formatTitle(item.title, item.subtitle,mContext));
            holder.mTitle.setTextColor(Color.BLACK);
            //时间
            holder.mDate.setText(DateUtil.getHomePageTime(item.create_time, TimeUnit.SECONDS));

            //图片或视频角标
            if (item.imgNum>0) {
                // A positive imgNum shows the count, so 5 shows "5". Zero or a negative value
                // hides the badge but keeps its space.
                holder.mMultImage.setVisibility(View.VISIBLE);
                holder.mMultImage.setText(String.valueOf(item.imgNum));
            } else {
                holder.mMultImage.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Binds a related entry: type 1 reads mRelatedPostInfo as an article, type 2 reads
     * mHomeTopicADInfo as a topic ad, and any other type leaves the views untouched. mContext must
     * be a ContentDetailActivity, because both paths cast it to ask for the title color and the
     * cast throws ClassCastException otherwise.
     */
    public void bindViewHolder(NewsViewHolder holder, RelatedBaseInfo baseInfo, final Context mContext) {
        if (holder == null || baseInfo == null || mContext == null) {
            return;
        }

        if (baseInfo.type == 1) {
            final RelatedPostInfo item = baseInfo.mRelatedPostInfo;
            //封面URL
            if (item.image != null && item.image.trim().length()>0) {
                // The check reads the raw image field, but the loaded URL comes from
                // item.getImageUrl(mContext).
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(item.getImageUrl(mContext)))
                        .setAutoPlayAnimations(true)
                        .build();
                holder.mCover.setController(draweeController);
            }
            //标题副标题
            holder.mTitle.setText(formatTitle(item.title, item.subTile,mContext));
            // Black when checkRelatePostFragment() returns true, white otherwise.
            if(((ContentDetailActivity)mContext).checkRelatePostFragment()){
                holder.mTitle.setTextColor(Color.BLACK);
            }else {
                holder.mTitle.setTextColor(Color.WHITE);
            }

            //时间
            holder.mDate.setText(DateUtil.getHomePageTime(item.publishTime, TimeUnit.SECONDS));

            //图片或视频角标
            if (item.getImgNum()>0) {
                // Same badge rule as the feed: the count is shown only when positive.
                holder.mMultImage.setVisibility(View.VISIBLE);
                holder.mMultImage.setText(String.valueOf(item.getImgNum()));
            } else {
                holder.mMultImage.setVisibility(View.INVISIBLE);
            }

            // The play icon appears only when the post has a non-blank videoUrl; otherwise GONE
            // removes its space.
            if (item.videoUrl != null && item.videoUrl.trim().length() > 0) {
                holder.mPlay.setVisibility(View.VISIBLE);
            } else {
                holder.mPlay.setVisibility(View.GONE);
            }

            // tags must be non-null here, since size() is called on it directly.
            if (item.tags.size() > 0) {
                // The label and the listener both read the first tag. The listener reads item.tags
                // again at tap time, so it uses whatever list the item holds then. Unlike the
                // feed, there is no tag_id "0" check, and the date gets no listener.
                holder.mTag.setText(mContext.getString(R.string.tag_detail, item.tags.get(0).getTag_name()));
                //立即看tag
                holder.mTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //百度统计
                        StatService.onEvent(mContext,"Home_Laber_Click", "Home_Laber_Click");
                        if ("1".equals(item.tags.get(0).type)) {
                            v.getContext().startActivity(SearchActivity.getStartUpIntent(v.getContext(), item.tags.get(0).tag_id));
                        } else if ("3".equals(item.tags.get(0).type)) {
                            v.getContext().startActivity(AggregationActivity.getStartUpIntent(v.getContext(), "" + item.tags.get(0).tag_id));
                        }
                    }
                });
            } else {
                holder.mTag.setText("");
            }

            // The topic-ad hint is hidden for posts; the type 2 path leaves it as it is.
            holder.mTopicAd.setVisibility(View.GONE);

        } else if (baseInfo.type == 2) {
            final HomeTopicADInfo item = baseInfo.mHomeTopicADInfo;
            //封面URL
            if (item.image != null && item.image.trim().length()>0) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(item.image))
                        .setAutoPlayAnimations(true)
                        .build();
                holder.mCover.setController(draweeController);
            }
            //标题副标题
            holder.mTitle.setText(formatTitle(item.title, item.subtitle,mContext));
            // Same color rule as for posts.
            if(((ContentDetailActivity)mContext).checkRelatePostFragment()){
                holder.mTitle.setTextColor(Color.BLACK);
            }else {
                holder.mTitle.setTextColor(Color.WHITE);
            }

            //图片或视频角标
            holder.mMultImage.setVisibility(View.INVISIBLE);
            // Topic ads hide both the image count and the play icon.
            holder.mPlay.setVisibility(View.GONE);

            //标签
            if (item.tag != null && item.tag.size() > 0) {
                final HomeNewsTagInfo tag = item.tag.get(0);
                if (PublicFunction.isTextEmpty(tag.tag_name)){
                    holder.mTag.setVisibility(View.INVISIBLE);
                } else {
                    holder.mTag.setVisibility(View.VISIBLE);
                }
                holder.mTag.setText(mContext.getString(R.string.tag_detail, tag.tag_name));
            }else {
                // Without tags, the ad shows the topic_ad string.
                holder.mTag.setText(mContext.getString(R.string.topic_ad));
            }

            //时间
            holder.mDate.setText(DateUtil.getHomePageTime(item.create_time, TimeUnit.SECONDS));

            //广告项的标签不响应点击
            holder.mTag.setOnClickListener(new View.OnClickListener() {
                // An empty listener replaces any routing listener a post bind left on the recycled
                // tag view.
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    /**
     * Hides the divider only when pos is exactly 2 and shows it for every other value, so each
     * call also restores the line on reused rows.
     */
    public void hideLine(NewsViewHolder holder, int pos) {
        if (pos == 2) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the title text. When both title and subtitle are non-blank, they go through the
     * title_detail format string; otherwise the non-blank one is returned as is, or "" when both
     * are blank. For example, (null, "Sub") gives "Sub" and ("Title", " ") gives "Title".
     */
    private String formatTitle(String title, String sub,Context context){
        String result = title;
        if (result == null || result.trim().length()==0) {
            result = sub;
            if (result == null || result.trim().length() == 0) {
                result = "";
            }
        } else {
            if (sub != null && sub.trim().length()>0) {
                result = context.getString(R.string.title_detail,result,sub);
            }
        }
        return result;
    }
}
