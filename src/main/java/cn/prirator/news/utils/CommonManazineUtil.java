/*
 * Static helpers for magazines stored on the device. They check whether downloaded files exist at
 * the expected size, turn sizes into progress percentages, delete or unpack a magazine's files,
 * and show the dialogs that confirm a download. Two storage forms are handled. H5 magazines use a
 * folder under ConfigManager.SOURCE named by the magazine id, with per-chapter paths from
 * FileUtil.getSectionFilePath. Other magazines use a single file named by the id plus ZINE_SUFFIX.
 * dealPause chains the size checks and progress helpers to update a shelf view, while download
 * passes the transfer itself to MagazineManager.
 */
package cn.prirator.news.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ConfigManager;
import cn.prirator.news.controller.MagazineManager;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;
import cn.prirator.news.ui.dialog.MagazineDownloadDialog;
import cn.prirator.news.widget.ZineView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

public class CommonManazineUtil {

	public static void updateCompressStatusMagazine(Magazine mag,
			Context context) {
	}

	public static void updateDownLoadMagazine(Magazine mag, Context context) {
	}

	public static long getH5FileExistsCount(Magazine mag, Context context) {

		// Chapter folders that are missing (FileNotFoundException) or report a size of 0 or less
		// add nothing. For example, folder sizes 300, 0 and missing give 300.
		long loadedSize = 0; // 根据章节id去读文件
		List<MagazineChapter> lsMagazineSection = mag.getChapters();

		if (lsMagazineSection.size() <= mag.getChapters().size()) {
			for (MagazineChapter tmpMgSectionUrl : lsMagazineSection) {
				try {
					long sectionSize = FileUtil.getFolderSize(FileUtil
							.getSectionFilePath(mag.getMagId(), tmpMgSectionUrl
									.getSectionId() + ""));
					if (sectionSize > 0) {
						loadedSize += sectionSize;
					}
					System.out.println("sectionSize" + sectionSize);
					System.out.println("loadedSize" + loadedSize);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return loadedSize;
	}

	public static boolean isNoH5FileExists(Magazine mag) {
		try {
			String path = ConfigManager.SOURCE + mag.getMagId()
					+ ConfigManager.ZINE_SUFFIX;
			// Returns true only when the single magazine file exists and its size equals
			// getIdfBytes exactly. A missing file gives false.
			long fileSize = FileUtil.getFileSize(path);
			if (fileSize == mag.getIdfBytes()) {
				return true;
			}
		} catch (FileNotFoundException e) {

		}
		return false;
	}

	public static String getH5UnzipPath(String magid) {
		String result = ConfigManager.SOURCE + magid + File.separator;
		return result;
	}

	public static void updateStaus(String magazineid, String sid,
			String status, long downLoadByte, Context context) {
	}

	public static void updateOperation(Magazine mag,
			Context context) {
	}

	/**
	 * The view is stored in viewMap under the magazine id just before MagazineManager starts the
	 * download. Over WiFi one "ok" is enough. On any other network a second dialog with the
	 * not-WiFi message appears, and only its own "ok" starts the download.
	 */
	public static void download(boolean isNeedUpdate, final Context context,
			final Magazine magazine, final HashMap<String, ZineView> viewMap, final ZineView view,
			final MagazineManager mManager) {

		TextView tv = new TextView(context);
		tv.setTextSize(16);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setText(String.format(context.getResources().getString(R.string.downloadinfo), magazine.getTitle(),
				magazine.getJournal(), magazine.getIdfSize()));
		MagazineDownloadDialog magazineDownloadDailog = new MagazineDownloadDialog(
				context, new MagazineDownloadDialog.DownloadDialogListener() {
					@Override
					public void refreshPriorityUI(String clickBtnType) {
						if ("ok".equals(clickBtnType)) {
							if ("WiFi".equals(ConfigManager.NET_TYPE)) {
								
								viewMap.put(magazine.getMagId(), view);
								mManager.downLoadMagazine(magazine);
							} else {
								MagazineDownloadDialog mdDailog = new MagazineDownloadDialog(
										context,
										new MagazineDownloadDialog.DownloadDialogListener() {
											@Override
											public void refreshPriorityUI(
													String clickBtnType) {
												if ("ok".equals(clickBtnType)) {
													viewMap.put(magazine.getMagId(), view);
													mManager.downLoadMagazine(magazine);
												}
											}
										});
								mdDailog.setMagazine(magazine);
								mdDailog.setDownLoadInfo(context
										.getResources().getString(
												R.string.net_work_not_wifi));
								mdDailog.show();
							}
						}
					}
				});

		magazineDownloadDailog.setMagazine(magazine);
		// isNeedUpdate only switches the dialog into its update mode. The download path is the
		// same either way.
		if (isNeedUpdate) {
			magazineDownloadDailog.setIsNeedUpdate();
		}
		magazineDownloadDailog.show();
	}

	/**
	 * 判断h5文件的章节是否存在
	 * 
	 * @param mag
	 * @return
	 */
	public static boolean isH5FileExists(Magazine mag, Context context) {

		// flag starts true. It is cleared by an empty chapter list, or by any chapter whose folder
		// is missing or whose size differs from getSectionSize. The loop still visits every
		// chapter so each gets a status. For example, three chapters with one size mismatch give
		// false.
		boolean flag = true;
		List<MagazineChapter> lsMagazineSection = mag.getChapters();
		if (lsMagazineSection.size() == 0) {
			flag = false;
		}

		if (lsMagazineSection.size() <= mag.getChapters().size()) {
			for (MagazineChapter tmpMgSectionUrl : lsMagazineSection) {
				try {
					long sectionSize = FileUtil.getFolderSize(FileUtil
							.getSectionFilePath(mag.getMagId(), tmpMgSectionUrl
									.getSectionId() + ""));

					if (sectionSize == tmpMgSectionUrl.getSectionSize()) {
						updateStaus(mag.getMagId(), tmpMgSectionUrl
								.getSectionId() + "", "1", 0, context);
					} else {
						updateStaus(mag.getMagId(), tmpMgSectionUrl
								.getSectionId() + "", "0", 0, context);
						flag = false;
					}
				} catch (FileNotFoundException e) {
					flag = false;
					updateStaus(mag.getMagId(),
							tmpMgSectionUrl.getSectionId() + "", "0", 0,
							context);
				}
			}

		} else {

			// In this branch, chapters at or past index getChapters().size() are measured and
			// given a status but never clear flag.
			for (int i = 0; i < lsMagazineSection.size(); i++) {
				MagazineChapter tmpMgSectionUrl = lsMagazineSection.get(i);
				if (i < mag.getChapters().size()) {
					try {
						long sectionSize = FileUtil
								.getFolderSize(FileUtil.getSectionFilePath(
										mag.getMagId(),
										tmpMgSectionUrl.getSectionId() + ""));
						if (sectionSize == tmpMgSectionUrl.getSectionSize()) {
							updateStaus(mag.getMagId(), tmpMgSectionUrl
									.getSectionId() + "", "1", 0, context);
						} else {
							flag = false;
							updateStaus(mag.getMagId(), tmpMgSectionUrl
									.getSectionId() + "", "0", 0, context);
						}
					} catch (FileNotFoundException e) {
						flag = false;
						updateStaus(mag.getMagId(),
								tmpMgSectionUrl.getSectionId() + "", "0", 0,
								context);
					}
				} else {
					try {
						long sectionSize = FileUtil
								.getFolderSize(FileUtil.getSectionFilePath(
										mag.getMagId(),
										tmpMgSectionUrl.getSectionId() + ""));
						if (sectionSize == tmpMgSectionUrl.getSectionSize()) {
							updateStaus(mag.getMagId(), tmpMgSectionUrl
									.getSectionId() + "", "1", 0, context);
						} else {
							updateStaus(mag.getMagId(), tmpMgSectionUrl
									.getSectionId() + "", "0", 0, context);
						}
					} catch (FileNotFoundException e) {
						updateStaus(mag.getMagId(),
								tmpMgSectionUrl.getSectionId() + "", "0", 0,
								context);
					}
				}
			}

		}
		return flag;
	}

	/**
	 * 非H5包的进度显示
	 * 
	 * @param mag
	 * @return
	 */
	public static int getProgress(Magazine mag) {
		// 1.得到文件的路径
		String magid = mag.getMagId();
		String path = ConfigManager.SOURCE + magid + ConfigManager.ZINE_SUFFIX;
		// 2.得到当前存在文件的大小
		long length = 0;
		File tmp = new File(path);
		if (tmp.exists()) {
			length = tmp.length();
		}
		long totalLength = mag.getTotalBytes();
		int progress = 0;
		// Progress is 0 when the expected total is 0 or less, or when the file is already larger
		// than the total. The int cast truncates, so 25.9 MB of 100 MB gives 25.
		if (totalLength > 0 && totalLength >= length) {
			progress = (int) (100 * (double) length / (double) totalLength);
		}
		return progress;
	}

	/**
	 * 用于计算本地存在下载文件夹的百分比
	 * 
	 * @param sysCurrentByte
	 *            文件夹见过的大小
	 * @param magazinSize
	 *            杂志的大小
	 * @return
	 */
	public static int getH5Progress(long sysCurrentByte, float magazinSize) {
		// The division is done in floating point. For example, 52428800 of 104857600 bytes gives
		// 50. A magazinSize of 0 gives Integer.MAX_VALUE for a positive byte count and 0 for a
		// zero byte count, by Java's cast rules for infinity and NaN.
		int progress = (int) (sysCurrentByte * 100.0 / magazinSize);
		return progress;
	}

	public static long caculateH5DownBytes(Magazine magazine,
			List<MagazineChapter> chapters) {

		long realDownByte = 0;

		if (chapters.size() <= magazine.getChapters().size()) {
			for (MagazineChapter section : chapters) {
			}
		} else {
			for (int i = 0; i < chapters.size() && i < magazine.getChapters().size(); i++) {
			}
		}
		return realDownByte;
	}

	public static void setLayoutParamsHeight(View view, int currentHeightSize) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// The scaled height is multiplied by CURRENT_DENSITY / 160, so a value of 320 doubles it:
		// 100 becomes 200.
		lp.height = (int) (MetricsUtil
				.getCurrentHeightSize(currentHeightSize) * MetricsUtil.CURRENT_DENSITY / 160.0);
		view.setLayoutParams(lp);
	}

	public static void dealPause(Magazine mag, Context context,ZineView shelfItem) {
		// For an H5 magazine with incomplete chapters, progress is the summed chapter folder sizes
		// against getSize() read as megabytes, so 30 MB of data for a size of 60 gives 50. Non-H5
		// magazines use getProgress. In every branch the progress is set on the view before
		// pauseDownload.
		if (mag.getIsH5() == 1) {
			List<MagazineChapter> lsMagazineSection = mag.getChapters();
			if (!isH5FileExists(mag, context)) {
				int progress = getH5Progress(getH5FileExistsCount(mag, context),
						Float.valueOf(mag.getSize()) * 1024 * 1024);
				shelfItem.setProgress(progress);
			} else {
				int progress= getH5Progress(caculateH5DownBytes(mag, lsMagazineSection), mag.getTotalBytes());
				shelfItem.setProgress(progress);
			}
			shelfItem.pauseDownload();
		}else{
			int progress = getProgress(mag);
			shelfItem.setProgress(progress);
			shelfItem.pauseDownload();
		}
	}
	
	public static long getFolderSize(String magaid){
		long fileSize = 0;
		// 0 is returned for a null or blank id and for any exception while measuring, so 0 stands
		// for "missing" as well as "empty".
		if(magaid != null && magaid.trim().length()>0 ){
			try {

				fileSize = FileUtil.getFolderSize(ConfigManager.SOURCE + magaid);

			} catch (Exception e) {
				e.printStackTrace();
				fileSize = 0;
			}
		}
		return fileSize; 
	}
	
	/**
	 * 判断本地文件是否存在且大小正确
	 * 
	 * @return
	 */
	public static boolean getFolderSize(boolean isH5,Magazine currentMagazine) {
		// For H5, any non-empty magazine folder counts as present. For other magazines, the .idf
		// file must exist and match getIdfBytes exactly. Any exception leaves the result false.
		boolean fg = false;
		if (isH5 == true) {
			long fileSize1 = getFolderSize(currentMagazine.getMagId());
			if (fileSize1 > 0) {
				fg = true;
			}
		} else {
			try {
				File fl = new File(ConfigManager.SOURCE
						+ currentMagazine.getMagId() + ".idf");

				if (fl.exists()) {
					long fileSize = FileUtil.getFileSize(ConfigManager.SOURCE
							+ currentMagazine.getMagId() + ".idf");
					if (fileSize == currentMagazine.getIdfBytes()) {
						fg = true;
					}
				}

			} catch (Exception e) {
			}

		}
		return fg;
	}
	
	
	public static void deleteMagazineFile(final Magazine magazine){
		if(magazine != null){
			if (magazine.getIsH5() == 1) {
				// Deletion runs on MagazineDbaThreadPool, so this method returns before the files
				// are gone. H5 magazines lose their whole folder.
				MagazineDbaThreadPool.instance().execute(new Runnable() {
					
					@Override
					public void run() {
						cn.yohoutils.FileUtil.delFolder(ConfigManager.SOURCE + magazine.getMagId());
						
					}
				});
				
			} else {
				// Non-H5 magazines only lose the file with the cache suffix, and only if it exists
				// when this check runs. A null magazine is ignored.
				if(cn.yohoutils.FileUtil.isFileExist(ConfigManager.SOURCE
						+ magazine.getMagId() + ConfigManager.ZINE_SUFFIX + ConfigManager.ZINE_SUFFIX_CACHE)){
					MagazineDbaThreadPool.instance().execute(new Runnable() {
						
						@Override
						public void run() {
							cn.yohoutils.FileUtil.deleteFile(ConfigManager.SOURCE
									+ magazine.getMagId() + ConfigManager.ZINE_SUFFIX + ConfigManager.ZINE_SUFFIX_CACHE);
							
						}
					});
					
				}
			}
		}
	}
	
	/**
	 * 查询数据库获取杂志的信息.
	 * 
	 * @param context
	 * @param magId
	 * @return
	 */
	public static Magazine getMagazienInfoFromDb(Context context,String magId){
		return MagazineManager.getInstance().getMineMagazinesFromDB(magId,context);
	}
	
	
	public static long getMagazineTotalBytes(Magazine magazine){
		long totalBytes = 0;
		// The H5 total sums getSectionRealBytes over the chapters and is 0 when there are none.
		// Non-H5 magazines use the single file's getIdfBytes.
		if (magazine.getIsH5() == 1) {
			List<MagazineChapter> lsSections = magazine.getChapters();
			for (int i = 0; i < lsSections.size(); i++) {
				totalBytes += lsSections.get(i).getSectionRealBytes();
			}
		} else {
			totalBytes = magazine.getIdfBytes();
		}
		return totalBytes;
	}
	
	public final static int UnZipMagazineOutOfUiThread(String magid,boolean isH5){
		// 0 means success. An H5 failure sets 1, while the non-H5 result is whatever
		// IDFParse.parseTheVideoAndMusic returns. Unzipping and parsing block the calling thread.
		int UnzipResult =0;
		if (isH5) {
			try {
				FileUtil.UnZipFolder(ConfigManager.SOURCE + magid
						+ File.separator + MAGAZINE_NAME, ConfigManager.SOURCE
						+ magid);
				
				// The archive is deleted only after the unzip finished without an exception, so a
				// failed unzip leaves it in place.
				cn.yohoutils.FileUtil.deleteFile(ConfigManager.SOURCE + magid
						+ File.separator + MAGAZINE_NAME);
			} catch (Exception e) {
				UnzipResult = 1;
				e.printStackTrace();
			}

		} else {
			UnzipResult = IDFParse.parseTheVideoAndMusic(ConfigManager.SOURCE
					+ magid + ConfigManager.ZINE_SUFFIX);
		}
		return UnzipResult;
	}
	
	/**
	 * Name of the archive expected inside each H5 magazine folder, which
	 * UnZipMagazineOutOfUiThread unpacks into that same folder.
	 */
	private static final String MAGAZINE_NAME = "ezine.zip";
}
