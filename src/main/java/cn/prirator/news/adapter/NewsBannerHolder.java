/*
 * Holds the banner row of the news list, whose item view is itself a BannerView. Binding only
 * calls start on the banner, and does so only when both holder and banner exist.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.prirator.magazine.R;
import cn.prirator.news.model.BulletInInfo;
import cn.prirator.news.model.ViewPageInfo;
import cn.prirator.news.widget.BannerView;

import java.util.List;

public class NewsBannerHolder extends RecyclerView.ViewHolder {

    private BannerView mBanner;

    private LinearLayout mBulletLayout;

    public NewsBannerHolder(View bannerView) {
        super(bannerView);
        // The item view must be a BannerView, or this cast throws.
        mBanner = (BannerView) bannerView;
        mBulletLayout = (LinearLayout) mBanner.findViewById(R.id.ll_banner_marquee);
    }

    public void bindViewHolder(final NewsBannerHolder holder, List<ViewPageInfo> list, BulletInInfo bulletInInfo, Context mContext) {
        if(null == holder) return;
        if(null != holder.mBanner){
            holder.mBanner.start();
        }
    }
}
