/*
 * Draws one line of text on a SurfaceView and moves it left by posting a frame Runnable to the
 * view's queue about every 16 ms. startScroll and stopScroll control that loop through mScrolling.
 * The surface callbacks set mSurfaceReady, and frames are not drawn while no surface exists, but
 * the offset keeps advancing.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 跑马灯 (直播滚动公告)：在 SurfaceView 上把一行文字从右向左循环滚动
 */
public class MarqueeView extends SurfaceView implements SurfaceHolder.Callback {

	private static final long FRAME_DELAY = 16;
	private static final float SPEED_DP = 1.5f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Pixels moved per frame: 1.5 dp times density, e.g. 4.5 px at density 3.
	 */
	private final float mSpeed;
	private String mText = "";
	private float mOffsetX;
	private boolean mScrolling;
	private boolean mSurfaceReady;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			if (!mScrolling) {
				return;
			}
			drawFrame();
			mOffsetX -= mSpeed;
			// When the text's right edge passes the left edge, the text restarts at the right
			// edge. Example: width 720 and text width 300: the offset runs from 720 down past
			// -300, then jumps back to 720.
			if (mOffsetX < -mPaint.measureText(mText)) {
				mOffsetX = getWidth();
			}
			postDelayed(this, FRAME_DELAY);
		}
	};

	public MarqueeView(Context context) {
		this(context, null);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
		mSpeed = SPEED_DP * getResources().getDisplayMetrics().density;
		getHolder().addCallback(this);
	}

	public void setText(String text) {
		mText = text == null ? "" : text;
		// Restarts from the right edge; before layout getWidth() is 0, so the text starts at the
		// left.
		mOffsetX = getWidth();
	}

	public void startScroll() {
		// Prevents a second frame loop from being posted, which would double the speed.
		if (mScrolling) {
			return;
		}
		mScrolling = true;
		mOffsetX = getWidth();
		post(mFrame);
	}

	public void stopScroll() {
		mScrolling = false;
		removeCallbacks(mFrame);
	}

	private void drawFrame() {
		if (!mSurfaceReady) {
			return;
		}
		SurfaceHolder holder = getHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		try {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// fm.top is negative, so this centers the font box vertically. Example: height 100,
			// top -20, bottom 5 gives a baseline of 57.5; the box runs from 37.5 to 62.5, with its
			// middle at 50.
			float baseline = (getHeight() - fm.bottom - fm.top) / 2f;
			canvas.drawText(mText, mOffsetX, baseline, mPaint);
		} finally {
			// Runs even if drawing throws, so the surface is never left locked.
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the posted frame loop so it stops once the view leaves the window.
		stopScroll();
		super.onDetachedFromWindow();
	}
}
