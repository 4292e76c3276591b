/*
 * Runs background work on one process-wide cached thread pool that callers reach through
 * getInstance(). The download service, the channel layer and the package check hand it runnables
 * and never wait for them.
 */
package com.norvobex.rcdhid;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs the SDK's network and disk work off the main thread. */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();
    /**
     * A cached pool starts a new thread whenever none is idle, so a slow request never delays the
     * next task.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "norvobex-worker");
            // Daemon threads don't keep the process's JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
