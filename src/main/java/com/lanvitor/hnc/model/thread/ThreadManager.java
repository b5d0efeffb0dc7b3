/*
 * One fixed pool of three background threads for the whole process. When all three are busy,
 * further tasks wait in the pool's queue.
 */
package com.lanvitor.hnc.model.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局后台线程池
 */
public class ThreadManager {

    private static final int POOL_SIZE = 3;
    private static ThreadManager instance;
    private ExecutorService executor;

    private ThreadManager() {
        executor = Executors.newFixedThreadPool(POOL_SIZE);
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    /**
     * 在后台线程执行
     */
    public void excute(Runnable runnable) {
        // Returns at once; the task runs later on a pool thread, never on the caller's thread.
        executor.execute(runnable);
    }
}
