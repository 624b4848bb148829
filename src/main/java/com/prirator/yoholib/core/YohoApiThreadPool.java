/*
 * Provides one shared worker pool for API calls, sized from the device's CPU count and fed by an
 * unbounded LinkedBlockingQueue; instance() lazily creates it under the class lock so every caller
 * gets the same pool.
 */
package com.prirator.yoholib.core;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * @Desc 定义网络请求线程池
 */
public class YohoApiThreadPool extends ThreadPool {
    private static final String YOHO_API_THREAD = "YOHO_api";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 CPUs this gives a core size of 5, and the line below gives a maximum of 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 60;
    private static YohoApiThreadPool executors;

    public synchronized static YohoApiThreadPool instance() {
        if (null == executors)
            executors = new YohoApiThreadPool();
        return executors;
    }

    public YohoApiThreadPool() {
        super(YOHO_API_THREAD, CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, new LinkedBlockingQueue<Runnable>(), false);
    }
}
