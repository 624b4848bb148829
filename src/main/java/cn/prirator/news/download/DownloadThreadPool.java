/*
 * Lazily created holder of one process-wide single-thread executor, so download tasks run one
 * after another in the order they are submitted. The holder class delays creating the pool until
 * getInstance is first called.
 */
package cn.prirator.news.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public class DownloadThreadPool {

	private ExecutorService pool;
	
	private DownloadThreadPool() {
		pool = Executors.newSingleThreadExecutor();
	}
	
	public static DownloadThreadPool getInstance(){
		return DownloadThreadPoolrHolder.mThreadPool;
	}
	
	public ExecutorService getPool() {
		return pool;
	}

	public void setPool(ExecutorService pool) {
		this.pool = pool;
	}
		
	private static class DownloadThreadPoolrHolder{
		static DownloadThreadPool mThreadPool = new DownloadThreadPool();
	}
}
