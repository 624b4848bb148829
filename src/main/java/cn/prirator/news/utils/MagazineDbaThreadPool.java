/*
 * instance() creates one shared pool on first use, inside a synchronized method. The pool is named
 * "YOHO_priority", with core size 1, maximum 5, keep-alive 5 and an unbounded LinkedBlockingQueue.
 * The constructor is public, so separate pools can also be created.
 */
package cn.prirator.news.utils;

import com.prirator.yoholib.core.ThreadPool;

import java.util.concurrent.LinkedBlockingQueue;

public class MagazineDbaThreadPool extends ThreadPool {
	private static MagazineDbaThreadPool executors = null;
	private static final String YOHO_PRIORITY_THREAD = "YOHO_priority";
	private static final int PRIORITY_CORE_POOL_SIZE = 1;
	private static final int PRIORITY_MAXIMUM_POOL_SIZE = 5;
	private static final int PRIORITY_KEEP_ALIVE = 5;
	
	public synchronized static MagazineDbaThreadPool instance() {
		if (executors == null) {
			executors = new MagazineDbaThreadPool();
		}
		return executors;
	}
	public MagazineDbaThreadPool() {

		super(YOHO_PRIORITY_THREAD, PRIORITY_CORE_POOL_SIZE, PRIORITY_MAXIMUM_POOL_SIZE, PRIORITY_KEEP_ALIVE, new LinkedBlockingQueue<Runnable>(), false);
	}

}
