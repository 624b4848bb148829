/*
 * Starts and pauses download tasks for each magazine and reports their state to a UI Handler. Each
 * DownLoadFileThread it creates is stored in the static threadMap under its magazine id. Every
 * instance and the static helpers share that map. The thread then runs on the executor from
 * DownloadThreadPool. Starting a download posts a Message with what 0, and a pause by the user
 * posts what 3. Each message carries a DownLoadInfo that holds only the magazine id.
 */
package cn.prirator.news.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;
import cn.prirator.news.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

@Deprecated
public class DownloadManager2 {

	private Handler mHandler;
	private DownloadThreadPool threadPool;
	private Context mContext;

	/*文件下载线程*/
	public static HashMap<String, DownLoadFileThread> threadMap = new HashMap<String, DownLoadFileThread>();
	
	/**
	 * The pool comes from the DownloadThreadPool singleton, so every manager shares one executor.
	 */
	public DownloadManager2(Context mContext, Handler mHandler) {
		this.mHandler = mHandler;
		this.threadPool = DownloadThreadPool.getInstance();
		this.mContext = mContext;
	}
	
	/**
	 * Threads already running keep their old handler until setAllThreadHandler or pausedDownLoad
	 * gives them a new one.
	 */
	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	/**
	 * 开始调用下载线程下载
	 * 启动下载线程
	 * @param magazine
	 */
	public void newDownloadThread(Magazine magazine) {
		List<MagazineChapter> lsMagazineSection = magazine.getChapters();/*杂志章节表信息 */
		DownLoadFileThread thread = new DownLoadFileThread(mContext, magazine, mHandler);
		// The thread is registered before any check. An H5 magazine with no chapters returns below
		// without being executed, but it still stays in threadMap.
		threadMap.put(magazine.getMagId(), thread);
		// For H5 magazines (getIsH5() == 1) the start message is sent only when some chapter still
		// needs a download. Otherwise the thread is marked finished, but it is still submitted to
		// the pool below.
		if(magazine.getIsH5() == 1) {
			if(magazine.getChapters().size() == 0) {
				return ;
			}
			/*是否需要网络进行连接*/
			if(isNeedConnecting(magazine , lsMagazineSection)){
				Message msg0 = new Message();
				DownLoadInfo downloadInfo = new DownLoadInfo();
				
				msg0.what = 0;
				downloadInfo.setMagazineId(magazine.getMagId());
				msg0.obj = downloadInfo;
				mHandler.sendMessage(msg0);
			}else{
				thread.setFinished();
			}
		}
		else{
			// Non-H5 magazines always post the start message.
			Message msg0 = new Message();
			DownLoadInfo downloadInfo = new DownLoadInfo();
			
			msg0.what = 0;
			downloadInfo.setMagazineId(magazine.getMagId());
			msg0.obj = downloadInfo;
			mHandler.sendMessage(msg0);
		}
		// The executor has a single worker, so this task waits behind any download that is already
		// running.
		ExecutorService pool = threadPool.getPool();
		pool.execute(thread);
	}
	
	
	/**
	 * 暂停该杂志的下载
	 * 
	 * @param magazine
	 * @param isQuit
	 *            是否是退出应用触发的暂停下载
	 */
	public void pausedDownLoad(Magazine magazine, boolean isQuit) {
		String id = magazine.getMagId();
		Set<String> set_thread = threadMap.keySet();
		// An unknown id is ignored, so pausing a magazine that is not registered sends nothing.
		if(set_thread.contains(id)){
			DownLoadFileThread  thread = threadMap.get(id);
			thread.setHandler(mHandler);
			thread.quit();
			// Removing the entry is what makes checkThreadExist return false from now on.
			threadMap.remove(id);
			threadPool.getPool().submit(thread).cancel(true);
			// Only a pause started by the user posts what 3; a pause with isQuit true sends no
			// message.
			if(!isQuit){
				Message msg3 = new Message();
				DownLoadInfo downloadInfo = new DownLoadInfo();
				msg3.what = 3;
				downloadInfo.setMagazineId(magazine.getMagId());
				msg3.obj = downloadInfo;
				mHandler.sendMessage(msg3);
			}
		}
	}
	
	/**
	 * 检查下载线程是否存在
	 * @param id
	 * @return
	 */
	public static boolean checkThreadExist(String id){
		// Returns true from the moment newDownloadThread registers the id until pausedDownLoad
		// removes it.
		Set<String> set_thread = threadMap.keySet();
		if(set_thread != null && set_thread.contains(id)){
			return true;
		}
		return false;
	}
	
	/**
	 * 给所有下载线程设置统一的handler，用于处理下载和暂停或查看
	 * 
	 * @param handler
	 */
	public static void setAllThreadHandler(Handler handler) {
		// The map must not change during this loop, or the key iterator throws
		// ConcurrentModificationException.
		Set<String> set_thread = threadMap.keySet();
		Iterator<String> it = set_thread.iterator();
		while (it.hasNext()) {
			String key = it.next();
			DownLoadFileThread thread = threadMap.get(key);
			thread.setHandler(handler);
		}
	}
	
	/**
	 * 判断是否需要网络连接
	 * @param magazine
	 * @param lsMagazineSection 杂志章节表信息
	 * @return
	 */
	private boolean isNeedConnecting(Magazine magazine, List<MagazineChapter> lsMagazineSection){
		if(lsMagazineSection.size() > magazine.getChapters().size()){
			for(int i=0; i < lsMagazineSection.size(); i++){
				if(i >= magazine.getChapters().size()){
					return false;
				}
			}
			return true;
		}
		// Returns true at the first chapter whose section path from FileUtil does not exist. For
		// example, with three chapters and the second one missing on disk, it returns true after
		// two checks. If every file exists, or the list is empty, it returns false.
		for(MagazineChapter section : lsMagazineSection){
			// 还没有解压好的章节要下载
			if(!new File(FileUtil.getSectionFilePath(magazine.getMagId(), section.getSectionId() + "")).exists()){
				return true;
			}
		}
		return false;
	}

}
