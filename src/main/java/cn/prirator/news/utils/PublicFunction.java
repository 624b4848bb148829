/*
 * Static helpers for the magazine reader: lenient string-to-number parsing that treats "null" as
 * empty, ARGB colour building, bitmap loading from files, creating the folders on external
 * storage, and small network, intent, free-space and SharedPreferences checks. Bitmap loading all
 * goes through decodeFile, which returns null for a missing file or on out-of-memory. The scaling
 * overload also reads the public static mScaling, so callers must set it before asking for a
 * scaled image. The screen size fields are filled once, when the class loads.
 */
package cn.prirator.news.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.prirator.news.ConfigManager;
import cn.prirator.news.YohoBoyUtils;

import java.io.File;
import java.io.IOException;

/**
 * @description: 杂志阅读等处用到的公共方法
 */
public class PublicFunction {

	/** 杂志书签的 SharedPreferences 名, 即 ZineStaticVariable.MAGAZINE_MRAK */
	private static final String ZINE_BOOKMARK = "zinebookmark";

	/** 杂志版面(设计尺寸)到屏幕的缩放比例 */
	public static float mScaling = 1.0f;
	/** 杂志版面缩放后在屏幕上水平方向的留边(px) */
	public static int widthOffset = 0;
	/** 杂志版面缩放后在屏幕上竖直方向的留边(px) */
	public static int heightOffset = 0;
	/** 屏幕宽(px) */
	public static int mScreenWidth;
	/** 屏幕高(px) */
	public static int mScreenHeight;

	static {
		// These are the system-wide display metrics, read once in the static initializer, so
		// mScreenWidth and mScreenHeight do not change when the screen later rotates.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}

	/**
	 * 字符串是否为空(null、"" 或 "null")
	 */
	public static boolean isTextEmpty(String text) {
		// TextUtils.isEmpty covers null and "", so trim() is reached only for non-null text; "
		// NULL " counts as empty, but plain whitespace such as "  " does not.
		return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text.trim());
	}

	/**
	 * 字符串转 int, 可带小数; 不能转换时为 0
	 */
	public static int toInteger(String value) {
		if (isTextEmpty(value)) {
			return 0;
		}
		String v = value.trim();
		try {
			// "12" parses here. "3.7" fails and falls through to the float parse, then the cast
			// truncates it to 3, or "-2.9" to -2. Integers outside int range also fail here, and
			// the float-to-int cast then clamps them to Integer.MAX_VALUE or MIN_VALUE.
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			try {
				return (int) Float.parseFloat(v);
			} catch (NumberFormatException e1) {
				return 0;
			}
		}
	}

	/**
	 * 字符串转 float; 不能转换时为 0
	 */
	public static float toFloat(String value) {
		if (isTextEmpty(value)) {
			return 0f;
		}
		try {
			// Unparsable text such as "abc" returns 0, the same result as "0".
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/**
	 * 取 key 之后的部分, 如 getKey("@action1", "@") 为 "action1"; 不含 key 时原样返回
	 */
	public static String getKey(String str, String key) {
		if (str == null || key == null) {
			return str;
		}
		// Only the first occurrence counts, so getKey("a@b@c", "@") gives "b@c". An empty key
		// matches at index 0 and returns the whole string trimmed.
		int index = str.indexOf(key);
		if (index < 0) {
			return str;
		}
		return str.substring(index + key.length()).trim();
	}

	/**
	 * 透明度(0~1)与 RGB 颜色合成 ARGB 颜色
	 */
	public static int getColor(float alpha, int color) {
		if (alpha < 0f) {
			alpha = 0f;
		} else if (alpha > 1f) {
			alpha = 1f;
		}
		// Alpha is clamped to 0..1 first, then scaled. For example 0.5 gives round(127.5) = 128 =
		// 0x80, so getColor(0.5f, 0xFF112233) = 0x80112233, because the mask drops the input's own
		// alpha byte.
		int a = Math.round(alpha * 255);
		return (a << 24) | (color & 0x00FFFFFF);
	}

	/**
	 * 读取图片文件
	 * @return 文件不存在或内存不足时为 null
	 */
	public static Bitmap getBitMapFromFile(Context context, String path) {
		// Decodes at full size with no sampling.
		return decodeFile(path, 1);
	}

	/**
	 * 读取图片文件
	 * @param isScaling 是否按杂志版面的缩放比例 mScaling 缩放
	 */
	public static Bitmap getBitMapFromFile(Context context, String path, boolean isScaling) {
		Bitmap bitmap = decodeFile(path, 1);
		// A failed decode, no request to scale, or a factor of exactly 1 returns the decoded
		// bitmap unchanged.
		if (bitmap == null || !isScaling || mScaling == 1.0f) {
			return bitmap;
		}
		// A 600x400 image with mScaling 0.5 becomes 300x200. Math.max keeps each side at least 1
		// px when the factor is very small.
		int w = Math.max(1, Math.round(bitmap.getWidth() * mScaling));
		int h = Math.max(1, Math.round(bitmap.getHeight() * mScaling));
		try {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
			// createScaledBitmap can return the same instance when the size is unchanged, so the
			// source is recycled only when a new bitmap was made. Otherwise the returned bitmap
			// itself would be recycled.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			return scaled;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return bitmap;
		}
	}

	/**
	 * 按需要显示的大小采样读取图片文件, 得到的图片不小于 width x height
	 */
	public static Bitmap getBitMapFromFile(Context context, String path, int width, int height) {
		if (!fileExists(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// A non-positive requested size, or a header that cannot be read (out sizes not positive),
		// leaves the sample size at 1.
		if (width > 0 && height > 0 && options.outWidth > 0 && options.outHeight > 0) {
			// The loop doubles the sample while the next halving still covers both targets. For a
			// 2000x1500 image and a 400x300 request: 2 gives 1000x750, 4 gives 500x375, and 8
			// would give 250, which is too small, so 4 is used.
			while (options.outWidth / (sampleSize * 2) >= width
					&& options.outHeight / (sampleSize * 2) >= height) {
				sampleSize *= 2;
			}
		}
		return decodeFile(path, sampleSize);
	}

	/**
	 * This is the shared decoder for all overloads. Out-of-memory is caught here so callers only
	 * ever see null.
	 */
	private static Bitmap decodeFile(String path, int sampleSize) {
		if (!fileExists(path)) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean fileExists(String path) {
		// isFile is false for directories, so a directory path counts as missing.
		return !TextUtils.isEmpty(path) && new File(path).isFile();
	}

	/**
	 * 在 sd 卡中建立杂志等需要的文件夹
	 */
	public static void checkSDCardFolder() {
		// When external storage is not mounted, nothing is created.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		String[] folders = { ConfigManager.SDCARD_ROOT, ConfigManager.SOURCE, ConfigManager.ZINE,
				ConfigManager.ZINE_AUDIO_RECORD_PATH, ConfigManager.ZINE_FRAGMENTCONTENT,
				ConfigManager.ZINE_COLLECTIONS_PATH, ConfigManager.ZINE_FRAGMENT_PATH,
				ConfigManager.ZINE_FRAGMENT_SHARE, ConfigManager.CAMERA_PHOTOIMG_PATH, ConfigManager.CACHE,
				ConfigManager.WALLPAPER_DOWNLOAD };
		for (String folder : folders) {
			File file = new File(folder);
			// mkdirs also creates missing parents. Its result is not checked, so a folder that
			// cannot be created is passed over silently.
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		// 不让系统图库扫描杂志图片
		File nomedia = new File(ConfigManager.NOMEDIA);
		if (!nomedia.exists()) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检查网络是否可用, 结果记在 ConfigManager.isNetAvailable
	 */
	public static boolean isNetworkAvailable(Context context) {
		// With a null context the flag already stored in ConfigManager.isNetAvailable is returned
		// without a new check.
		if (context == null) {
			return ConfigManager.isNetAvailable;
		}
		return YohoBoyUtils.isNetworkAvailable(context);
	}

	/**
	 * 是否有能处理该 intent 的 Activity
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which is what
		// startActivity needs for an implicit intent. The context must be non-null.
		return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	/**
	 * 目录所在存储的可用空间(字节); 目录还不存在时取其最近的已存在的上级目录
	 */
	public static long getUsableSpace(File path) {
		File file = path;
		// The loop walks up to the nearest existing ancestor: if /sdcard/a/b is missing, it tries
		// /sdcard/a, then /sdcard. It returns 0 when no ancestor exists.
		while (file != null && !file.exists()) {
			file = file.getParentFile();
		}
		if (file == null) {
			return 0;
		}
		return file.getUsableSpace();
	}

	/**
	 * 在名为 name 的 SharedPreferences 中保存一个 int
	 */
	public static void saveIntDataBySharedPreferences(Context context, String name, String key, int value) {
		if (context == null || key == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// commit() writes to disk synchronously on the calling thread.
		sp.edit().putInt(key, value).commit();
	}

	/**
	 * 删除杂志的书签
	 */
	public static void clearZinebookmark(Context context, String magId) {
		if (context == null || magId == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(ZINE_BOOKMARK, Context.MODE_PRIVATE);
		// The magazine id is the key of its bookmark entry, so removing it clears only that
		// magazine's bookmark.
		sp.edit().remove(magId).commit();
	}
}
