/*
 * Animates a set of bitmaps around an elliptical track drawn on a SurfaceView. The constructor
 * precomputes the track as a closed list of points and loads the bitmaps. draw() then advances a
 * shared position index, spreads the bitmaps evenly along the track and paints each one scaled and
 * faded by its height on the track. The index is moved by playThread during autoplay, by
 * moveThread after a fast fling, and directly on the UI thread by onScroll; all three share
 * result_index and isleft.
 */
package cn.prirator.news.magazine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.prirator.news.model.RegionShowInfo;
import cn.prirator.news.utils.PublicFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 椭圆轨道
 *
 */
public class ZineEllipticorbitView extends SurfaceView implements GestureDetector.OnGestureListener
{
	private Bitmap[] mBitmapArray;
	private Context mContext;
	private int width;
	private int height;
	/**
	 * Horizontal semi-axis, also used as the track centre x, so no track point lies left of x = 0.
	 */
	private int aAxis;
	/**
	 * Vertical semi-axis and centre y, so track points lie between y = 0 and 2 * bAxis; draw()
	 * maps that range to a scale of 0.5 to 1.5.
	 */
	private int bAxis;

	private List<String> mImagePathList = null;//路径包
	private List<Bitmap> bitmapList = null;

	private boolean isStart;//播放状态标记
	private SurfaceHolder sfh;//surfaceview元素
	private Canvas canvas;//画布
	private GestureDetector gd;

	/**
	 * Track point where the first bitmap sits, kept within the bounds of result.
	 */
	private int result_index;
	/**
	 * Absolute {x, y} track points. The first half runs below the centre line from right to left,
	 * and the second half runs above it from left to right, so walking the list closes the loop.
	 */
	private List<double[]> result;
	private long interval = 3000;
	Thread moveThread = new Thread() {};

	/**
	 * Keeps moveThread looping; onDown, the other gestures and destory clear it to stop the
	 * inertia.
	 */
	private boolean ismove;
	/**
	 * true moves result_index upward, false moves it downward.
	 */
	private boolean isleft;//是否向左转
	private int resWidth;
	private int resHeight;
	public ZineEllipticorbitView(Context context,RegionShowInfo regionInfo) {
		super(context);
		mContext = context;
		gd = new GestureDetector(this);

		mImagePathList = regionInfo.getResList();

		resWidth = (int)(regionInfo.getResWidth() * PublicFunction.mScaling);
		resHeight = (int)(regionInfo.getResHeight() * PublicFunction.mScaling);

		width =  (int)(regionInfo.getWidth() * PublicFunction.mScaling);
		height = (int)(regionInfo.getHeight() * PublicFunction.mScaling);

		// Example: width 600 and resWidth 200 give aAxis 200, so track x runs from 0 to 400 and
		// leaves resWidth on the right for an image drawn from its top-left corner.
		aAxis = (width  - resWidth)/2;
		// Leaves 1.5 image heights of vertical room; draw() scales images up to 1.5 times mScaling
		// at the lowest track point.
		bAxis = (int)((height - (resHeight * 1.5)) / 2);
		int pointx = aAxis;
		int pointy = bAxis;
		// The centre is (aAxis, bAxis) and the step is 10 px in x, so the number of points grows
		// with aAxis.
		result = getEllipticorbit(aAxis,bAxis,pointx,pointy,10);
		List<Bitmap> list = getCurBitmap();
		mBitmapArray = list == null ? null : list.toArray(new Bitmap[0]);

		interval = regionInfo.getInterval();
		if(interval < 300)
			interval = 300;

		sfh = this.getHolder();
		//回调的方法
		sfh.addCallback(new MyCallBack());
		// Autoplay can start before the surface exists; draw() drops those frames because
		// lockCanvas returns null then.
		if ("1".equals(regionInfo.getAutoPlay())) {
			startPlay();
		}
	}
	private List<Bitmap> getCurBitmap() {

		// Returns null when there are no paths; otherwise one entry per path, in order, holding
		// whatever getBitMapFromFile returns.
		if (mImagePathList == null) {
			bitmapList = null;
		} else {
	
			bitmapList = new ArrayList<Bitmap>();

			int size = mImagePathList.size();

			for (int i = 0; i < size; i++) {
				Bitmap bitmapCache = PublicFunction.getBitMapFromFile(mContext, mImagePathList.get(i));
				bitmapList.add(bitmapCache);
			}
		}

		return bitmapList;
	}
	//手势监听
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the detector and is consumed, so the view keeps receiving the rest
		// of each gesture even though onDown returns false.
		gd.onTouchEvent(event);
		return true;
	}

	/**
	 * Steps x from +x down to -x by density and takes the positive y from x²/a² + y²/b² = 1. It
	 * then appends the same points in reverse order with y negated, and finally shifts every point
	 * by the centre. Example: x 20, y 10 and density 10 give offsets 20, 10, 0, -10, -20 with y 0,
	 * 8.66, 10, 8.66, 0, then the same five back with negative y. That makes ten points, with each
	 * end point appearing twice.
	 */
	private List<double[]> getEllipticorbit(double x,double y,double pointx,double pointy,double density){
		List<double[]> listTemp = new ArrayList<double[]>();
		List<double[]> listResult = new ArrayList<double[]>();
		//正
		for (double index = 0; (x - index*density) >= -1* x; index++) {
			double t2x = Math.pow((x - index*density), 2);
			double t2a = Math.pow(x, 2);
			double t2b = Math.pow(y, 2);
			double py = Math.sqrt((1 - (t2x/t2a)) * t2b);
			double[] temp = new double[]{(x - index*density),py};
			listTemp.add(temp);
		}
		//反
		int size = listTemp.size();
		// size was captured before this loop, so it reads only the original points while appending
		// to the same list.
		for (int i = size-1; i >= 0; i--) {
			double[] list = listTemp.get(i);
			double[] temp = new double[]{list[0],-1*list[1]};
			listTemp.add(temp);
		}

		for(int i = 0;i< listTemp.size();i++){
			double[] list = listTemp.get(i);
			double[] temp = new double[]{list[0]+pointx,list[1]+pointy};
			listResult.add(temp);
		}

		return listResult;
	}
	/**
	 * 设置图片数组
	 * @param bitmap
	 */
	public void setBitmapArray(Bitmap[] bitmap){
		// Replaces the images with copies scaled to exactly resWidth x resHeight, with filtering;
		// the caller's bitmaps are not changed.
		Matrix matrix=new Matrix();
		Bitmap[] bitmaparray = bitmap;
		mBitmapArray = new Bitmap[bitmaparray.length];
		for (int i = 0; i < bitmaparray.length; i++) {
			int width = bitmaparray[i].getWidth();
			int height = bitmaparray[i].getHeight();
			matrix.setScale((float) resWidth/width, (float) resHeight/height);
			mBitmapArray[i]=Bitmap.createBitmap(bitmaparray[i],0,0,width,height,matrix,true);
		}
		this.invalidate();
	}
	
	/**
	 * Offsets result_index by gap along the track. An overflow wraps as i - size + 1; for example,
	 * size 10, index 8 and gap 4 give 3. Returns 0 when there is no track or no bitmaps.
	 */
	private  int getNextIdex(int result_index,int gap){
		
		int i = 0;
		
		if(result != null && mBitmapArray != null){
			
			i = result_index + gap;
			if(i > result.size()-1){
				i = i - result.size() + 1;
			}
		}
		
		return i;
		
	}
	
	/**
	 * Each call starts another playThread, and each one runs until isStart is cleared.
	 */
	public void startPlay(){
		isStart = true;
		new playThread().start();
	}
	/**
	 * Only clears the flag; playThread ends after its current draw and sleep.
	 */
	public void stopPlay(){
		isStart = false;
	}


	/**
	 * tap is the number of track points to move for this frame.
	 */
	private void draw(int tap) {
		if(mBitmapArray != null){

			//计算 result_index
			if(isleft){
				result_index += tap;
				if(result_index >= result.size()){
					result_index = 0;
				}
			}else{
				result_index -= tap;
				if(result_index < 0){
					result_index = result.size()-1;
				}
			}

			// Bitmaps are spaced gap points apart; for example, 82 points and 5 bitmaps give gap
			// 16, so the bitmaps sit at offsets 0, 16, 32, 48 and 64 from result_index.
			int gap = result.size() / mBitmapArray.length;

			HashMap<Integer,Integer> hashMap = new HashMap<Integer, Integer>();
			for (int i = 0; i < mBitmapArray.length; i++) {
				int index = getNextIdex(result_index,i*gap);
				// Keyed by track point, so when two bitmaps land on the same point only the higher
				// bitmap index is kept.
				hashMap.put(index, i);
			}

			ArrayList<Integer> list = new ArrayList<Integer>();
			list.addAll(hashMap.keySet());
			// Descending point order, so lower indices are painted later and end up on top.
			Collections.sort(list, new Comparator<Integer>() {
				@Override
				public int compare(Integer lhs, Integer rhs) {
					return rhs - lhs;
				}
			});

			// Returns null when the surface is not ready, and the frame is then skipped.
			canvas = sfh.lockCanvas(new Rect(0, 0, width, height));
			if (canvas != null) {
				canvas.drawColor(Color.BLACK);

				for (int i = 0; i < list.size(); i++) {
					
					int index = list.get(i);
					Log.v("zuobiao X: ","zuobiao X: " + result.get(index)[0] + " Y: " + result.get(index)[1]);
					Paint paint=new Paint();
					int point = hashMap.get(index);

					Matrix matrix=new Matrix();
					int width = mBitmapArray[point].getWidth();
					int height = mBitmapArray[point].getHeight();
					// Scale comes from the absolute y: the top of the track (0) gives 0.5, the
					// centre gives 1.0 and the bottom (2 * bAxis) gives 1.5, each multiplied by
					// mScaling.
					float y = (float)((result.get(index)[1] + bAxis) / (bAxis *2)) * PublicFunction.mScaling;
					matrix.setScale(y, y);
					Log.v("", " B: " + y);
					Bitmap bitmap = Bitmap.createBitmap(mBitmapArray[point], 0, 0, width, height, matrix, false);
					// With mScaling 1, scale 0.5 gives alpha about 157, 1.0 about 199 and 1.5
					// about 242; the cap only matters for scales above 1.65.
					int alpha = (int)((y/3 + 0.45) * 255);
					if(alpha > 255){
						alpha = 255;
					}
					paint.setAlpha(alpha);
					// Each image hangs from its track point by its top-left corner.
					canvas.drawBitmap(bitmap, (int)result.get(index)[0], (int)result.get(index)[1], paint);
				}

				sfh.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Stops both drawing loops through their flags and recycles every non-null, not yet recycled
	 * bitmap in mBitmapArray.
	 */
	public void destory() {
		isStart = false;
		ismove = false;							

		if (mBitmapArray != null) {

			//循环回收图片
			for (Bitmap bitmap : mBitmapArray) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
			}
		}
	}

	//GestureDetector.OnGestureListener 回调
	@Override
	public boolean onDown(MotionEvent e) {
		// Any new touch clears ismove, which halts a running moveThread.
		ismove = false;
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		stopPlay();
		Log.v("", "velocityX : " + velocityX);
		// A positive velocityX (swipe right) moves the index downward.
		if(Math.abs(velocityX) > 2500){//滑动力度，大于2500才走线程
			if(velocityX > 0){
				isleft = false;
			}else{
				isleft = true;
			}
			ismove = false;
			// The moveThread constructor sets ismove back to true.
			new moveThread(Math.abs(velocityX)).start();
		}
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {

		stopPlay();
		float ax;
		// distanceX is the previous x minus the current x, so a positive value means the finger
		// moved left.
		if(distanceX >0){
			ax = distanceX;
			isleft = true;
		}else{
			ax = -distanceX;
			isleft = false;
		}
		ismove = false;

		// Draws synchronously on the UI thread, one frame of 2 points per started 30 px; for
		// example, 70 px gives 3 frames and 6 points.
		while(ax>0){
			ax -=30;
			draw(2);
		}
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		// A tap toggles autoplay.
		if(isStart)
			stopPlay();
		else
			startPlay();

		return false;
	}


	/**
	 * 播放线程
	 */
	class playThread extends Thread
	{
		@Override
		public void run(){
			super.run();
			while(isStart)
			{
				draw(1);
				try {
					// Uses integer division: interval 3000, 82 points and 5 bitmaps give 36 * 5 =
					// 180 ms per one-point step.
					long time = (interval / result.size()) * mBitmapArray.length;
					Thread.sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 惯性滑动线程
	 */
	class moveThread extends Thread{
		private float velocity;
		public moveThread(float x){
			velocity = x;
			ismove = true;
		}
		@Override
		public void run() {
			super.run();
			while (velocity > 0 && ismove) {
				// Velocity decays linearly; for example, 4000 px/s gives 50 frames of 3 points
				// each, about 2 ms apart plus drawing time.
				velocity = velocity - 80;
				draw(3);
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	//监听的方法
	class MyCallBack implements SurfaceHolder.Callback{
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
			Log.i("Surface:", "Change");//改变
		}
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.i("Surface:", "Create");
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.i("Surface:", "Destroy");
		}
	}

}
