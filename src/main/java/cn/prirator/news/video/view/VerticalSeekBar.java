/*
 * A vertical seek bar: the stock horizontal SeekBar is measured with width and height swapped and
 * drawn rotated a quarter turn. Its touch handling maps the finger's height between the paddings
 * onto 0..max, with the bottom as 0. Changes go to its own listener type, which receives this
 * class rather than a plain SeekBar. A press calls onStartTrackingTouch, each changed value during
 * the drag calls onProgressChanged with fromUser true, and release or cancel calls
 * onStopTrackingTouch.
 */
package cn.prirator.news.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的进度条 (音量/亮度)：底部为 0, 顶部为 max, 上下拖动改变进度
 */
public class VerticalSeekBar extends SeekBar {

	/**
	 * Separate listener type so callers get the VerticalSeekBar itself; it is set through the
	 * overload below, not the parent's setter.
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private OnSeekBarChangeListener mListener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the sizes swapped so the parent lays out its track along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with the specs swapped, then swaps the result back, so a bar measured as W wide
		// and H tall occupies H wide and W tall.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Rotating by -90 moves the horizontal drawing above the canvas; translating by -height
		// brings it back into view with its start at the bottom.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// 竖直绘制时, 进度改变后按旋转后的尺寸重新布置滑块
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar consumes nothing, so touches pass to views behind it.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			// Start is reported before the first value so listeners see start, changes, then stop
			// in that order.
			case MotionEvent.ACTION_DOWN:
				if (mListener != null) {
					mListener.onStartTrackingTouch(this);
				}
				trackTouch(event);
				return true;
			case MotionEvent.ACTION_MOVE:
				trackTouch(event);
				return true;
			case MotionEvent.ACTION_UP:
				trackTouch(event);
				if (mListener != null) {
					mListener.onStopTrackingTouch(this);
				}
				return true;
			// Cancel ends the drag without reading a final position.
			case MotionEvent.ACTION_CANCEL:
				if (mListener != null) {
					mListener.onStopTrackingTouch(this);
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	/**
	 * Example: height 220 with paddings 10 and 10 gives available 200; a touch at y 60 is 150
	 * above the bottom edge, ratio 0.75, so max 100 gives 75. Touches above or below the track
	 * clamp to max or 0.
	 */
	private void trackTouch(MotionEvent event) {
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		if (available <= 0) {
			return;
		}
		float fromBottom = getHeight() - getPaddingBottom() - event.getY();
		int progress = Math.round(getMax() * Math.max(0f, Math.min(1f, fromBottom / available)));
		// Repeated moves over the same value notify nobody.
		if (progress != getProgress()) {
			setProgress(progress);
			if (mListener != null) {
				mListener.onProgressChanged(this, progress, true);
			}
		}
	}
}
