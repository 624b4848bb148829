/*
 * Shows a GIF decoded on a GifDecoder thread, with decoder callbacks re-posted to a main-thread
 * Handler. The first frame appears as soon as it exists. Once decoding finishes with more than one
 * frame, a task that reposts itself walks the nextFrame chain, waiting each frame's delay and
 * wrapping to the first frame. Each callback is checked against the current decoder, so results
 * from a replaced source are dropped. Playback stops on detach and resumes on reattach if decoding
 * has finished, and frames are scaled to fill the padded content area.
 */
package cn.prirator.library.widget.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放 GIF 的 View：{@link #setSource(byte[])} 传入 GIF 数据，后台线程解码（{@link GifDecoder}），
 * 第一帧解出即显示，全部解完后按各帧延时循环播放。
 * {@link #setShowDimension(int, int)} 指定显示尺寸，图片缩放到该尺寸；未指定时按 GIF 原尺寸
 */
public class GifView extends View implements GifAction {

	/**
	 * Bound to the main looper so decoder callbacks and frame advances change view state only on
	 * the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Rect mDestRect = new Rect();

	private GifDecoder mDecoder;
	private GifFrame mFirstFrame;
	private GifFrame mCurrentFrame;
	private boolean mPlaying;

	/**
	 * -1 means no display size was set, so the GIF's own size is used.
	 */
	private int mShowWidth = -1;
	private int mShowHeight = -1;

	private final Runnable mNextFrameTask = new Runnable() {
		@Override
		public void run() {
			if (!mPlaying || mCurrentFrame == null) {
				return;
			}
			// The last frame has no nextFrame, so playback wraps to the first and loops without
			// end, reposting with the delay of the frame now shown.
			mCurrentFrame = mCurrentFrame.nextFrame != null ? mCurrentFrame.nextFrame : mFirstFrame;
			invalidate();
			mHandler.postDelayed(this, mCurrentFrame.delay);
		}
	};

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 设置 GIF 数据并开始解码，之前的图片停止播放并释放
	 */
	public void setSource(byte[] gif) {
		// Stops playback and frees the previous decoder and its bitmaps before anything new
		// starts, also when the new data is null.
		release();
		if (gif == null) {
			// With null data the view remeasures to its 1 by 1 fallback and draws nothing.
			requestLayout();
			invalidate();
			return;
		}
		mDecoder = new GifDecoder(gif, this);
		mDecoder.start();
	}

	/**
	 * 设置显示的宽高（像素），宽高都大于 0 时生效
	 */
	public void setShowDimension(int width, int height) {
		if (width > 0 && height > 0) {
			mShowWidth = width;
			mShowHeight = height;
			requestLayout();
			invalidate();
		}
	}

	/**
	 * 解码线程的回调，转到主线程处理
	 */
	@Override
	public void parseOk(final boolean parseStatus, final int frameIndex) {
		// 回调发生在解码线程中，当前线程即是报告的解码器
		final Thread source = Thread.currentThread();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				GifDecoder decoder = mDecoder;
				// Checking against the decoder thread that posted this drops results sent before
				// setSource or release replaced it.
				if (decoder == null || decoder != source) {
					return; // 已换了数据源
				}
				// A failed parse changes nothing, and any frame already shown stays.
				if (!parseStatus) {
					return;
				}
				// Other frame numbers need no action, since later frames are reached through the
				// nextFrame links.
				if (frameIndex == 1) {
					mFirstFrame = decoder.getFirstFrame();
					mCurrentFrame = mFirstFrame;
					requestLayout();
					invalidate();
				} else if (frameIndex == -1) {
					// Picks up the first frame here if it has not been taken yet.
					if (mFirstFrame == null) {
						mFirstFrame = decoder.getFirstFrame();
						mCurrentFrame = mFirstFrame;
						requestLayout();
						invalidate();
					}
					// Animates only with more than one frame and while attached; otherwise
					// onAttachedToWindow starts it later.
					if (decoder.getFrameCount() > 1 && getWindowToken() != null) {
						startPlay();
					}
				}
			}
		});
	}

	private void startPlay() {
		// Prevents a second start, which would post a second advancing task and double the
		// playback speed.
		if (mPlaying || mCurrentFrame == null) {
			return;
		}
		mPlaying = true;
		mHandler.postDelayed(mNextFrameTask, mCurrentFrame.delay);
	}

	private void release() {
		mPlaying = false;
		mHandler.removeCallbacks(mNextFrameTask);
		if (mDecoder != null) {
			mDecoder.free();
			mDecoder = null;
		}
		mFirstFrame = null;
		mCurrentFrame = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// isAlive false means the decoder thread has ended, so the frame list is complete.
		if (mDecoder != null && mDecoder.getFrameCount() > 1 && !mDecoder.isAlive()) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the pending task stops the loop; mCurrentFrame is kept, so playback resumes
		// from the same frame.
		mPlaying = false;
		mHandler.removeCallbacks(mNextFrameTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w;
		int h;
		// Order of precedence: an explicit size, then the GIF's size once its first frame is
		// shown, then 1 by 1.
		if (mShowWidth > 0 && mShowHeight > 0) {
			w = mShowWidth;
			h = mShowHeight;
		} else if (mDecoder != null && mFirstFrame != null) {
			w = mDecoder.getWidth();
			h = mDecoder.getHeight();
		} else {
			w = 1;
			h = 1;
		}
		w += getPaddingLeft() + getPaddingRight();
		h += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		GifFrame frame = mCurrentFrame;
		if (frame == null) {
			return;
		}
		Bitmap image = frame.image;
		if (image == null || image.isRecycled()) {
			return;
		}
		mDestRect.set(getPaddingLeft(), getPaddingTop(),
				getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		// A null source rect draws the whole bitmap stretched to the content area, without keeping
		// its aspect ratio.
		canvas.drawBitmap(image, null, mDestRect, null);
	}
}
