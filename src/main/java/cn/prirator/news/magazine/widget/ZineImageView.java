/*
 * Shows one region image stretched to the view bounds, with the given touch and long-click
 * listeners, and releases the bitmap while hidden. The constructor decodes the bitmap only if the
 * region is marked for display. setVisibility frees it on GONE and decodes it again from the
 * region content on VISIBLE.
 */
package cn.prirator.news.magazine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.prirator.news.model.RegionShowInfo;
import cn.prirator.news.utils.PublicFunction;

public class ZineImageView extends ImageView {

	private Bitmap mBitmap = null;
	private RegionShowInfo mRegionInfo = null;
	private Context mContext;
	
	public ZineImageView(Context context, RegionShowInfo regionInfo, String iamgePath,int width,int hight,
			View.OnClickListener clickListener,
			View.OnLongClickListener longClickListener,
			View.OnTouchListener touchListener) {
		super(context);
		
		mContext = context;
		// An empty path leaves the view blank and without listeners.
		if (iamgePath == null || iamgePath.equals("")) {
			return;
		}
		
		mRegionInfo = regionInfo;
		
		this.setScaleType(ScaleType.FIT_XY);
		
		if (regionInfo.getIsDiaplay() != 0) {
			
			Bitmap bitmapCache = PublicFunction.getBitMapFromFile(mContext, iamgePath);
			 
			if (bitmapCache != null) {
				mBitmap = bitmapCache;
				setImageBitmap(mBitmap);
			}
			
		}
		
		this.setOnTouchListener(touchListener);
		this.setOnLongClickListener(longClickListener);
	}
	
	 public void destory() {
		 if (mBitmap != null && !mBitmap.isRecycled()) {
			 mBitmap.recycle();
			 mBitmap = null;
		}
	 }
	 
	 @Override
	public void setVisibility(int visibility) {
		 
		 if (visibility == View.GONE) {
			 Log.i("123", "ImageView: View.GONE " + mRegionInfo);
			 if (mBitmap != null && !mBitmap.isRecycled()) {
				 // Detaches the bitmap before recycling it, so the view never draws a freed
				 // bitmap.
				 setImageBitmap(null);
				 mBitmap.recycle();
				 mBitmap = null;
			 }
		 } else if(visibility == View.VISIBLE ){
			 Log.i("123", "ImageView: View.VISIBLE " + mRegionInfo);
			 // The reload does not check the display flag the constructor uses.
			 if (mBitmap == null && mRegionInfo != null) {
				 
				Bitmap bitmapCache = PublicFunction.getBitMapFromFile(mContext, mRegionInfo.getContent());
						 
				if (bitmapCache != null) {
					mBitmap = bitmapCache;
					setImageBitmap(mBitmap);
				} 
			}
		 }
		 
		super.setVisibility(visibility);
	}

}
