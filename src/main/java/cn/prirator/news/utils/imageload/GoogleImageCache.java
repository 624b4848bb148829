/*
 * Keeps one cache per uniqueName in a static map, created through the synchronized
 * findOrCreateCache. Each cache holds decoded bitmaps in a byte-sized LruCache and names files in
 * a folder under the app cache dir. getDiskCacheFile only builds the path; the loaders write the
 * files.
 */
package cn.prirator.news.utils.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.yohoutils.SafetyUtil;

/**
 * 图片缓存：内存里按大小淘汰的 LruCache, 加上应用缓存目录下的文件缓存 (下载的原图)。
 * 同名的缓存全应用只有一个。
 */
public class GoogleImageCache {

	/** 缓存的参数 */
	public static class ImageCacheParams {
		/** 缓存名, 也是文件缓存的目录名 */
		public final String uniqueName;
		/** 内存缓存的大小 (字节) */
		public int memCacheSize = 5 * 1024 * 1024;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}

	private static final Map<String, GoogleImageCache> sCaches = new HashMap<String, GoogleImageCache>();

	private final LruCache<String, Bitmap> mMemoryCache;
	private final File mDiskCacheDir;

	private GoogleImageCache(Context context, ImageCacheParams params) {
		// LruCache rejects a maxSize of 0 or less, so the size is kept at least 1.
		mMemoryCache = new LruCache<String, Bitmap>(Math.max(1, params.memCacheSize)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Row bytes times height gives the pixel memory in bytes, the same unit as
				// memCacheSize.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		mDiskCacheDir = new File(context.getCacheDir(), params.uniqueName);
		// The mkdirs result is ignored. A failure shows up only when a loader writes to the
		// folder.
		mDiskCacheDir.mkdirs();
	}

	public static synchronized GoogleImageCache findOrCreateCache(Context context, ImageCacheParams params) {
		// The first params for a name win. A later call with the same name but a different
		// memCacheSize gets the existing cache unchanged.
		GoogleImageCache cache = sCaches.get(params.uniqueName);
		if (cache == null) {
			// The application context means the static map never keeps an Activity alive.
			cache = new GoogleImageCache(context.getApplicationContext(), params);
			sCaches.put(params.uniqueName, cache);
		}
		return cache;
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return key == null ? null : mMemoryCache.get(key);
	}

	/** url 对应的缓存文件 (不一定已存在) */
	public File getDiskCacheFile(String url) {
		// The file name is derived from the URL through SafetyUtil, so any URL maps to a single
		// flat file name in the folder.
		return new File(mDiskCacheDir, SafetyUtil.encryptStringToMd5(url, "32"));
	}
}
