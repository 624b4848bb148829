/*
 * Thread pool whose worker threads are named from a given prefix, with keep-alive given in seconds
 * and the core-timeout flag applied right after construction.
 */
package com.prirator.yoholib.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Desc 线程池基类：线程以 name-序号 命名
 */
public class ThreadPool extends ThreadPoolExecutor {

    /**
     * @param name                   线程名前缀
     * @param corePoolSize           核心线程数
     * @param maximumPoolSize        最大线程数
     * @param keepAliveSeconds       空闲线程存活时间（秒）
     * @param workQueue              任务队列
     * @param allowCoreThreadTimeOut 核心线程空闲超时后是否也回收
     */
    public ThreadPool(String name, int corePoolSize, int maximumPoolSize, int keepAliveSeconds,
                      BlockingQueue<Runnable> workQueue, boolean allowCoreThreadTimeOut) {
        super(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue,
                new NamedThreadFactory(name));
        // With true, the JDK rejects a keep-alive of 0 with IllegalArgumentException; idle core
        // threads then also end after the keep-alive.
        allowCoreThreadTimeOut(allowCoreThreadTimeOut);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final String name;
        /**
         * Starts at 1 and is atomic because several threads may create workers at once: prefix
         * "net" gives net-1, net-2, and numbers are never reused.
         */
        private final AtomicInteger count = new AtomicInteger(1);

        NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, name + "-" + count.getAndIncrement());
        }
    }
}
