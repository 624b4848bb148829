/*
 * Clips the image content to a rounded rectangle whose corner radius is half the shorter side,
 * rebuilt on every draw so it follows size changes.
 */
package cn.prirator.news.widget.roundcorner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片 (评论头像)：圆角半径为短边的一半, 正方形的图显示为圆形, 长方形的显示为两端半圆。
 */
public class RoundedImageView extends ImageView {

	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		// E.g. 100×60 px gives radius 30, so the two short sides become half circles.
		float radius = Math.min(mRect.width(), mRect.height()) / 2f;
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		// save and restore confine the clip to the image drawing; View draws the background before
		// onDraw, so the background is not clipped.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
