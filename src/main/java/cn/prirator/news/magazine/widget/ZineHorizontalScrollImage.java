/*
 * Shows one image at its natural aspect ratio inside a HorizontalScrollView, so wider images can
 * be panned sideways. The constructor sizes the ImageView to the region height, loads the bitmap,
 * and tags the view with the region. It attaches the touch and long-click listeners only when the
 * region has matching actions. setVisibility frees the bitmap when the view goes GONE and reloads
 * it from the region content when it becomes VISIBLE.
 */
package cn.prirator.news.magazine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.prirator.news.model.ActionInfo;
import cn.prirator.news.model.ConstEnum;
import cn.prirator.news.model.OperateActionList;
import cn.prirator.news.model.RegionShowInfo;
import cn.prirator.news.utils.PublicFunction;

import java.util.ArrayList;

public class ZineHorizontalScrollImage extends HorizontalScrollView {

	private RegionShowInfo mRegionInfo = null;
	private ImageView mImageview = null;
	private Bitmap mBitmap = null;
	private Context mContext;
	
	public ZineHorizontalScrollImage(Context context) {
		super(context);
		
		mContext = context;
	}

	public ZineHorizontalScrollImage(Context context, RegionShowInfo regionInfo,
			String iamgePath, View.OnClickListener clickListener,
			View.OnLongClickListener longClickListener,
			View.OnTouchListener touchListener) {
		this(context);
		this.setFocusable(true);
		
		// With no path the view stays empty, with no child and no listeners.
		if (iamgePath == null || iamgePath.equals("")) {
			return;
		}
		
		mRegionInfo = regionInfo;

		mImageview = new ImageView(context);
        
        if (regionInfo != null) {
        	// Height fills the region and width follows the resource ratio; for example, region
        	// height 300 at scaling 2 gives h 600, and a 1000 x 400 resource then gives factor 1.5
        	// and w 1500.
        	int h = (int)(regionInfo.getHeight() * PublicFunction.mScaling);
        	float scaling = (float) h / regionInfo.getResHeight();
        	int w = (int)(regionInfo.getResWidth() * scaling);
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        	mImageview.setLayoutParams(lp);
        }
        
        // CENTER does not rescale the bitmap inside the sized ImageView.
        mImageview.setScaleType(ImageView.ScaleType.CENTER);
        
        if (regionInfo.getIsDiaplay() != 0) {

        	Bitmap bitmapCache = PublicFunction.getBitMapFromFile(mContext, iamgePath, true);
			
			if (bitmapCache != null) {
				mBitmap = bitmapCache;
				mImageview.setImageBitmap(mBitmap);
			}
		}
		
		this.addView(mImageview);
		// The region travels with the image so shared listeners can read it.
		mImageview.setTag(regionInfo);
		
		//动作处理
		int iTapCount = 0;	//tap动作个数
		int iLongPressCount = 0;    //长按动作个数
		
		ArrayList<OperateActionList> opActionList = regionInfo.getOpActions();
		int ilen=0;
		if (opActionList != null){
			ilen = opActionList.size();
		}
			
		//如果操作动作存在才去判断动作类型
		if (ilen>0){
			//逐个判断 检索出不同类型动作的个数
			OperateActionList opAction = null;
			
			for (int i=0;i<ilen;i++){
				opAction = opActionList.get(i);
				if (opAction.getOpType() == ConstEnum.OperateType.OPEVENTTYPE_TAP){//tap动作
					ArrayList<ActionInfo> actonInfos = opAction.getActionInfoes();
					if (actonInfos != null && actonInfos.size() != 0){
						iTapCount ++;
					}
				}else if (opAction.getOpType() == ConstEnum.OperateType.OPEVENTTYPE_LONGPRESS){//长按动作
					ArrayList<ActionInfo> actonInfos = opAction.getActionInfoes();
					if (actonInfos != null && actonInfos.size() != 0){
						iLongPressCount ++;
					}
				}
			}
			
			//遍历完动作集合 设置绑定监听器
			if (iTapCount>0){
				mImageview.setOnTouchListener(touchListener);
			}
			if (iLongPressCount>0){
				mImageview.setOnLongClickListener(longClickListener);
			}
		}
	}
	
	
	
	@Override
	public void setVisibility(int visibility) {
		 
		if (mImageview != null) {
			mImageview.setVisibility(visibility);
		}
		
		// The ImageView lets go of the bitmap before it is recycled.
		if (visibility == View.GONE) {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mImageview.setImageBitmap(null);
				mBitmap.recycle();
				mBitmap = null;
			}
		} else if(visibility == View.VISIBLE ){
			// Reloads from the region content path, not from the path given to the constructor.
			if (mBitmap == null && mRegionInfo != null && mImageview != null) {

				Bitmap bitmapCache = PublicFunction.getBitMapFromFile(mContext, mRegionInfo.getContent(), true);
				
				if (bitmapCache != null) {
					mBitmap = bitmapCache;
					mImageview.setImageBitmap(mBitmap);
				} 
			}
		}
		
		super.setVisibility(visibility);
	}
	
	
	
	public void destory() {
		 if (mBitmap != null && !mBitmap.isRecycled()) {
			 mBitmap.recycle();
			 mBitmap = null;
		}
	}
}
