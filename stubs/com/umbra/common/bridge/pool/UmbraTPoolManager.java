// Stands in for the umbra framework class com.umbra.common.bridge.pool.UmbraTPoolManager
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.bridge.pool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs submitted work off the main thread. Every submission gets a task key, which
 * BridgeManager.cancel takes while the task is queued or running.
 */
public final class UmbraTPoolManager {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private static final Map<String, FutureTask<?>> TASKS = new ConcurrentHashMap<String, FutureTask<?>>();

    /** Work a screen waits for. */
    private static final ExecutorService LOCAL_POOL = Executors.newFixedThreadPool(4, new PoolThreadFactory("umbra-local", Thread.NORM_PRIORITY));

    /** Background work nobody waits for, one at a time. */
    private static final ExecutorService HIDE_POOL = Executors.newSingleThreadExecutor(new PoolThreadFactory("umbra-hide", Thread.MIN_PRIORITY));

    /** Requests handed over by the request managers. */
    private static final ExecutorService TEXT_POOL = Executors.newFixedThreadPool(2, new PoolThreadFactory("umbra-text", Thread.NORM_PRIORITY));

    private UmbraTPoolManager() {
    }

    public static String submitLocalTask(Runnable task) {
        return submit(LOCAL_POOL, "local-", task);
    }

    public static String submitHideTask(Runnable task) {
        return submit(HIDE_POOL, "hide-", task);
    }

    public static String submitText(Runnable task) {
        return submit(TEXT_POOL, "text-", task);
    }

    /**
     * Cancels the task with this key, interrupting it if it already runs. Returns false when the
     * key is unknown or the task has finished.
     */
    public static boolean cancel(String key) {
        if (key == null) {
            return false;
        }
        FutureTask<?> task = TASKS.remove(key);
        return task != null && task.cancel(true);
    }

    private static String submit(ExecutorService pool, String prefix, Runnable task) {
        final String key = prefix + SEQUENCE.incrementAndGet();
        FutureTask<Void> future = new FutureTask<Void>(task, null) {
            @Override
            protected void done() {
                TASKS.remove(key);
            }
        };
        TASKS.put(key, future);
        pool.execute(future);
        return key;
    }

    private static class PoolThreadFactory implements ThreadFactory {

        private final AtomicInteger mCount = new AtomicInteger();

        private final String mName;

        private final int mPriority;

        PoolThreadFactory(String name, int priority) {
            mName = name;
            mPriority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, mName + "-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            thread.setPriority(mPriority);
            return thread;
        }
    }
}
