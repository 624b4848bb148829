/*
 * Builds one home-feed block that stacks a row for each news entry in a list into a single
 * LinearLayout, reusing NewsViewHolder to fill each row. Every bind clears and re-inflates the
 * rows, so the block mirrors the list it was last given. Each row's click logs statistics events,
 * then routes by entry: ad entries open a target chosen by their link type, and plain entries open
 * the content detail screen. The block's own feed position and the row's index are reported
 * 1-based with each click.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.prirator.magazine.R;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.model.HomeNewsInfo;
import cn.prirator.news.model.HomeTopicADInfo;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.YohoNowWebViewActivity;
import cn.prirator.news.utils.CommonUtils;

import com.baidu.mobstat.StatService;
import com.prirator.app.community.posts.ui.PostsDetailActivity;

import java.util.List;

public class NewsViewTotalHolder extends RecyclerView.ViewHolder {

    /**
     * Container that receives the inflated rows; it holds nothing else, so removing all its
     * children empties the block.
     */
    private LinearLayout mTotal;

    public NewsViewTotalHolder(View itemView) {
        super(itemView);
        mTotal= (LinearLayout) itemView.findViewById(R.id.news_total);
    }

    /**
     * Works on the holder passed in rather than on this, and returns quietly when the holder, list
     * or context is null; position is the block's index in the outer feed.
     */
    public void bindViewHolder(NewsViewTotalHolder holder, List<HomeNewsInfo> item, final Context mContext, final int position) {
        if (holder== null || item == null || mContext == null) {
            return;
        }
        // Clearing first stops rows from a previous bind piling up when a recycled holder is bound
        // again.
        holder.mTotal.removeAllViews();
        for (int i=0;i<item.size();i++){
            // Passing the container as parent with attachToRoot false gives the row matching
            // layout params; the row is added by hand at the end of the loop.
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_news_item, holder.mTotal,false);
            NewsViewHolder child = new NewsViewHolder(view);
            final HomeNewsInfo mHomeNewsInfo=item.get(i);
            child.bindViewHolder(child, mHomeNewsInfo, mContext);
            // The row index lets the child holder decide whether to show its separator line.
            child.hideLine(child,i);
            // Loop values are copied into finals so each click listener sees its own row's index
            // and entry rather than the last ones.
            final int contentPosition=i;
            final HomeNewsInfo newsInfo=item.get(i);
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    StatService.onEvent(mContext, "Home_Content_Click", "Home_Content_Click");
                    // Any entry carrying an ad object takes the ad path, whatever else the entry
                    // holds.
                    if (mHomeNewsInfo.mHomeNewsAdInfo != null) {
                        StatService.onEvent(mContext, "Home_Ad_Click", "Home_Ad_Click");
                        HomeTopicADInfo newsAdInfo = mHomeNewsInfo.mHomeNewsAdInfo;
                        // CONT_ID stays empty for link type 5 or any type not handled below, and
                        // is reported that way.
                        String CONT_ID ="";
                        if (newsAdInfo.linkType == 1) {
                            StatService.onEvent(mContext, "Home_ImageText_Click", "Home_ImageText_Click");
                            CONT_ID =newsAdInfo.cid;
                            ContentInfoV2 v= HomeTopicADInfo.convertNewsType(newsAdInfo);
                            // Content type 1 marks the detail screen as opened from home.
                            boolean isFromHome=mHomeNewsInfo.mHomeNewsAdInfo.contentType==1;
                            Intent it=ContentDetailActivity.getStartIntent(v,mContext, ContentDetailActivity.class,isFromHome);
                            mContext.startActivity(it);
                        } else if (newsAdInfo.linkType == 3) {
                            CONT_ID = newsAdInfo.id;
                            // With an empty link no screen opens, but the statistics event below
                            // still fires.
                            if (!TextUtils.isEmpty(newsAdInfo.link))
                            {
                                Intent intent = new Intent(mContext, YohoNowWebViewActivity.class);
                                intent.putExtra("imageurl", newsAdInfo.image);
                                intent.putExtra("url", newsAdInfo.link);
                                mContext.startActivity(intent);
                            }
                        } else if (newsAdInfo.linkType== 5){
                            ((HomeActivity)mContext).switchTab(5);

                        }else if(newsAdInfo.linkType==7){
                            CONT_ID =newsAdInfo.feature;
                            mContext.startActivity(AggregationActivity.getStartUpIntent(mContext, newsAdInfo.feature));
                        }else if(newsAdInfo.linkType==8){
                            CONT_ID =newsAdInfo.forum_id;
                            Intent i=new Intent(mContext, PostsDetailActivity.class);
                            i.putExtra("postId",newsAdInfo.forum_id);
                            mContext.startActivity(i);

                        }
                        // Ad clicks report CONT_INDEX 1 and CONT_TYPE 6 whichever row was tapped;
                        // for example, an ad in the block at feed position 2 sends FLR_INDEX 3.
                        CommonUtils.MobclickAgentEvent(mContext,"YN_RECOMMEND_HOME_FLR_C","1",
                                new Object[]{"FLR_INDEX",position+1,
                                "CONT_INDEX",1,"CONT_TYPE",6,"CONT_ID",CONT_ID,
                                "CONT_NAME",newsAdInfo.title,"TOPIC_AD_TYPE",newsAdInfo.linkType});
                    } else {
                        // Entries with at least one image log an image click; all others log an
                        // image-text click.
                        if (mHomeNewsInfo.imgNum > 0) {
                            StatService.onEvent(mContext, "Home_Image_Click", "Home_Image_Click");
                        } else {
                            StatService.onEvent(mContext, "Home_ImageText_Click", "Home_ImageText_Click");
                        }

                        // Plain entries report their own 1-based row index: the third row sends
                        // CONT_INDEX 3 with CONT_TYPE 0 and TOPIC_AD_TYPE 0.
                        CommonUtils.MobclickAgentEvent(mContext,"YN_RECOMMEND_HOME_FLR_C","1",
                                new Object[]{"FLR_INDEX",position+1,
                                        "CONT_INDEX",contentPosition+1,"CONT_TYPE",0,"CONT_ID",newsInfo.cid,
                                        "CONT_NAME",newsInfo.title,"TOPIC_AD_TYPE",0});


                        ContentInfoV2 v=HomeNewsInfo.convertNewsType(newsInfo);
                        boolean  isFromHome=newsInfo.contentType==1;
                        Intent it=ContentDetailActivity.getStartIntent(v,view.getContext(), ContentDetailActivity.class,isFromHome);
                        view.getContext().startActivity(it);
                    }
                }
            });
            // Rows are appended in list order, so the first entry sits at the top.
            holder.mTotal.addView(view);
        }
    }
}
