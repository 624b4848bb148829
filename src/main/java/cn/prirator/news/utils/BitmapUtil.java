/*
 * Turns drawables into bitmaps and makes blurred copies of bitmaps. BluringBitmap shrinks the
 * source by SCALE and runs three horizontal-then-vertical passes of boxBlur over the packed ARGB
 * pixels. It then scales the result back up to the source size.
 */
package cn.prirator.news.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片处理
 */
public class BitmapUtil {

	/** 模糊前先缩小到 1/SCALE, 再放大回来 */
	private static final int SCALE = 8;
	private static final int BLUR_RADIUS = 4;

	/**
	 * Drawable 画成 Bitmap
	 *
	 * @return drawable 为 null 或没有尺寸时返回 null
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// A BitmapDrawable's own bitmap is returned, so the caller shares it with the drawable.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Drawables with no intrinsic size report -1 here, so the current bounds are tried next.
		if (w <= 0 || h <= 0) {
			w = drawable.getBounds().width();
			h = drawable.getBounds().height();
		}
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The drawable's bounds are changed as a side effect of drawing it.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 高斯模糊效果 (直播背景)：缩小后做三遍盒式模糊, 再放大回原尺寸。原图不变。
	 */
	public static Bitmap BluringBitmap(Bitmap source) {
		if (source == null) {
			return null;
		}
		// Example: 1080x1920 becomes 135x240. max(1, …) keeps sources smaller than SCALE at 1 px
		// instead of 0.
		int w = Math.max(1, source.getWidth() / SCALE);
		int h = Math.max(1, source.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] buffer = new int[w * h];
		// Each pass goes from pixels to buffer and back again, so after three passes the result is
		// in pixels. Repeated box blurs approach a Gaussian look.
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, buffer, w, h, BLUR_RADIUS, true);
			boxBlur(buffer, pixels, w, h, BLUR_RADIUS, false);
		}
		Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, w, 0, 0, w, h);
		return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
	}

	/** 一维的盒式模糊, horizontal 为 true 时按行, 否则按列 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, so n shrinks near a border (5 samples at
				// index 0 with radius 4) and the average still uses only real pixels.
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int p = in[horizontal ? line * w + k : k * w + line];
					// The unsigned shift keeps a high alpha value from being sign-extended into a
					// negative sum.
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
