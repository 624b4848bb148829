/*
 * Loads network images for ImageResizer's background loading. processBitmap runs on a pool thread:
 * it reuses a cached file or downloads one through a temporary file, then decodes it sampled to
 * the requested size.
 */
package cn.prirator.news.utils.imageload;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加载网络图片：先下载到文件缓存 (已下载过的直接用), 再按显示大小解码
 */
public class ImageFetcher extends ImageResizer {

	private static final int TIMEOUT = 15 * 1000;

	public ImageFetcher(Context context) {
		super(context);
	}

	@Override
	protected Bitmap processBitmap(String url, int reqWidth, int reqHeight) {
		// Without an image cache, the file is named by url.hashCode() in the plain cache dir.
		File file = getImageCache() != null ? getImageCache().getDiskCacheFile(url)
				: new File(mContext.getCacheDir(), String.valueOf(url.hashCode()));
		// An existing file is used without downloading again. A failed download returns null, so
		// nothing is cached or shown.
		if (!file.exists() && !download(url, file)) {
			return null;
		}
		return decodeSampledBitmapFromFile(file.getPath(), reqWidth, reqHeight);
	}

	/** 下载到临时文件, 完整后改名, 不会留下半个文件 */
	private static boolean download(String url, File file) {
		File temp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean ok = false;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				out = new FileOutputStream(temp);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				// The stream is closed before the rename so every byte is on disk. Setting out to
				// null stops the finally block from closing it again.
				out.close();
				out = null;
				// A failed rename counts as a failed download.
				ok = temp.renameTo(file);
			}
		} catch (Exception e) {
			ok = false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
			if (conn != null) {
				conn.disconnect();
			}
			// After a successful rename the temp file no longer exists, so this delete only
			// removes a partial download.
			temp.delete();
		}
		return ok;
	}
}
