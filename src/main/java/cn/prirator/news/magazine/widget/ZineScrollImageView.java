/*
 * Wraps one image region in a vertical scroll view. The rich constructor loads the region's bitmap
 * from a file path and stretches it to the ImageView bounds. It attaches the touch and long-press
 * listeners only when the region defines tap or long-press actions that each hold at least one
 * action. The held bitmap follows visibility: GONE recycles it, and VISIBLE reloads it from the
 * region's content path. Every touch on the scroll view also goes to an optional horizontal-slide
 * callback before normal scrolling runs.
 */
package cn.prirator.news.magazine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.prirator.news.model.ActionInfo;
import cn.prirator.news.model.ConstEnum;
import cn.prirator.news.model.OperateActionList;
import cn.prirator.news.model.RegionShowInfo;
import cn.prirator.news.utils.PublicFunction;

import java.util.ArrayList;

public class ZineScrollImageView extends ScrollView
{
	private Context mContext;
	private RegionShowInfo mRegionInfo = null;
	private ImageView mImageview = null;
	private Bitmap mBitmap = null;
	public interface ScrollViewHorizontalSlideCallBack
	{
		public void onHorizontalSlide(View v,MotionEvent event);
	}
	private ScrollViewHorizontalSlideCallBack mHorizontalSlideListener = null;
	/**
	 * The callback sees the raw event first, and ScrollView still handles it afterwards, so one
	 * gesture can both scroll and trigger the slide handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (mHorizontalSlideListener != null)
		{
			mHorizontalSlideListener.onHorizontalSlide(this, event);
		}
		return super.onTouchEvent(event);
	}
	public ZineScrollImageView(Context context)
	{
		super(context);
		mContext = context;
	}

	public ZineScrollImageView(Context context, RegionShowInfo regionInfo,
			String iamgePath, OnClickListener clickListener,
			OnLongClickListener clickLongListener, OnTouchListener touchListener,
			ScrollViewHorizontalSlideCallBack horizontalSlideListener)
	{
		this(context);
		setFocusable(true);
		// A null or empty path leaves the view empty: no ImageView, region or slide callback is
		// set, so setVisibility and destory skip their bitmap work.
		if (iamgePath == null || iamgePath.equals(""))
		{
			return;
		}
		mHorizontalSlideListener = horizontalSlideListener;
		mRegionInfo = regionInfo;
		mImageview = new ImageView(context);
		mImageview.setScaleType(ImageView.ScaleType.FIT_XY);
		// A display flag of zero leaves the ImageView blank; mBitmap stays null, so the first
		// setVisibility(VISIBLE) loads the image later.
		if(regionInfo.getIsDiaplay()!=0)
		{
		    Bitmap bitmap = PublicFunction.getBitMapFromFile(mContext, iamgePath,true);
			if (bitmap != null)
			{
				mBitmap = bitmap;
				mImageview.setImageBitmap(mBitmap);
			}
		}
		addView(mImageview);
		mImageview.setTag(regionInfo);
		ArrayList<OperateActionList> opActionList = regionInfo.getOpActions();
		// Only actions with a non-empty action list are counted. For example, [TAP with 2 actions,
		// TAP with none, LONGPRESS with 1] gives a tap count of 1 and a long-press count of 1.
		int iTapCount = 0;
		int iLongPressCount = 0;
		int ilen = 0;
		if (opActionList != null)
		{
			ilen = opActionList.size();
		}
		if (ilen <= 0)
		{
			return;
		}
		for (int i = 0; i < ilen; i++)
		{
			OperateActionList opAction = opActionList.get(i);
			if (opAction.getOpType() == ConstEnum.OperateType.OPEVENTTYPE_TAP)
			{
				ArrayList<ActionInfo> actonInfos = opAction.getActionInfoes();
				if (actonInfos == null || actonInfos.size() == 0)
				{
					continue;
				}
				iTapCount++;
			} else if (opAction.getOpType() == ConstEnum.OperateType.OPEVENTTYPE_LONGPRESS)
			{
				ArrayList<ActionInfo> actonInfos = opAction.getActionInfoes();
				if (actonInfos == null || actonInfos.size() == 0)
				{
					continue;
				}
				iLongPressCount++;
			}
		}
		// Tap actions are served through the touch listener rather than a click listener.
		if (iTapCount > 0)
		{
			mImageview.setOnTouchListener(touchListener);
		}
		if (iLongPressCount > 0)
		{
			mImageview.setOnLongClickListener(clickLongListener);
		}
	}

	@Override
	public void setVisibility(int visibility)
	{
	    if(null!=mImageview)
	    {
	        mImageview.setVisibility(visibility);
	    }
		// The ImageView is cleared before recycling so it never draws a recycled bitmap; INVISIBLE
		// keeps the bitmap in memory.
		if (visibility == View.GONE)
		{
			if (mBitmap != null && !mBitmap.isRecycled())
			{
				mImageview.setImageBitmap(null);
				mBitmap.recycle();
				mBitmap = null;
			}
		} else if (visibility == View.VISIBLE)
		{
			// The reload uses the region's content path, not the path given to the constructor.
			if (mBitmap == null && mRegionInfo != null&&mImageview!=null)
			{
				Bitmap bitmap = PublicFunction.getBitMapFromFile(mContext, mRegionInfo.getContent(),true);
				if (bitmap != null)
				{
					mBitmap = bitmap;
					mImageview.setImageBitmap(mBitmap);
				}
			}
		}
		super.setVisibility(visibility);
	}
	/**
	 * Recycles a live bitmap and drops the reference, so a later setVisibility(VISIBLE) would load
	 * it again.
	 */
	public void destory()
	{
		if(mBitmap!=null&&!mBitmap.isRecycled())
		{
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
