package cn.prirator.news.magazine.downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 下载管理用到的检查：网络、SD 卡、剩余空间
 */
public class DownloadManagerHelper {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isSDCardPresent() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	public static boolean isSdCardWrittenable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 建立目录 (连同上级目录) */
	public static boolean mkdir(String dir) {
		File file = new File(dir);
		return file.isDirectory() || file.mkdirs();
	}

	/**
	 * dir 所在的存储上是否还有 bytes 字节的空间
	 */
	public static boolean checkLeftStorageEnough(String dir, long bytes) {
		File file = new File(dir);
		while (file != null && !file.exists()) {
			file = file.getParentFile();
		}
		if (file == null) {
			return false;
		}
		StatFs stat = new StatFs(file.getPath());
		return stat.getAvailableBytes() >= bytes;
	}
}
