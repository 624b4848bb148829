/*
 * Loads images into ImageViews: a memory-cache hit is set at once, otherwise the placeholder is
 * shown and a shared three-thread pool runs processBitmap, caches the result and posts it to the
 * main thread. Each view's tag holds the last key it asked for, so a reused view shows only its
 * latest image. Subclasses override processBitmap to obtain the file differently.
 */
package cn.prirator.news.utils.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台加载图片到 ImageView：先查内存缓存, 没有则显示占位图并在后台解码 (按 ImageView 的大小缩小),
 * 解码后放入缓存。ImageView 被复用时只显示它最后一次要求的图片。
 * 本类解码本地文件路径, 子类 {@link ImageFetcher} 解码网络图片。
 */
public class ImageResizer {

	/**
	 * One static pool of three threads is shared by every instance and subclass.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	protected final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private GoogleImageCache mImageCache;
	private int mLoadingImage;

	public ImageResizer(Context context) {
		mContext = context.getApplicationContext();
	}

	public void setImageCache(GoogleImageCache imageCache) {
		mImageCache = imageCache;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void loadImage(final String data, final ImageView imageView) {
		if (data == null) {
			return;
		}
		Bitmap cached = mImageCache == null ? null : mImageCache.getBitmapFromMemCache(data);
		// The tag is set before the cache check, so a load still running for this view's previous
		// key fails the check when it finishes.
		imageView.setTag(data);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (mLoadingImage != 0) {
			imageView.setImageResource(mLoadingImage);
		}
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// A view not yet laid out has width or height 0, so the screen size is used as the target
		// instead.
		final int reqWidth = imageView.getWidth() > 0 ? imageView.getWidth() : dm.widthPixels;
		final int reqHeight = imageView.getHeight() > 0 ? imageView.getHeight() : dm.heightPixels;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// This runs on a pool thread; in ImageFetcher it includes the network download.
				final Bitmap bitmap = processBitmap(data, reqWidth, reqHeight);
				if (bitmap == null) {
					return;
				}
				if (mImageCache != null) {
					// The bitmap is cached even if the view has moved on, so a later request for
					// the same key hits memory.
					mImageCache.addBitmapToCache(data, bitmap);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only a view whose tag still equals this key gets the bitmap.
						if (data.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** 在后台线程取得图片 (本类：data 为本地文件路径) */
	protected Bitmap processBitmap(String data, int reqWidth, int reqHeight) {
		return decodeSampledBitmapFromFile(data, reqWidth, reqHeight);
	}

	protected GoogleImageCache getImageCache() {
		return mImageCache;
	}

	/** 解码文件, 缩小 (2 的幂次) 到不小于要求的宽高 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The loop doubles the sample while the next halving still covers both requested sides.
		// For a 1600x1200 file and an 800x600 request: 2 gives 800x600, which still fits, and 4
		// gives 400, which does not, so 2 is used.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
