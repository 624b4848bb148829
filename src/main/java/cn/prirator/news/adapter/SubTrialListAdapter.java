/*
 * A ListView BaseAdapter that shows a user's trial applications from a list of UserApplyInfo. Each
 * row shows a cover, a title, a subtitle, the formatted apply time, a status stamp with its text,
 * and a link that opens the trial product's detail screen. Rows are recycled through convertView
 * and a ViewHolder tag. The cover size from setSize is applied only when a new row is inflated, so
 * setSize must run before the list first draws. The list is held by reference, so changes show up
 * only after the adapter is notified.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.model.UserApplyInfo;
import cn.prirator.news.ui.activity.TrialProductDetailActivity;
import cn.prirator.news.utils.DateUtil;
import cn.prirator.news.widget.EllipsizeTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubTrialListAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<UserApplyInfo> mListApply;
	private int mWidth;	//图片宽
	private int mHeight;	//图片高
	
	/**
	 * Caches a row's child views so that findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		ImageView 	vCoverImg;
		EllipsizeTextView 	vTitleTxt;
		EllipsizeTextView 	vSubTitleTxt;
		TextView 	vApplyTimeTxt;
		ImageView 	vApplyStatusImg;
		TextView 	vCheckDetailTxt;
		TextView 	vCheckStatusTxt;
	}
	
	public SubTrialListAdapter(Context context, List<UserApplyInfo> list) {
		mContext  = context;
		mListApply = list;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mListApply == null ? 0 : mListApply.size();
	}

	@Override
	public Object getItem(int position) {
		return mListApply.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_view_apply, parent, false);
			viewHolder.vCoverImg      = (ImageView) convertView.findViewById(R.id.cover_img);
			viewHolder.vTitleTxt      = (EllipsizeTextView) convertView.findViewById(R.id.title_txt);
			viewHolder.vSubTitleTxt   = (EllipsizeTextView) convertView.findViewById(R.id.subtitle_txt);
			viewHolder.vApplyTimeTxt  = (TextView) convertView.findViewById(R.id.applytime_txt);
			viewHolder.vApplyStatusImg = (ImageView) convertView.findViewById(R.id.apply_status_img);
			viewHolder.vCheckDetailTxt = (TextView) convertView.findViewById(R.id.checkdetail_txt);
			viewHolder.vCheckStatusTxt   = (TextView) convertView.findViewById(R.id.checkstatus_txt);
			
			// 设置图片宽高
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.vCoverImg.getLayoutParams();
			// These are zero if setSize has not been called yet, and a recycled row keeps the size
			// it got when it was inflated.
			params.width = mWidth;
			params.height = mHeight;
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final UserApplyInfo apply = mListApply.get(position);
		//set data
		if (!TextUtils.isEmpty(apply.cover)) {
			ImageLoader.getInstance().displayImage(apply.cover, viewHolder.vCoverImg);
		} else {
			// Cancels any pending load so that a recycled row does not later show the previous
			// item's cover.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.vCoverImg);
			viewHolder.vCoverImg.setImageDrawable(null);
		}
		viewHolder.vTitleTxt.setText(apply.title);
		viewHolder.vSubTitleTxt.setText(apply.subtitle);
		// 申请时间
		String applytime = mContext.getResources().getString(R.string.apply_time) + DateUtil.getFormatDate(apply.applyTime * 1000L);
		viewHolder.vApplyTimeTxt.setText(applytime);
		// state 1-申请中, 2-成功, 3-失败
		viewHolder.vCheckStatusTxt.setText("");
		if (!TextUtils.isEmpty(apply.state)) {
			viewHolder.vApplyStatusImg.setVisibility(View.VISIBLE);
			if (apply.state.equals("1")) {
				viewHolder.vApplyStatusImg.setImageResource(R.drawable.apply_stamp);
				viewHolder.vCheckStatusTxt.setText(mContext.getResources().getString(R.string.appling));
			} else if (apply.state.equals("2")) {
				viewHolder.vApplyStatusImg.setImageResource(R.drawable.success_stamp);
				viewHolder.vCheckStatusTxt.setText(mContext.getResources().getString(R.string.apply_success));
			} else if (apply.state.equals("3")) {
				viewHolder.vApplyStatusImg.setImageResource(R.drawable.fail_stamp);
				viewHolder.vCheckStatusTxt.setText(mContext.getResources().getString(R.string.apply_fail));
			}
		} else {
			viewHolder.vApplyStatusImg.setVisibility(View.GONE);
		}
		
		// A new listener on each bind captures this row's apply; the id is passed as a string by
		// concatenating it onto "".
		viewHolder.vCheckDetailTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, TrialProductDetailActivity.class);
				it.putExtra("mTrialProductId",""+apply.id );
				mContext.startActivity(it);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Affects only rows inflated after this call.
	 */
	public void setSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
