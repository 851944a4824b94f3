/*
 * Process-wide singleton around a two-thread scheduled executor. Callers keep the returned future
 * so they can later stop the task through cancelTask.
 */
package cn.calsaza.nativeui.common.concurrency;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The shared pool for repeated background work.
 */
public class ScheduleThreadPoolManager {

    private static final ScheduleThreadPoolManager INSTANCE = new ScheduleThreadPoolManager();

    /**
     * Never shut down, so its threads live as long as the process; at most two tasks run at the
     * same time.
     */
    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(2);

    public static ScheduleThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable task, long initialDelay, long delay, TimeUnit unit) {
        // Each run starts delay after the previous run ends. If a run throws, all later runs are
        // suppressed.
        return mExecutor.scheduleWithFixedDelay(task, initialDelay, delay, unit);
    }

    /**
     * Stops a scheduled task; null is ignored.
     */
    public void cancelTask(ScheduledFuture<?> future) {
        if (future != null) {
            // false lets a run already in progress finish and stops only the runs after it.
            future.cancel(false);
        }
    }
}
