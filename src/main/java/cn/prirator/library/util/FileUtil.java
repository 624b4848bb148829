/*
 * Small file-system helpers: an existence check that treats a null or empty path as absent, and a
 * directory creator that reports failure by exception.
 */
package cn.prirator.library.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作工具
 */
public class FileUtil {

	/**
	 * 文件或目录是否存在
	 */
	public static boolean isFileExist(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		return new File(path).exists();
	}

	/**
	 * 创建目录（包括不存在的上级目录）
	 *
	 * @throws IOException 同名文件已存在或目录无法创建
	 */
	public static void forceMkdir(File directory) throws IOException {
		if (directory.exists()) {
			if (!directory.isDirectory()) {
				throw new IOException("File " + directory + " exists and is not a directory");
			}
		} else if (!directory.mkdirs() && !directory.isDirectory()) {
			throw new IOException("Unable to create directory " + directory);
		}
	}
}
