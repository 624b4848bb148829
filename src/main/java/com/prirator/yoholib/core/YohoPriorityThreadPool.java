/*
 * Provides a second shared pool with fixed sizes of 2 core and 5 maximum threads, independent of
 * CPU count, over an unbounded LinkedBlockingQueue; instance() lazily creates the single pool
 * under the class lock, so repeated calls return the same object.
 */
package com.prirator.yoholib.core;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * @Desc 定义优先级线程池
 */
public class YohoPriorityThreadPool extends ThreadPool {
    private static final String YOHO_PRIORITY_THREAD = "YOHO_priority";
    private static final int PRIORITY_CORE_POOL_SIZE = 2;
    private static final int PRIORITY_MAXIMUM_POOL_SIZE = 5;
    private static final int PRIORITY_KEEP_ALIVE = 5;
    private static YohoPriorityThreadPool executors;

    public synchronized static YohoPriorityThreadPool instance() {
        if (null == executors)
            executors = new YohoPriorityThreadPool();
        return executors;
    }

    public YohoPriorityThreadPool() {
        super(YOHO_PRIORITY_THREAD, PRIORITY_CORE_POOL_SIZE, PRIORITY_MAXIMUM_POOL_SIZE, PRIORITY_KEEP_ALIVE, new LinkedBlockingQueue<Runnable>(), false);
    }
}
