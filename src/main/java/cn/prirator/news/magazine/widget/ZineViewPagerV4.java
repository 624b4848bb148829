/*
 * Image slideshow pager. The constructor decodes every path in the region's resource list into
 * bitmaps and gives them to an adapter that creates one ImageView per page. When auto-play is "1",
 * it starts a timer. The timer fires every interval milliseconds on a background thread and posts
 * message 2 to a handler, which moves forward one page and wraps to the first page after the last.
 * destory stops the timer and recycles the decoded bitmaps.
 */
package cn.prirator.news.magazine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.prirator.news.model.RegionShowInfo;
import cn.prirator.news.utils.PublicFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZineViewPagerV4 extends ZineViewPager {
	private List<Bitmap> bitmapList  = null;
	private List<String> mImagePathList = null;
	private int mCurItem;
	private boolean isRight = true;
	/**
	 * Slide period in milliseconds; the constructor replaces a region value that is not positive
	 * with 3000.
	 */
	private int interval = 3000;
	private Timer timer;////定时器
	 private MyPagerAdapter mAdapter;
	 private Context mContext  = null;
	public ZineViewPagerV4(Context context,RegionShowInfo regionInfo) {
		super(context);
		mContext = context;
		mImagePathList = regionInfo.getResList();
		// The cast truncates any fraction before the check that is not positive.
		interval = (int)regionInfo.getInterval();
		if(interval<=0)
			interval = 3000;
		MAX_SETTLE_DURATION = interval;
		List<Bitmap> list = getCurBitmap();
		 // A null path list gives an empty adapter whose page count is 0.
		 mAdapter = new MyPagerAdapter(list == null ? new Bitmap[0] : list.toArray(new Bitmap[0]),context);
		setAdapter(mAdapter);
		String autoplay = regionInfo.getAutoPlay();
		if(autoplay != null && autoplay.equals("1"))
		{
			startPlay();
		}
	}

	public void startPlay(){
		// Cancelling first means repeated startPlay calls never leave two timers running.
		stopPlay();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// TimerTask runs off the handler's thread, so paging is posted as a message
				// instead of touching the pager here.
				handler.sendEmptyMessage(2);
			}
		}, interval, interval);
	}
	public void destory()
	{
		stopPlay();
		if(bitmapList!=null)
		{
			for(Bitmap map:bitmapList)
			{
				if(map!=null&&!map.isRecycled())
				{
					map.recycle();
					System.gc();
				}
			}
		}
	}
	public void stopPlay() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	 private List<Bitmap> getCurBitmap()
	 {
		 if(mImagePathList==null)
		 {
			 return null;
		 }
		 // Whatever the decoder returns, null included, is added, so list positions keep matching
		 // the path list.
		 bitmapList = new ArrayList<Bitmap>();
		 int size = mImagePathList.size();
		 for(int i=0;i<size;i++)
		 {
			 Bitmap bitmap = PublicFunction.getBitMapFromFile(mContext, mImagePathList.get(i));
			 bitmapList.add(bitmap);
		 }
		 return bitmapList;
	 }
	 @Override 
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{ 
	    // Keeps parent views from taking this pager's gestures, as in the vertical pager.
	    requestDisallowInterceptTouchEvent(true); 
	    return super.onInterceptTouchEvent(ev); 
	} 
	@Override 
	public boolean onTouchEvent(MotionEvent ev) 
	{ 
	    requestDisallowInterceptTouchEvent(true); 
	    return super.onTouchEvent(ev); 
	}
	class MyPagerAdapter extends PagerAdapter {

		private Bitmap[] bitmapArray;
		private Context mContext;
		public MyPagerAdapter(Bitmap[] bitmapArr, Context context){
			this.bitmapArray = bitmapArr;
			this.mContext   = context;
		}
		
		@Override
		public int getCount() {
			return bitmapArray.length;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		/**
		 * 销毁position位置的界面
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Requires the container to be a ZineViewPager; any other container would throw a
			// ClassCastException here.
			ZineViewPager viewPager = (ZineViewPager) container;
			viewPager.removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(mContext);
			imageView.setImageBitmap(bitmapArray[position]);
			container.addView(imageView);
			return imageView;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (View)arg1;
		}
	}
	
	/**
	 * The one-argument form always animates with a duration of 1000 through the base
	 * setCurrentItemInternal; the two-argument calls below are not routed through this override.
	 */
	@Override
	public void setCurrentItem(int item)
	{
		setCurrentItemInternal(item, true, true, 1000);
	}
	 private boolean page_Left() {
	        boolean handled = true;
	        // The guard reads the cached mCurItem from the previous paging call, and the current
	        // item is only re-read inside the branch.
	        if (mCurItem > 0) {
	        	mCurItem = getCurrentItem();
	        	setCurrentItem(mCurItem-1,true);
	        	mCurItem = getCurrentItem();
	        } else{
	        	handled = false;
	        }
	        return handled;
	    }
	    
	    /**
	     * With 4 pages, item 3 (at least 4 - 1) jumps to 0 without animation, while item 1
	     * animates to 2 through the one-argument setCurrentItem.
	     */
	    private boolean rePlay(boolean isRight){
            boolean handled = false;
            if(mAdapter != null){
            	mCurItem = getCurrentItem();
            	// wrap back to the first page after the last one
            	if(mCurItem >= mAdapter.getCount() - 1){
                    setCurrentItem(0, false);
                }else{
            	setCurrentItem(mCurItem+1);
                }
            	mCurItem = getCurrentItem();
            	handled = true;
            }
            
            return handled;
        }
	    
	    private boolean page_Right() {
	        boolean handled = true;
	        if (mAdapter != null  && mCurItem < (mAdapter.getCount() -1)){
	        	mCurItem = getCurrentItem();
	        	setCurrentItem(mCurItem+1,true);
	        	mCurItem = getCurrentItem();
	        }else{
	        	handled = false;
	        }
	        return handled;
	    }
	    
	    /**
	     * Message 2 comes from the timer; messages 0 and 1 step back or forward one page and stop
	     * at the ends.
	     */
	    Handler handler = new Handler(){
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            if(msg.what == 0){
	                page_Left();
	            }else if(msg.what == 1){
	                page_Right();
	            }else if(msg.what == 2){
	                rePlay(isRight);
	            }
	        }
	    
	    };
}
