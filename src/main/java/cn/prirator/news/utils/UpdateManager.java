/*
 * Decides whether the server offers a newer build and drives the update flow. checkUpdate uses
 * isUpdate, then shows UpdateDialog. Confirming calls downloadApk, which shows a progress dialog,
 * downloads on a new thread into the cache dir, and posts progress and the final result through
 * mHandler to the main thread, where the installer is opened. The main thread and the download
 * thread share mCanceled and mDownDialog.
 */
package cn.prirator.news.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.prirator.magazine.R;
import cn.prirator.news.model.UpdateVersionInfo;
import cn.prirator.news.ui.dialog.UpdateDialog;
import cn.prirator.news.ui.dialog.UpdateDownDialog;
import cn.yohoutils.Model;
import cn.yohoutils.SystemUtil;

/**
 * 版本更新：比较服务器版本和当前版本, 提示更新, 下载新安装包 (显示进度) 后打开安装
 */
public class UpdateManager {

	private static final String APK_NAME = "yoho_update.apk";
	private static final int DIALOG_THEME = android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
	/**
	 * One 30-second limit is used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 30 * 1000;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private UpdateDownDialog mDownDialog;
	/**
	 * Volatile because the dialog listener sets it on the main thread while the download loop
	 * reads it on the worker thread.
	 */
	private volatile boolean mCanceled;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * 服务器上的版本是否比当前安装的新 (先比 versionCode, 服务器没给 versionCode 时比版本名)
	 */
	public boolean isUpdate(UpdateVersionInfo info) {
		if (info == null) {
			return false;
		}
		Model.VersionBaseInfo current = SystemUtil.getAppVerInfo(mContext);
		// A positive server versionCode decides the result on its own, for example 120 against an
		// installed 118 means update. Only when it is 0 or less are the version names compared.
		if (info.getVersionCode() > 0) {
			return info.getVersionCode() > current.mVerCode;
		}
		return compareVersionName(info.getVersion(), current.mVerName) > 0;
	}

	/** 按点分的数字逐段比较版本名, 如 5.1.0 < 5.10 */
	static int compareVersionName(String a, String b) {
		// Missing segments count as 0, so "5.1" equals "5.1.0". For "5.1.0" against "5.10", the
		// second segments give 1 < 10, so the result is -1. A segment like "1-beta" fails
		// toInteger and counts as 0. A null name is treated as having no segments.
		String[] pa = a == null ? new String[0] : a.trim().split("\\.");
		String[] pb = b == null ? new String[0] : b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int na = i < pa.length ? PublicFunction.toInteger(pa[i]) : 0;
			int nb = i < pb.length ? PublicFunction.toInteger(pb[i]) : 0;
			if (na != nb) {
				return na < nb ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * 有新版本时弹出更新提示, 用户确认后下载
	 *
	 * @param isManual 用户手动检查：没有新版本时也提示
	 */
	public void checkUpdate(final UpdateVersionInfo info, boolean isManual) {
		// The "no update" toast appears only for a manual check; automatic checks stay silent.
		if (!isUpdate(info)) {
			if (isManual) {
				FileUtil.t(mContext, R.string.soft_update_no);
			}
			return;
		}
		new UpdateDialog(mContext, DIALOG_THEME, info.getVersion(), new UpdateDialog.UpdateDialogListener() {
			@Override
			public void RefreshUpdateDialog(String dialog) {
				// Whatever string the dialog passes is ignored. The callback only starts the
				// download from the server URL.
				downloadApk(info.getUpdateUrl());
			}
		}).show();
	}

	private void downloadApk(final String url) {
		// This is reset so that a cancel from an earlier download does not stop a new one at once.
		mCanceled = false;
		mDownDialog = new UpdateDownDialog(mContext, DIALOG_THEME, new UpdateDownDialog.UpdateDownListener() {
			@Override
			public void RefreshUpdateDialog(String operation) {
				// Cancelling only sets the flag. The loop stops before its next read, and the
				// final callback skips the failure toast.
				mCanceled = true;
			}
		});
		// The back key cannot dismiss this dialog, so the listener is the only way to cancel.
		mDownDialog.setCancelable(false);
		mDownDialog.show();
		// The file name is fixed, so each download overwrites the previous package.
		final File apk = new File(apkDir(), APK_NAME);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = download(url, apk);
				// The result is handled through mHandler because the dialog and startActivity are
				// touched from the main thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mDownDialog.isShowing()) {
							mDownDialog.dismiss();
						}
						if (ok) {
							install(apk);
						} else if (!mCanceled) {
							FileUtil.t(mContext, R.string.soft_update_failed);
						}
					}
				});
			}
		}, "UpdateManager").start();
	}

	private File apkDir() {
		// getExternalCacheDir returns null when external storage is unavailable, so internal cache
		// is used instead.
		File dir = mContext.getExternalCacheDir();
		return dir != null ? dir : mContext.getCacheDir();
	}

	/** 下载到 apk, 随时可被取消; 取消或失败时删掉不完整的文件 */
	private boolean download(String url, File apk) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean ok = false;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200 fails. The finally block still runs and deletes the target
			// file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// -1 when the server sends no length; progress is then never posted.
			long total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			long done = 0;
			int lastPercent = -1;
			int n;
			while (!mCanceled && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				if (total > 0) {
					// 5 MB done of 20 MB gives 25. Posting only when the whole percent changes
					// limits progress updates to about 101 posts.
					final int percent = (int) (done * 100 / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mDownDialog.setProgress(percent);
							}
						});
					}
				}
			}
			// A known length must match exactly, so a truncated stream fails. With an unknown
			// length, any uncancelled read to end of stream counts as success.
			ok = !mCanceled && (total <= 0 || done == total);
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
			if (!ok) {
				// A partial or cancelled download is removed, so the next attempt starts clean.
				apk.delete();
			}
		}
		return ok;
	}

	private void install(File apk) {
		// The file lives in this app's cache, so it is made readable to all, letting the package
		// installer open it.
		apk.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
