/*
 * Runs the analytics SDK's background work on one lazily created worker thread. execute passes
 * each Runnable to a single-thread ThreadPoolExecutor with an unbounded queue, so tasks run one at
 * a time in submission order. Any Throwable thrown while submitting is logged and not passed to
 * the caller.
 */
package cn.prirator.analytics;

import cn.prirator.analytics.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 统计SDK的后台线程：写库、上报都在这里执行。
 * 只有一个工作线程，记录按发生的顺序入库，数据库也不会被几个线程同时写。
 */
public class ThreadPoolManager {
    private static final String TAG = "ThreadPoolManager";

    private static final long KEEP_ALIVE_SECONDS = 60;

    private static ExecutorService sExecutor;

    public static void execute(Runnable runnable) {
        // A null task is dropped silently.
        if (runnable == null) {
            return;
        }
        try {
            getExecutor().execute(runnable);
        } catch (Throwable e) {
            Logger.e(TAG, "execute error");
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one executor.
     */
    private static synchronized ExecutorService getExecutor() {
        if (sExecutor == null) {
            // One core and one maximum thread with an unbounded queue: tasks wait in order and are
            // never rejected for lack of room.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {

                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r, "yoho-analytics");
                            // A daemon thread does not keep the JVM running on its own.
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
            // 空闲时不占着线程
            executor.allowCoreThreadTimeOut(true);
            sExecutor = executor;
        }
        return sExecutor;
    }
}
