/*
 * Builds an upward-pointing stroked arrow as a path, then turns it on the canvas. The base
 * direction adds 0 or 180 degrees and the pull fraction adds up to another 180, so a fully pulled
 * arrow faces the opposite way. Each setter invalidates so the next draw uses the new state.
 * Preferred size is 14 by 20 dp plus padding.
 */
package cn.prirator.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉/上拉时的箭头。箭头方向由 {@link #setArrowDirect(int)} 设定（1 向上，2 向下），
 * 随拉动比例 {@link #setLevelPercent(float)} 转动，拉到位（比例达到 1）时转过 180 度，提示松手。
 * 多图浏览页（深色背景）用白色箭头，其他用深灰色
 */
public class ArrowView extends View {

	/**
	 * Only a value equal to ARROW_DOWN adds the extra 180 degrees; any other value draws the arrow
	 * pointing up at rest.
	 */
	private static final int ARROW_UP = 1;
	private static final int ARROW_DOWN = 2;

	private static final int COLOR_NORMAL = 0xFF444444;
	private static final int COLOR_MULTI_PICTURE = Color.WHITE;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final int mDefaultWidth;
	private final int mDefaultHeight;

	private int mArrowDirect = ARROW_DOWN;
	private float mLevelPercent;

	public ArrowView(Context context) {
		this(context, null);
	}

	public ArrowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		// At density 2 these give 28 by 40 pixels, rounded to nearest.
		mDefaultWidth = (int) (14 * density + 0.5f);
		mDefaultHeight = (int) (20 * density + 0.5f);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1.5f * density);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setColor(COLOR_NORMAL);
	}

	public void setIsMultiPicture(boolean multiPicture) {
		mPaint.setColor(multiPicture ? COLOR_MULTI_PICTURE : COLOR_NORMAL);
		invalidate();
	}

	/**
	 * @param direct 1 向上，2 向下
	 */
	public void setArrowDirect(int direct) {
		mArrowDirect = direct;
		invalidate();
	}

	/**
	 * @param percent 拉动距离与布局高度之比，超过 1 按 1 算
	 */
	public void setLevelPercent(float percent) {
		// Clamped to the range 0 to 1, so a negative fraction counts as 0.
		mLevelPercent = Math.max(0f, Math.min(1f, percent));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize uses the preferred size unless the parent's spec is exact, or is an at-most
		// limit that is smaller.
		setMeasuredDimension(resolveSize(mDefaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(mDefaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting by the full stroke width keeps the round caps inside the view; when padding
		// leaves no room, nothing is drawn.
		float inset = mPaint.getStrokeWidth();
		float left = getPaddingLeft() + inset;
		float right = getWidth() - getPaddingRight() - inset;
		float top = getPaddingTop() + inset;
		float bottom = getHeight() - getPaddingBottom() - inset;
		if (right <= left || bottom <= top) {
			return;
		}
		float cx = (left + right) / 2;
		float cy = (top + bottom) / 2;
		// Each head line spans half the drawable width beside the shaft and rises by the same
		// amount, so it slopes at 45 degrees.
		float head = (right - left) / 2;

		// 先画向上的箭头，再按方向和拉动比例旋转
		mPath.reset();
		mPath.moveTo(cx, bottom);
		mPath.lineTo(cx, top);
		mPath.moveTo(cx - head, top + head);
		mPath.lineTo(cx, top);
		mPath.lineTo(cx + head, top + head);

		// Example: pointing down at fraction 0.5 gives 180 plus 90, so the arrow lies sideways; at
		// fraction 1 it reaches 360 and points up.
		float degrees = (mArrowDirect == ARROW_DOWN ? 180f : 0f) + 180f * mLevelPercent;
		// save and restore keep the rotation from affecting later drawing on the same canvas.
		canvas.save();
		canvas.rotate(degrees, cx, cy);
		canvas.drawPath(mPath, mPaint);
		canvas.restore();
	}
}
