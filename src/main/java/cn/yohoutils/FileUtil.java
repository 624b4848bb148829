/*
 * Static helpers around java.io.File for paths given as strings; a null path gives null, false, 0
 * or no action instead of an exception.
 */
package cn.yohoutils;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作工具
 */
public class FileUtil {

	/**
	 * 创建文件（连同父目录），已存在则直接返回；失败返回null
	 */
	public static File createFile(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// A directory already at the path is not touched and is returned as it is.
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			// Only an IOException leads to null, and it is logged first.
			Logger.e("FileUtil", "createFile " + path + ": " + e);
			return null;
		}
		return file;
	}

	/**
	 * 文件大小（字节），不存在时为0
	 */
	public static long getFileSize(File file) {
		// Directories and missing paths both give 0.
		if (file == null || !file.isFile()) {
			return 0;
		}
		return file.length();
	}

	public static long getFileSize(String path) {
		return path == null ? 0 : getFileSize(new File(path));
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 删除单个文件
	 */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// Directories are left alone: isFile is false for them, so the result is false.
		return file.isFile() && file.delete();
	}

	/**
	 * 删除文件夹及其中的全部内容
	 */
	public static void delFolder(String folderPath) {
		if (folderPath == null) {
			return;
		}
		delete(new File(folderPath));
	}

	/**
	 * Depth first: children go before their directory, since File.delete fails on a non-empty
	 * directory. listFiles returns null on an I/O error, and then only the delete of the directory
	 * itself is tried.
	 */
	private static void delete(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		file.delete();
	}
}
