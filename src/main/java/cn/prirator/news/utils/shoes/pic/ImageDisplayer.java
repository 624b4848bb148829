/*
 * Single shared instance that decodes local images on two background threads, sampled to a
 * thumbnail or screen size. It keeps results in a LruCache keyed by path plus size, and tags each
 * ImageView so a recycled view shows only its latest request.
 */
package cn.prirator.news.utils.shoes.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 显示本地图片 (选图、预览)：后台线程按显示大小缩小解码, 解出的图放在内存缓存里。
 * 有缩略图时优先用缩略图。列表复用 ImageView 时, 只显示它最后一次要求的那张。
 */
public class ImageDisplayer {

	/** 缩略图模式下图片的最长边 (像素) */
	private static final int THUMB_SIZE = 256;

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static ImageDisplayer sInstance;

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> mCache;
	private final int mScreenSize;

	private ImageDisplayer(Context context) {
		// The cache is one eighth of the maximum heap, counted in KB to match sizeOf: a 256 MB
		// heap gives 32768.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight() / 1024;
			}
		};
		// The longer screen side, so the limit is the same in either orientation.
		mScreenSize = Math.max(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
	}

	public static synchronized ImageDisplayer getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageDisplayer(context.getApplicationContext());
		}
		return sInstance;
	}

	public void displayBmp(ImageView iv, String thumbPath, String sourcePath) {
		displayBmp(iv, thumbPath, sourcePath, true);
	}

	/**
	 * @param showThumb true 显示小图 (列表); false 按屏幕大小显示原图 (预览)
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath, final boolean showThumb) {
		// The thumbnail is used only when asked for, non-empty and present on disk; otherwise the
		// source path is used.
		final String path = showThumb && !TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists() ? thumbPath : sourcePath;
		if (TextUtils.isEmpty(path)) {
			iv.setImageBitmap(null);
			return;
		}
		final int maxSize = showThumb ? THUMB_SIZE : mScreenSize;
		// Including the size in the key keeps thumbnail and full-screen decodes of one path
		// separate, for example "/a.jpg@256".
		final String key = path + "@" + maxSize;
		// The tag is set before the cache check so earlier pending loads for this view are
		// discarded.
		iv.setTag(key);
		Bitmap cached = mCache.get(key);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		// The old image is cleared so a reused view does not show the previous picture while
		// decoding.
		iv.setImageBitmap(null);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decodeSampled(path, maxSize);
				if (bitmap == null) {
					return;
				}
				// The bitmap is cached even if the view has since been reused, so the next request
				// for this key hits memory.
				mCache.put(key, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only a view whose tag still equals this key gets the bitmap.
						if (key.equals(iv.getTag())) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** 解码时缩小到最长边不超过 maxSize 左右 (2 的幂次缩小) */
	static Bitmap decodeSampled(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longest = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// The longest side is halved until the next halving would fall under maxSize. For
		// 4000x3000 and 256: 2 gives 2000, 4 gives 1000, 8 gives 500, and 16 would give 250, so 8
		// is used and the result is 500x375.
		while (longest / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
