/*
 * Shows chosen images for publishing as a grid of up to three picture cells, followed by an
 * add-picture cell while fewer than three are chosen. Each picture cell has a delete button that
 * removes the image from two static collections held by other activities and then asks the
 * DeletePicCallBack to react before the grid redraws.
 */
package cn.prirator.news.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.prirator.library.util.ScreenUtil;
import cn.prirator.magazine.R;
import cn.prirator.news.model.ImageItem;
import cn.prirator.news.ui.activity.GymShoesputQuestionsToActivity;
import cn.prirator.news.ui.activity.ImageChooseActivity;
import cn.prirator.news.utils.shoes.pic.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {

	private List<ImageItem> mDataList = new ArrayList<ImageItem>();

	private Context mContext;

	private DeletePicCallBack mDeletePicCallBack;

	public ImagePublishAdapter(Context c, List<ImageItem> dataList,
			DeletePicCallBack d) {
		this.mContext = c;
		mDataList = dataList;
		mDeletePicCallBack = d;
	}

	@Override
	public int getCount() {
		// Cell count is images plus one add cell, capped at three: 0 images give 1, 2 images give
		// 3 (positions 0 and 1 are pictures, 2 is the add cell), and 3 images give 3 with no add
		// cell.
		if (mDataList == null) {
			return 1;
		} else if (mDataList.size() == 3) {
			return 3;
		} else {
			return mDataList.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		if (mDataList == null || mDataList.size() != 3) {
			if (mDataList == null || (position - 1 < 0 || position > mDataList.size())) {
				return null;
			} else {
				return mDataList.get(position - 1);
			}
		} else {
			return mDataList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every position with no recycling, which is why the ViewHolder
		// lint warning is suppressed.
		View return_view = View.inflate(this.mContext, R.layout.item_publish,null);
		
		// Screen width minus two 20dp and two 10dp gaps, split into three equal squares; mContext
		// must be an Activity for the cast.
		int width = ScreenUtil.getScreenWidth((Activity)mContext)-ScreenUtil.dip2px(mContext, 20)*2-ScreenUtil.dip2px(mContext, 10)*2;
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(width/3,width/3);
		
		ImageView imageIv = (ImageView) return_view.findViewById(R.id.item_grid_image);
		
		ImageView delete_pic = (ImageView)return_view.findViewById(R.id.delete_pic);
		
		delete_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes from ImageChooseActivity.selectedImgs by imageId and from
				// GymShoesputQuestionsToActivity.mDataList by position; this adapter's own list
				// changes only if it is that same list object.
				ImageChooseActivity.selectedImgs.remove(
						mDataList.get(position).imageId);
				GymShoesputQuestionsToActivity.mDataList.remove(position);
				
				mDeletePicCallBack.deletePic();
				notifyDataSetChanged();
			}
		});

		// The add cell is the position equal to the list size, so with three images no position
		// matches and every cell shows a picture.
		if (isShowAddItem(position)) {
			delete_pic.setVisibility(View.GONE);
			imageIv.setImageResource(R.drawable.shoes_choose_pic);
		}else{
		    delete_pic.setVisibility(View.VISIBLE);
			ImageItem item = mDataList.get(position);
			ImageDisplayer.getInstance(this.mContext).displayBmp(imageIv,item.thumbnailPath, item.sourcePath);
		}
		return_view.setLayoutParams(param);
		return return_view;
	}

	/**
	 * A null list counts as size 0, so position 0 becomes the add cell.
	 */
	private boolean isShowAddItem(int position) {
		int size = mDataList == null ? 0 : mDataList.size();
		return position == size;
	}
	
    public interface DeletePicCallBack{
    	
    	public void deletePic();
    	
    }
}
