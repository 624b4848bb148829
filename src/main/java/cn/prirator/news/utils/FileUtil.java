/*
 * File helpers plus a toast shortcut. Stream copies go through the private writeStream, which
 * overwrites its target, and streams are released through close, which logs and swallows close
 * errors. Most path-based helpers return false or null on empty or missing input instead of
 * throwing. copyFile, File2byte, getFileSize, getFolderSize and UnZipFolder pass failures up to
 * the caller. Magazine section folders are built by getSectionFilePath, which joins
 * ConfigManager.SOURCE, the magazine id and the section id.
 */
package cn.prirator.news.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.prirator.news.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * @description: 文件操作, 以及提示(Toast)
 */
public class FileUtil {

	/**
	 * 8 KB buffer shared by the read/write loops in this class.
	 */
	private static final int BUFFER_SIZE = 8 * 1024;
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * 文件下载的回调
	 */
	public interface DownloadListener {
		void onSuccess();

		void onError();
	}

	// ////////////////////////////////////////////提示/////////////////////////////////////////////

	/**
	 * 弹出提示
	 */
	public static void t(Context context, String msg) {
		// Null or empty messages are dropped, so an empty toast is never shown.
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 弹出提示
	 * @param resId 字符串资源
	 */
	public static void t(Context context, int resId) {
		if (context == null) {
			return;
		}
		// getString throws Resources.NotFoundException for an unknown id.
		t(context, context.getString(resId));
	}

	// ////////////////////////////////////////////文件/////////////////////////////////////////////

	/**
	 * 文件或文件夹是否存在
	 */
	public static boolean fileIsExist(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		return new File(path).exists();
	}

	/**
	 * 创建文件(连同上级目录), 已存在时直接返回
	 */
	public static File createFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		// The results of mkdirs and createNewFile are ignored, and the File is returned whether or
		// not it now exists on disk.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		return deleteFile(new File(path));
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(File file) {
		// A missing file gives false. For a directory, File.delete succeeds only when it is empty;
		// deleteFolder handles whole trees.
		if (file == null || !file.exists()) {
			return false;
		}
		return file.delete();
	}

	/**
	 * 删除文件夹及其中所有内容
	 */
	public static boolean deleteFolder(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File folder = new File(path);
		if (!folder.exists()) {
			return false;
		}
		return delete(folder);
	}

	/**
	 * Depth-first: children are removed before the directory itself, because File.delete fails on
	 * a non-empty directory. A child that cannot be removed shows up only as a false result for
	 * the parent.
	 */
	private static boolean delete(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		return file.delete();
	}

	/**
	 * 文件大小(字节)
	 * @throws FileNotFoundException 文件不存在
	 */
	public static long getFileSize(String path) throws FileNotFoundException {
		File file = new File(path);
		if (!file.exists()) {
			throw new FileNotFoundException(path);
		}
		return file.length();
	}

	/**
	 * 文件夹中所有文件的大小之和(字节)
	 * @throws FileNotFoundException 文件夹不存在
	 */
	public static long getFolderSize(String path) throws FileNotFoundException {
		File folder = new File(path);
		if (!folder.exists()) {
			throw new FileNotFoundException(path);
		}
		return sizeOf(folder);
	}

	/**
	 * Adds up plain file lengths recursively. Directories themselves add nothing, and a directory
	 * whose listFiles returns null counts as 0.
	 */
	private static long sizeOf(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/**
	 * H5 杂志某一章节解压后的目录: source/杂志id/章节id
	 */
	public static String getSectionFilePath(String magId, String sectionId) {
		// SOURCE is joined directly to magId with no separator added; the separator goes only
		// between magId and sectionId.
		return ConfigManager.SOURCE + magId + File.separator + sectionId;
	}

	/**
	 * H5 杂志某一章节解压后的目录, 不存在时建立
	 */
	public static File createAndGetSectionFilePath(String magId, String sectionId) {
		File folder = new File(getSectionFilePath(magId, sectionId));
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}

	/**
	 * 复制文件, 覆盖目标文件
	 */
	public static void copyFile(File src, File dest) throws IOException {
		// writeStream opens dest with FileOutputStream, which truncates any existing content.
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		try {
			in = new FileInputStream(src);
			writeStream(in, dest);
		} finally {
			close(in);
		}
	}

	/**
	 * 复制文件, 目标文件已存在时不复制
	 */
	public static void copyAndNotReplaceFile(String srcPath, String destPath) throws IOException {
		File dest = new File(destPath);
		// Only existence is checked, so even an empty file at destPath stops the copy.
		if (dest.exists()) {
			return;
		}
		copyFile(new File(srcPath), dest);
	}

	/**
	 * 把 assets 中的文件复制到 destPath, 目标文件已存在时不复制
	 */
	public static void copyAssetsFile(Context context, String assetName, String destPath) {
		File dest = new File(destPath);
		// Unlike copyAndNotReplaceFile, a zero-length dest counts as missing and is copied again.
		if (dest.exists() && dest.length() > 0) {
			return;
		}
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			writeStream(in, dest);
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partial file so the length check above retries the copy on the next
			// call.
			dest.delete();
		} finally {
			close(in);
		}
	}

	/**
	 * 读取文件的全部内容
	 */
	public static byte[] File2byte(String path) throws IOException {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			close(in);
		}
	}

	/**
	 * 读取文件的全部内容
	 * @return 读取失败时为 null
	 */
	public static byte[] getBytes(String path) {
		try {
			return File2byte(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 对象序列化到文件
	 */
	public static void setObjectToFile(Object obj, String path) {
		if (obj == null || TextUtils.isEmpty(path)) {
			return;
		}
		ObjectOutputStream out = null;
		try {
			// createFile makes any missing parent folders, and the FileOutputStream then truncates
			// earlier contents.
			File file = createFile(path);
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * 从文件读出序列化的对象
	 * @return 文件不存在或读取失败时为 null
	 */
	public static Object getObjectFromFile(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(path));
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(in);
		}
		return null;
	}

	/**
	 * 解压 zip 文件到 outPath 目录(H5 杂志及其章节)
	 * @param zipFilePath zip 文件
	 * @param outPath 解压到的目录
	 */
	public static void UnZipFolder(String zipFilePath, String outPath) throws Exception {
		File outDir = new File(outPath);
		if (!outDir.exists()) {
			outDir.mkdirs();
		}
		// The trailing separator makes the prefix check reject a sibling folder such as "out2"
		// when outDir is "out". Canonical paths collapse ".." segments before that comparison.
		String outCanonical = outDir.getCanonicalPath() + File.separator;
		ZipInputStream zin = null;
		try {
			zin = new ZipInputStream(new FileInputStream(zipFilePath));
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File target = new File(outDir, entry.getName());
				// 不允许解压到目标目录之外
				if (!target.getCanonicalPath().startsWith(outCanonical)) {
					throw new IOException("bad zip entry: " + entry.getName());
				}
				// A file may come before its directory entry, or have none, so parent folders are
				// also made for each file.
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					File parent = target.getParentFile();
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buffer = new byte[BUFFER_SIZE];
						int len;
						// zin.read returns -1 at the end of the current entry, not of the archive,
						// so each file gets only its own bytes.
						while ((len = zin.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						close(out);
					}
				}
				// If an exception stops the loop, files extracted before it stay on disk.
				zin.closeEntry();
			}
		} finally {
			close(zin);
		}
	}

	/**
	 * 下载文件到 path (同步), 完成后回调
	 */
	public static void donwLoadFile(String urlString, String path, DownloadListener listener) {
		HttpURLConnection conn = null;
		InputStream in = null;
		boolean success = false;
		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("GET");
			conn.connect();
			// Only status 200 counts as success; any other status, or an IOException, leads to
			// onError. The listener runs on the calling thread after the connection is closed.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				File file = createFile(path);
				writeStream(in, file);
				success = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (listener != null) {
			if (success) {
				listener.onSuccess();
			} else {
				listener.onError();
			}
		}
	}

	/**
	 * 去掉 html 标签, 取出纯文本
	 * @return 不会返回 null
	 */
	public static String getText(String html) {
		if (html == null) {
			return "";
		}
		// The order matters. Script and style blocks go first together with their content; \1
		// makes the closing tag match the opening one. br becomes a newline before the generic tag
		// strip would delete it.
		String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
		text = text.replaceAll("(?i)<br\\s*/?>", "\n");
		text = text.replaceAll("<[^>]*>", "");
		text = text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
		return text.trim();
	}

	private static void writeStream(InputStream in, File dest) throws IOException {
		OutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			close(out);
		}
	}

	/**
	 * Close errors are logged and swallowed so that, inside finally blocks, they do not replace
	 * the exception being thrown.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
