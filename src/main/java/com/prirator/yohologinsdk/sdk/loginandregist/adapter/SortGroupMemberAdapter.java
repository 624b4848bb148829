/*
 * Lists country or area entries by the getCNName() text of each item. EfficientAdapter inflates
 * activity_group_member_item, and initView stores a ViewHolder with the title TextView in the
 * view's tag. bindView reads that tag back and sets the text, so it depends on initView having run
 * for that view.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.yohoutils.EfficientAdapter;

import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.loginandregist.model.CountryAndAres.CountryAndAreInfo;

import java.util.List;

public class SortGroupMemberAdapter extends EfficientAdapter<CountryAndAreInfo> {

	private Context mContext;
	private List<CountryAndAreInfo> list = null;

	public SortGroupMemberAdapter(Context mContext, List<CountryAndAreInfo> list) {
		super(mContext, list);
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list order changes.
		return position;
	}

	@Override
	protected void bindView(View v, CountryAndAreInfo item, int position) {
		// A null item leaves whatever text the row view already holds.
		if (item != null) {
			ViewHolder vh = (ViewHolder) v.getTag();
			vh.tvTitle.setText(item.getCNName());
		}
	}

	@Override
	protected int getItemLayout() {
		return R.layout.activity_group_member_item;
	}

	@Override
	protected void initView(View v) {
		ViewHolder holder = new ViewHolder();
		holder.tvTitle = (TextView) v.findViewById(R.id.title);
		v.setTag(holder);
	}

	final static class ViewHolder {
		TextView tvTitle;
	}
}
