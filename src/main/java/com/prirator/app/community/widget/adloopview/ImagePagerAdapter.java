/*
 * Supplies banner pages for an ad pager, one AutoLoadImager per advert. Both the page count and
 * the page-to-advert mapping depend on isInfiniteLoop: when it is on, the pager sees
 * Integer.MAX_VALUE pages and getPosition folds each page back onto the advert list by modulo.
 * Each page loads its advert image at screen width by 300 and, on tap, logs two analytics events
 * and opens the advert url through ActionIntentUtil. Throwables inside getView and inside the
 * click handler are caught and dropped.
 */
package com.prirator.app.community.widget.adloopview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.model.CommunityResource;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.jumpRule.ActionIntentUtil;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    List<CommunityResource.Advert> mAdvertList;
    private boolean isInfiniteLoop;
    /**
     * Advert count taken once at construction; a null list leaves it 0, and later changes to the
     * list do not update it.
     */
    private int size;

    public ImagePagerAdapter(Context context, List<CommunityResource.Advert> advertList) {
        this.context = context;
        this.mAdvertList = advertList;
        if(advertList!=null) {
            this.size = advertList.size();
        }
        isInfiniteLoop = false;
    }

    /**
     * With looping off, a null or empty list gives 0 pages.
     */
    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : size;
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        try {
            // With 3 adverts, page 7 maps to advert 1. With size 0 the modulo throws
            // ArithmeticException, which is caught and returned as 0.
            return isInfiniteLoop ? position % size : position;
        }catch (Throwable e){
            return 0;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        try {
            ViewHolder holder;
            // A new page inflates the imager and stores its holder as the tag; a recycled view
            // gets its holder back from that tag.
            if (view == null) {
                holder = new ViewHolder();
                AutoLoadImager image = (AutoLoadImager) LayoutInflater.from(context).inflate(R.layout.view_ad_banner_loop_item, null);
                holder.imageView = image;
                try {
                    image.setTag(holder);
                    view = image;
                }catch (Throwable e){
                    view = image;
                    return view;
                }
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.imageView.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            // The page is mapped to an advert before indexing, so looping pages reuse the same
            // adverts.
            holder.imageView.setImageUrl(ImageUrlUtil.getImageUrl(mAdvertList.get(getPosition(position)).getSrc(), CommunityApplication.SCREEN_W, 300));

            // A new listener is set on every bind, so a recycled view reports and opens the advert
            // of its current page.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(), "Cmny_Banner_Click");
                        CommunitUtil.MobclickAgentEvent(CommunityApplication.getContext(), "YN_COMMUNITY_BANNER_C", "3", new Object[]{"BAN_NUM", getPosition(position), "PARAM:BANNER", mAdvertList.get(getPosition(position)).getUrl()});
                        ActionIntentUtil.getInstance().jumpToTarget(context, mAdvertList.get(getPosition(position)).getUrl());
                    }catch (Throwable e){

                    }
            }
            });
        }catch (Throwable e){

        }
        return view;
    }

    private static class ViewHolder {

        AutoLoadImager imageView;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        // Returns this so the call can be chained after the constructor.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }
}
