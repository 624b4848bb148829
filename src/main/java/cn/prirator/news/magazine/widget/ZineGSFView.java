/*
 * Plays an image sequence frame by frame in an ImageView. A Timer advances index every mInterval
 * ms and posts to the Handler, which invalidates the view. onDraw then fetches the frame through
 * getCurBitmap, which decodes it, scales it to mWidth x mHeight and caches it by index. When the
 * region is active, a drag steps through frames by hand and a tap toggles playback.
 */
package cn.prirator.news.magazine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.prirator.news.model.RegionShowInfo;
import cn.prirator.news.utils.PublicFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ZineGSFView extends ImageView implements GestureDetector.OnGestureListener {
	
	private boolean isrun = false;
	private Timer timer;
	private Context mContext;
	private List<String> mImagePathList = null;
	/**
	 * Frame cache keyed by index; entries stay until destory.
	 */
	private Map<Integer, Bitmap> mBitmapMap;
	private Bitmap mOldBitmap;
	/**
	 * Current frame, written by the Timer thread and by onScroll.
	 */
	private int index;
	private RegionShowInfo mRegionShowInfo = null;
	private long mInterval = 100;
	private int mWidth;
	private int mHeight;
	private GestureDetector mGestureDetector;
	
	public ZineGSFView(Context context, RegionShowInfo regionInfo, int width,int height) {
		super(context);
		mContext = context;
		setFocusable(true);
		
		if (regionInfo != null) {
			
			mRegionShowInfo = regionInfo;
			mInterval = regionInfo.getInterval();
			mImagePathList = regionInfo.getResList();
			mWidth = (int)(width * PublicFunction.mScaling);
			mHeight = (int)(height * PublicFunction.mScaling);
						
			mGestureDetector = new GestureDetector(this);
			
			if ("1".equals(regionInfo.getAutoPlay())) {
				startPlay();
			}
		}
	}

	/**
	 * Serves the frame from the cache, or decodes the path at idx clamped into range, scales it to
	 * the view size and caches it. A failed decode caches null, so the next call tries again.
	 */
	private Bitmap getCurBitmap(int idx) {

		Bitmap bmp = null;
		
		if (mBitmapMap != null) {
			bmp = mBitmapMap.get(idx);
		}
		
		if (bmp == null && mImagePathList == null) {
			bmp = null;
		} else if (bmp == null) {
			
			
			if (idx < 0) idx = 0;
			
			if (idx >= mImagePathList.size()) idx = mImagePathList.size() - 1;
			
			try {
				Bitmap bitmapCache = PublicFunction.getBitMapFromFile(mContext, mImagePathList.get(idx), mWidth, mHeight);
				
				if (bitmapCache != null) {
					bmp = Bitmap.createScaledBitmap(bitmapCache, mWidth, mHeight, false);
					// The decoded source is freed once the scaled copy exists.
					bitmapCache.recycle();
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			
			if (mOldBitmap != null && !mOldBitmap.isRecycled()) {
				mOldBitmap.recycle();
				mOldBitmap = null;
			}
			
			if (mBitmapMap == null) {
				mBitmapMap = new HashMap<Integer, Bitmap>();
			}
			
			mBitmapMap.put(idx, bmp);
		}

		return bmp;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		
		// The second call hits the cache.
		if (getCurBitmap(index) != null) {
			canvas.drawBitmap(getCurBitmap(index), 0, 0, null);
		} else {
			super.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		String active = "";
		
		if (mRegionShowInfo != null) {
			active = mRegionShowInfo.getActive();
		}
		
		// Gestures run only when the region is active; otherwise touches pass through to other
		// views.
		return "1".equals(active) ? mGestureDetector.onTouchEvent(event) : false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true keeps the detector receiving the scroll and tap events of this gesture.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Acts as a toggle: a call while playing stops playback.
	 */
	public void startPlay() {
		if (!isrun) {

			isrun = true;
			
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			
			timer = new Timer();
			// The delay is 0, so the first tick advances index at once; for example, with 3 frames
			// at index 2 it wraps to 0.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {

					int len = 0;
					
					if (mImagePathList != null) {
						len = mImagePathList.size();
					}
					
					index++;
					if (index > len - 1) {
						index = 0;
					}

					// The Timer thread does not invalidate the view directly; the Handler does it
					// on the thread that built the view.
					handler.sendEmptyMessage(0);
				}
			}, 0, mInterval);
		} else {
			stopPlay();
		}
	}

	public void stopPlay() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;

		isrun = false;

	}

	public void destory() {

		stopPlay();
		
		if (mBitmapMap != null) {
			mBitmapMap.clear();
			mBitmapMap = null;
		}
		 if (mOldBitmap != null && !mOldBitmap.isRecycled()) {
			 mOldBitmap.recycle();
			 mOldBitmap = null;
		 }
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			invalidate();
		}
	};

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		// Hiding the view stops the Timer so it no longer wakes while unseen.
		if (View.GONE == visibility) {
			stopPlay();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// Each scroll event beyond 5 px moves exactly one frame, so a long drag steps through many
		// frames. Dragging left (positive distanceX) goes back.
		stopPlay();
		
		if (distanceX > 5) {
			index--;
			
			if (index < 0) {
				index = mImagePathList.size() - 1;
			}
			
		} else if (distanceX < -5) {
			index++;
			
			if (index > mImagePathList.size() - 1) {
				index = 0;
			}
		}
		
		this.invalidate();
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Toggles playback through startPlay.
		startPlay();
		return false;
	}
}
