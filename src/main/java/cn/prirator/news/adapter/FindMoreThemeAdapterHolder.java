/*
 * Binds one theme row of a discovery list. The constructor caches the row's child views once, and
 * bindViewHolder fills them from the theme entry at the given position in
 * FindInfo.mLastThemeInfos. Tapping the header records two analytics events and then opens
 * AggregationActivity for that theme's id.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.FindInfo;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class FindMoreThemeAdapterHolder extends RecyclerView.ViewHolder{
	private ImageView vImg_moretheme;
	private TextView vTheme_title;
	private TextView vTheme_subtitle;
	private SimpleDraweeView vTheme_headerimg;
	private RelativeLayout vTheme_header;
	private TextView vThemeUpdateNum;
	private Context mContext;
	private View vLine1; 

	public FindMoreThemeAdapterHolder(View itemView, Context mContext) {
		super(itemView);
		this.mContext = mContext;
		vImg_moretheme = (ImageView)itemView.findViewById(R.id.img_moretheme);
		vTheme_title = (TextView)itemView.findViewById(R.id.theme_title);
		vTheme_headerimg = (SimpleDraweeView)itemView.findViewById(R.id.theme_headerimg);
		vThemeUpdateNum = (TextView)itemView.findViewById(R.id.theme_updatenum);
		vTheme_subtitle = (TextView)itemView.findViewById(R.id.theme_subtitle);
		
		vLine1 = (View)itemView.findViewById(cn.prirator.library.R.id.line1);
		vTheme_header = (RelativeLayout)itemView.findViewById(R.id.theme_header);
	}

	public void bindViewHolder(FindInfo mFindInfo, final int position) {
		// Nothing is bound when the list is null, holds fewer than three entries, or position is
		// past its end. In that case the views keep whatever an earlier binding set. For example,
		// with a list of two themes, no position is ever bound.
		if(mFindInfo.mLastThemeInfos == null || mFindInfo.mLastThemeInfos.size() < 3 || position >= mFindInfo.mLastThemeInfos.size()){
			return;
		}
		final FindInfo.FindLastThemeInfo info = mFindInfo.mLastThemeInfos.get(position);
		// Only position 3 shows the "more theme" image and divider. Every other position hides
		// them explicitly, because a recycled holder may still carry them as visible.
		if (position == 3) {
			vImg_moretheme.setVisibility(View.VISIBLE);
			vLine1.setVisibility(View.VISIBLE);
		} else {
			vImg_moretheme.setVisibility(View.GONE);
			vLine1.setVisibility(View.GONE);
		}
		vTheme_title.setText(info.title);
		vTheme_subtitle.setText(info.summary);
		vThemeUpdateNum.setText(String.format(mContext.getResources().getString(R.string.theme_attentto), info.num));
		vTheme_headerimg.setImageURI(info.logo);
		
		// The listener is replaced on every bind and captures the final position and info. A
		// recycled holder therefore opens the theme it currently shows.
		vTheme_header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtils.BaiduClickAgentEvent(mContext,"Disc_moreTheme_Theme_Click");
				// Any exception from this analytics call is swallowed, so the activity below is
				// still started.
				try {
					// THEME_INDEX is one-based, so position 3 reports 4.
					CommonUtils.MobclickAgentEvent(mContext,"YN_DISCOVERY_HOME_MORE_THEME_C", "2", new Object[] { "THEME_INDEX", (position + 1), "THEME_ID", info.id, "THEME_NAME", info.title });
				} catch (Exception e) {
				}
				mContext.startActivity(AggregationActivity.getStartUpIntent(mContext, info.id));
			}
		});
	}	
}
