/*
 * Lays out one row of the magazine library: a title, a "more" link and up to three MagazineView
 * covers for one magazine type. The constructor sizes the row to a third of the space left after
 * fixed bars, sizes each cover from that and sets the fonts. bindViewHolder picks the title from
 * the first magazine's type and wires the "more" click to report events and open
 * MagazineListActivity. It then binds up to three magazines using the style set through setStyle.
 */
package cn.prirator.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.ui.activity.MagazineListActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.widget.MagazineView;
import cn.prirator.news.widget.MagazineViewContract;

import java.util.List;

public class MagazineViewHolder extends RecyclerView.ViewHolder {

    private TextView mMore;
    private TextView mTitle;
    private MagazineView[] mZines;
    /**
     * Number of cover slots in a row; bindViewHolder binds at most this many.
     */
    private final static int MAX_COUNT = 3;
    /**
     * Style passed to every MagazineView on bind, so setStyle must be called before bindViewHolder
     * to take effect.
     */
    private int mStyle = 1;

    public MagazineViewHolder(View itemView) {
        super(itemView);
        // The context must be an Activity, because the width lookup and both height helpers cast
        // it.
        int h = getListHeight(itemView.getContext());
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ScreenUtil.getScreenWidth((Activity) itemView.getContext()),h);
        itemView.setLayoutParams(param);

        mMore = (TextView) itemView.findViewById(R.id.magazine_more);
        mTitle = (TextView) itemView.findViewById(R.id.magazine_type);
        mZines = new MagazineView[MAX_COUNT];
        // All three cover images get the same height: the row height less 26 dp.
        int height = getHeight(itemView.getContext());
        mZines[0] = (MagazineView) itemView.findViewById(R.id.magazine0);
        mZines[0].setImageHeight(height);
        mZines[1] = (MagazineView) itemView.findViewById(R.id.magazine1);
        mZines[1].setImageHeight(height);
        mZines[2] = (MagazineView) itemView.findViewById(R.id.magazine2);
        mZines[2].setImageHeight(height);

        Typeface Roboto_Medium = Typeface.createFromAsset(itemView.getContext().getAssets(),
                "fonts/Roboto/Roboto-Medium.ttf");
        mMore.setTypeface(Roboto_Medium);
        mTitle.setTypeface(Roboto_Medium);
    }

    public void setStyle(int type) {
        mStyle = type;
    }

    /**
     * Subtracts a 48 dp tab bar, the status bar, 44 dp and 20 dp from the screen height and splits
     * the rest across three rows; a 1920 px screen with 408 px subtracted gives 1512 / 3 = 504 px.
     */
    private int getListHeight(Context context) {
        //整个屏幕高度-底部tab高度48dp-状态栏高度-44dp-20dp
        int height = ((ScreenUtil.getScreenHeight((Activity) context)
                - ScreenUtil.dip2px(context, 48)
                - ScreenUtil.getStatusBarHeight((Activity)context)
                - ScreenUtil.dip2px(context, 44)
                - ScreenUtil.dip2px(context, 20)));
        return height / 3;
    }

    private int getHeight(Context context) {
        //整个屏幕高度-底部tab高度48dp-状态栏高度-44dp-20dp
        int height = (ScreenUtil.getScreenHeight((Activity) context)
                - ScreenUtil.dip2px(context, 48)
                - ScreenUtil.getStatusBarHeight((Activity)context)
                - ScreenUtil.dip2px(context, 44)
                - ScreenUtil.dip2px(context, 20));
        // Uses the same base height as getListHeight; with the 504 px row above and 26 dp equal to
        // 78 px, the image height is 426 px.
        return height / 3 - ScreenUtil.dip2px(context, 26);
    }

    public void bindViewHolder(final MagazineViewHolder holder,
                               final List<Magazine> item,
                                MagazineViewContract.MagazineViewCallBack cb, final Context context) {
        // A missing holder, list or context, or an empty list, leaves the row untouched.
        if (holder == null || item == null || context == null) return;
        if (item.size() <= 0) return;

        // Types other than 1, 2 and 3 leave whatever title the recycled row already held.
        if (item.get(0).getMagType() == 1) {
            holder.mTitle.setText(R.string.magazine_library_yohoboy_name);
        } else if (item.get(0).getMagType() == 2) {
            holder.mTitle.setText(R.string.magazine_library_special_name);
        } else if (item.get(0).getMagType() == 3) {
            holder.mTitle.setText(R.string.magazine_library_yohogirl_name);
        }

        holder.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the magazine type to the reported type: 2 becomes 5, 3 stays 3, and
                // anything else becomes 1. The switch then reports a separate click event for each
                // type.
                int type = 1;
                if (item.get(0).getMagType() == 2) {
                    type = 5;
                } else if (item.get(0).getMagType() == 3) {
                    type = 3;
                }

                switch (type){
                    case 1:
                        CommonUtils.BaiduClickAgentEvent(context, "Mag_BoysMore_Click");
                        break;
                    case 5:
                        CommonUtils.BaiduClickAgentEvent(context, "Mag_SpecialMore_Click");
                        break;
                    case 3:
                        CommonUtils.BaiduClickAgentEvent(context, "Mag_GirlsMore_Click");
                        break;
                    default:break;
                }
                CommonUtils.MobclickAgentEvent(context,"YN_MAGAZINE_MORE_C","5",
                        new Object[]{
                                "TAB_ID",1,
                                "MAG_TYPE", type});
                Intent intent = new Intent(v.getContext(), MagazineListActivity.class);
                Bundle bundle = new Bundle();
                // The opened list receives the raw magazine type as a string, not the mapped
                // value.
                bundle.putString("magazineType", String.valueOf(item.get(0).getMagType()));
                intent.putExtra("bundle", bundle);
                v.getContext().startActivity(intent);
            }
        });
        // Binds min(3, list size) slots; two magazines fill slots 0 and 1 and leave slot 2 with
        // its earlier binding. Null entries are skipped.
        int count = MAX_COUNT >= item.size() ? item.size() : MAX_COUNT;
        for (int i = 0; i < count; i++) {
            Magazine zine = item.get(i);
            if(zine != null) {
                holder.mZines[i].setStyle(mStyle);
                holder.mZines[i].setDownloadLogoImgSize();
                holder.mZines[i].bindData(zine);
                holder.mZines[i].setCallBack(cb);
            }
        }
    }
}
