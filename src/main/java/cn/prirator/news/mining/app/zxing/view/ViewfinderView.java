/*
 * Draws the scanning overlay shown over the camera preview and keeps it animating. Each onDraw
 * reads the framing rectangle from CameraManager and subtracts a MetricsUtil height offset from
 * its top and bottom edges. It then paints either a decoded result bitmap or the live scene: white
 * corner brackets, a scan line bitmap that moves down a few pixels per frame, a hint text and the
 * candidate points reported by the decoder. In live mode onDraw ends by scheduling its own redraw,
 * so the loop runs until a result bitmap is set or the frame is unavailable. drawViewfinder and
 * drawResultBitmap switch between the two modes, and addPossibleResultPoint feeds points that the
 * next frame consumes.
 */
package cn.prirator.news.mining.app.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.prirator.magazine.R;
import cn.prirator.news.mining.app.zxing.camera.CameraManager;
import cn.prirator.news.utils.MetricsUtil;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It draws the viewfinder
 * corners, the scanning line animation, the hint text and result points.
 * 
 */
public final class ViewfinderView extends View {
	
	
	private static final String TAG = "log";
	/**
	 * 刷新界面的时间
	 */
	private static final long ANIMATION_DELAY = 10L;

	
	private static final int OPAQUE = 0xFF;
	
	/**
	 * Current y of the scan line in canvas pixels; it persists between frames so the line advances
	 * instead of restarting.
	 */
	private int slideTop;
	private int slideBottom;
	/**
	 * False until the first draw that has a framing rectangle; that draw seeds slideTop from the
	 * shifted top edge.
	 */
	boolean isFirst;

	/**
	 * 画笔对象的引用
	 */
	private Paint paint;

	/**
	 * 中间滑动线程中间点的宽度
	 */
	private static final int MIDDLE_LINE_WIDTH = 15;
	
	/**
	 * Length in pixels of each corner bracket arm, 15 density units; for example density 2.0 gives
	 * 30 pixels.
	 */
	private int ScreenRate;
	
	/**
	 * 中间滑动线的padding值
	 */
	private static final int MIDDLE_LINE_PADDING = 5;
	
	/**
	 * 中间滑动线的scanner每次滑动的距离
	 */
	private static final int SPEEN_DISTANCE = 5;
	
	
	/**
	 * 手机的屏幕密度
	 */
	private static float density;
	//四个边角的宽度
	private static final int CORNER_WIDTH = 7;
	//字体大小
	private static final int TEXT_SIZE = 16;
	//字体距离扫描框下面的距离
	private static final int TEXT_PADDING_TOP = 30;
	
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int resultPointColor;
	/**
	 * Points added since the last frame; onDraw swaps this set out on every frame in which it is
	 * not empty.
	 */
	private Collection<ResultPoint> possibleResultPoints;
	/**
	 * Points drawn in the previous frame, shown again as smaller dots for one more frame; null
	 * when the previous frame had none.
	 */
	private Collection<ResultPoint> lastPossibleResultPoints;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MetricsUtil.getCurrentWindowMetrics(context);
		// 获取屏幕的密度
		density = context.getResources().getDisplayMetrics().density;
		ScreenRate = (int)(MIDDLE_LINE_WIDTH * density);
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		// Starts empty, so the first frame draws no points and sets lastPossibleResultPoints to
		// null.
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect();
		// Without a framing rectangle nothing is drawn and no redraw is scheduled, so the
		// animation stops until something invalidates the view again.
		if (frame == null) {
			return;
		}
		// The same offset is subtracted from both edges, so the drawn box keeps the framing
		// rectangle's height but is placed at a different height on screen.
		int centerMarginHigh = (int) MetricsUtil.getCurrentHeightSize(250);
		int top = frame.top - centerMarginHigh;
		int bottom = frame.bottom - centerMarginHigh;
		if(!isFirst){
			isFirst = true;
			slideTop = top;
			slideBottom = bottom;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setColor(resultBitmap != null ? resultColor : maskColor);

		// Result mode draws only the bitmap and schedules no redraw, which freezes the overlay
		// until drawViewfinder is called.
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE);
			canvas.drawBitmap(resultBitmap, frame.left, top, paint);
		} else {
			paint.setColor(getResources().getColor(cn.prirator.library.R.color.white));
			// 左上角的边角
			canvas.drawRect(frame.left, top, frame.left + ScreenRate,
					top + CORNER_WIDTH, paint);
			// Each corner is two rectangles, one arm ScreenRate long along each edge, each
			// CORNER_WIDTH (7 unscaled pixels) thick.
			canvas.drawRect(frame.left, top, frame.left + CORNER_WIDTH, top
					+ ScreenRate, paint);
			// 右上角的边角
			canvas.drawRect(frame.right - ScreenRate, top, frame.right,
					top + CORNER_WIDTH, paint);
			canvas.drawRect(frame.right - CORNER_WIDTH, top, frame.right, top
					+ ScreenRate, paint);
			// 左下角的边角
			canvas.drawRect(frame.left, bottom - CORNER_WIDTH, frame.left
					+ ScreenRate, bottom, paint);
			canvas.drawRect(frame.left, bottom - ScreenRate, frame.left
					+ CORNER_WIDTH, bottom, paint);
			// 右下角的边角
			canvas.drawRect(frame.right - ScreenRate, bottom - CORNER_WIDTH,
					frame.right, bottom, paint);
			canvas.drawRect(frame.right - CORNER_WIDTH, bottom - ScreenRate,
					frame.right, bottom, paint);

			//绘制中间的线,每次刷新界面，中间的线往下移动SPEEN_DISTANCE
			slideTop += SPEEN_DISTANCE;
			// Wraps to the top once the line reaches the bottom edge; with top 100 and bottom 400
			// it steps 105, 110 and so on, and returns to 100 on the 60th frame.
			if (slideTop >= bottom) {
				slideTop = top;
			}
			Rect frameRect = new Rect();
			frameRect.left = frame.left;
			frameRect.right = frame.right;
			frameRect.top = slideTop;
			// The line image is scaled into a strip 10 pixels tall that spans the frame's full
			// width.
			frameRect.bottom = slideTop + 10;
			Bitmap del = ((BitmapDrawable)((BitmapDrawable)getResources().getDrawable(
					R.drawable.qr_codes_line))).getBitmap();
			canvas.drawBitmap(del, null, frameRect, paint);

			//画扫描框下面的字
			paint.setColor(getResources().getColor(R.color.viewfinder_warning_text));
			paint.setTextSize(TEXT_SIZE * density);
			// setAlpha comes after setColor because setColor replaces the alpha with that of the
			// color.
			paint.setAlpha(0x40);
			paint.setTypeface(Typeface.create("System", Typeface.BOLD));
			String textWarning = getResources().getString(R.string.qr_codes_scan_text);
			int lenght = textWarning.length();
			if(lenght>30){
				String text1 = textWarning.substring(0,Math.min(35,lenght));
				String text2 = textWarning.substring(Math.min(35,lenght),Math.min(70,lenght));
				String text3 = textWarning.substring(Math.min(70,lenght),textWarning.length());
				canvas.drawText(text1, frame.left - 15 * density,bottom + (TEXT_PADDING_TOP) * density, paint);
				canvas.drawText(text2, frame.left - 13 * density, bottom + (TEXT_PADDING_TOP) * density + 15 * density, paint);
				canvas.drawText(text3, frame.left - 13 * density, bottom + (TEXT_PADDING_TOP) * density + 30 * density, paint);
			}else {
				canvas.drawText(textWarning, frame.left - 15 * density,bottom + (TEXT_PADDING_TOP) * density, paint);
			}

			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				// Swapping in a fresh set means points added during this frame appear on the next
				// one, and the set drawn now becomes the previous generation.
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(OPAQUE);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentPossible) {
					// Point coordinates are relative to the box, so they are offset by its left
					// edge and shifted top.
					canvas.drawCircle(frame.left + point.getX(), top + point.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(OPAQUE / 2);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), top + point.getY(), 3.0f, paint);
				}
			}
			// Requests a redraw of the box area after 10 ms, which keeps the scan line moving.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, top, frame.right, bottom);
		}
	}

	/**
	 * Clears any result bitmap so the next draw returns to live scanning and restarts its redraw
	 * loop.
	 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Draw a bitmap with the result points highlighted instead of the live
	 * scanning display.
	 * @param barcode An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	/**
	 * The point is only stored here; it is drawn on the next frame.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
