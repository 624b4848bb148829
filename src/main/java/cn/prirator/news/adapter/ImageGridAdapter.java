/*
 * Shows a grid of ImageItem thumbnails, four cells across, each with a tap target for the picture
 * and another for its selection tag. Clicks are not handled here; they go to the CallBack with the
 * position, the item, an add flag and a click type. The tag's picture is drawn from each item's
 * isSelected, so selection changes made by the callback appear after notifyDataSetChanged.
 */
package cn.prirator.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.model.ImageItem;
import cn.prirator.news.utils.shoes.pic.ImageDisplayer;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter{

	private Context mContext;

	private List<ImageItem> mDataList;

	private CallBack mCallBack;

	private AdapterView.OnItemClickListener itemClickListener;

	public ImageGridAdapter(Context mContext, List<ImageItem> mDataList,
							CallBack c) {
		this.mContext = mContext;
		this.mDataList = mDataList;
		this.mCallBack = c;
	}

	/**
	 * Clears and refills the list object passed to the constructor, so the caller's list changes
	 * too, then redraws the grid.
	 */
	private void refreshData(List<ImageItem> dataList) {
		mDataList.clear();
		mDataList.addAll(dataList);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of throwing.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_image_list, null);
			// Requires mContext to be an Activity or the cast throws. For example, on a 1080-pixel
			// screen where dip2px gives 24 for 8 and 15 for 5, width is 1080 - 48 - 45 = 987 and
			// each square cell is 987 / 4 = 246 pixels.
			int width = ScreenUtil.getScreenWidth((Activity) mContext) - ScreenUtil.dip2px(mContext, 8) * 2 - ScreenUtil.dip2px(mContext, 5) * 3;
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(width / 4, width / 4);
			convertView.setLayoutParams(param);

			mHolder = new ViewHolder();
			mHolder.imageIv = (ImageView) convertView
					.findViewById(cn.prirator.library.R.id.image);
			mHolder.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
			mHolder.selectedIv = (ImageView) convertView
					.findViewById(R.id.selected_tag);
			// Keeps the selection tag drawn above the thumbnail inside the same parent.
			mHolder.parent.bringChildToFront(mHolder.selectedIv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Listeners are set again on every bind so a recycled cell reports its current position,
		// not the one it was created for.
		mHolder.selectedIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageItem item = mDataList.get(position);
						if (item.isSelected) {
							mCallBack.dealClick(position, item, true, 0);
						} else {
							mCallBack.dealClick(position, item, false, 0);
						}
						// Redraws every cell so the tag picture reflects whatever isSelected the
						// callback left on the item.
						notifyDataSetChanged();
					}
				});

		mHolder.imageIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ImageItem item = mDataList.get(position);
				// Picture taps always report isAdd true with clickType 1 and trigger no redraw
				// here.
				mCallBack.dealClick(position, item, true, 1);
			}
		});

		final ImageItem item = mDataList.get(position);
		ImageDisplayer.getInstance(mContext).displayBmp(mHolder.imageIv , item.thumbnailPath, item.sourcePath);
		// The tag is visible in both branches; only its picture tells selected from unselected.
		if (item.isSelected) {
			mHolder.selectedIv
			.setImageResource(R.drawable.tag_selected);
			mHolder.selectedIv
			.setVisibility(View.VISIBLE);
		} else {
			mHolder.selectedIv
			.setImageResource(R.drawable.pic_un_check);
			mHolder.selectedIv
			.setVisibility(View.VISIBLE);
		}
		return convertView;
	}


	static class ViewHolder {
		private ImageView imageIv;
		private RelativeLayout parent;
		private ImageView selectedIv;
		private TextView selectedBgTv;
	}

	public interface CallBack {
		/**
		 *
		 *
		 * @param position
		 *            点击图片的位置
		 * @param item
		 *            点击的图片
		 * @param isAdd
		 *            是否是加入操作，true加入，false移除
		 * @param clickType
		 *            0 点击选中标记，1 点击图片
		 */
		void dealClick(int position, ImageItem item, boolean isAdd, int clickType);
	}
}
