/*
 * A BaseAdapter for a grid of followed themes. Each cell shows a title, an update count and an
 * image. It also shows a red dot when the theme's update_time is newer than the time stored in
 * shared preferences for this theme and the logged-in user. getView reuses cells through a Holder
 * kept in the view tag. setList swaps the backing list and refreshes the grid. Tapping a cell
 * records analytics and opens AggregationActivity for the theme id.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.FindInfo;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.PublicFunction;
import cn.prirator.news.utils.SharePrefrenceUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.List;

public class FindMyAttentionGridAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Stored as given and may be null, in which case getCount reports zero cells.
	 */
	private List<FindInfo.FindMyAttentionInfo> attentionInfos;
	
	public FindMyAttentionGridAdapter(Context context, List<FindInfo.FindMyAttentionInfo> attentionInfos) {
		mContext = context;
		this.attentionInfos = attentionInfos;
	}
	
	public void setList(List<FindInfo.FindMyAttentionInfo> attentionInfos){
		this.attentionInfos = attentionInfos;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return attentionInfos == null ? 0 : attentionInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the list entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.find_myatten_griditem_layout, null);
			holder.tvAttentionName = (TextView)convertView.findViewById(R.id.theme_title);
			holder.tvUpdateNum = (TextView)convertView.findViewById(R.id.theme_subtitle);
			holder.vAttentionImg = (SimpleDraweeView)convertView.findViewById(R.id.attention_img);
			holder.vRedpoint = (ImageView)convertView.findViewById(R.id.redpoint);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// A position beyond the list hides the cell with INVISIBLE, so the cell still takes up its
		// grid slot.
		if(position > attentionInfos.size() - 1){
			convertView.setVisibility(View.INVISIBLE);
		}else{
			convertView.setVisibility(View.VISIBLE);
		
			final FindInfo.FindMyAttentionInfo info = attentionInfos.get(position);
			// The red dot is only updated when a user is logged in and available. Otherwise the
			// dot keeps whatever state the recycled view had.
			if(AccountsManager.isLogined(mContext) && AccountsManager.getUser(mContext) != null){
				String historyUpdateTime = SharePrefrenceUtil.getFindAttentionUpdateTime(mContext, info.id, AccountsManager.getUser(mContext).getUid());
				// An empty update_time is written back into the shared info object as "0", so it
				// parses and counts as oldest. For example, a stored time of "1500" against "0"
				// leaves the dot invisible.
				if(PublicFunction.isTextEmpty(info.update_time)){
					info.update_time = "0";
				}
				// Both times are compared as longs. A history time of 100 against an update time
				// of 200 shows the dot, while equal values hide it.
				if(Long.parseLong(historyUpdateTime) < Long.parseLong(info.update_time)){
					holder.vRedpoint.setVisibility(View.VISIBLE);
				}else{
					holder.vRedpoint.setVisibility(View.INVISIBLE);
				}
			}
			holder.tvAttentionName.setText(info.title);
			holder.tvUpdateNum.setText(String.format(mContext.getResources().getString(R.string.updateto), info.num));
			holder.vAttentionImg.setImageURI(info.image);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CommonUtils.BaiduClickAgentEvent(mContext,"Disc_MyFollow_Click");
					// Exceptions from this analytics call are swallowed, so navigation still
					// happens.
					try {
						CommonUtils.MobclickAgentEvent(mContext,"YN_DISCOVERY_HOME_MY_FOCUS_C", "2", new Object[] { "THEME_INDEX", (position + 1), "THEME_ID", info.id, "THEME_NAME", info.title });
					} catch (Exception e) {
					}
					mContext.startActivity(AggregationActivity.getStartUpIntent(mContext, info.id));
				}
			});
			
		}
		return convertView;
	}

	class Holder{
		TextView tvAttentionName;
		TextView tvUpdateNum;
		SimpleDraweeView vAttentionImg;
		ImageView vRedpoint;
	}

}
