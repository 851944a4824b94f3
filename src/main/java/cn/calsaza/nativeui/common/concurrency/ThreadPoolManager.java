/*
 * Process-wide singleton around a fixed pool of four threads; tasks beyond four wait in the
 * executor's unbounded queue.
 */
package cn.calsaza.nativeui.common.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The shared pool for background work.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        // An exception from the task is kept in the returned Future; it is not thrown or logged.
        return mExecutor.submit(task);
    }
}
