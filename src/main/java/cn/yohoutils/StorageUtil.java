/*
 * Writes one object to a file with Java serialization and reads it back. Both directions close
 * their stream in finally and, after logging, report failure as false or null.
 */
package cn.yohoutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化到文件 / 从文件反序列化
 */
public class StorageUtil {

	/**
	 * 把可序列化的对象写入文件（父目录不存在时创建），成功返回true
	 */
	public static boolean SerializeToFile(Object obj, String path) {
		if (obj == null || path == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		ObjectOutputStream out = null;
		try {
			// An existing file is overwritten; an object that is not serializable makes
			// writeObject throw, and the method returns false.
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
			out.flush();
			return true;
		} catch (Exception e) {
			Logger.e("StorageUtil", "SerializeToFile " + path + ": " + e);
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * A null path gives null; otherwise it behaves like the File form.
	 */
	public static Object FileToObject(String path) {
		return path == null ? null : FileToObject(new File(path));
	}

	/**
	 * 从文件读回对象，文件不存在或内容不可读时返回null
	 */
	public static Object FileToObject(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// The caller casts the result; a class that is missing or has changed since writing
			// makes readObject throw, which ends as null below.
			return in.readObject();
		} catch (Exception e) {
			Logger.e("StorageUtil", "FileToObject " + file + ": " + e);
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Close errors are dropped so they cannot replace the method's result.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
}
