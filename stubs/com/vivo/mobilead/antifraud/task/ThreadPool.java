// Stand-in for the fingerprint SDK's task scheduler (antifraud.task, not in the tree): runs tasks after a delay on
// one worker thread (or the main thread); the id fetch's waiting retries (kind 1) are dropped once an id is in.
package com.vivo.mobilead.antifraud.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    public static final int KIND_ID_FETCH = 1;
    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "antifraud-task");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final List<ScheduledFuture<?>> waitingFetches = new ArrayList<ScheduledFuture<?>>();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void postDelayed(Runnable task, int kind, long delayMs, boolean mainThread) {
        if (mainThread) {
            new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
            return;
        }
        ScheduledFuture<?> future = executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
        if (kind == KIND_ID_FETCH) {
            synchronized (waitingFetches) {
                waitingFetches.add(future);
            }
        }
    }

    public static void notifyIdReady() {
        synchronized (INSTANCE.waitingFetches) {
            for (ScheduledFuture<?> future : INSTANCE.waitingFetches) {
                future.cancel(false);
            }
            INSTANCE.waitingFetches.clear();
        }
    }
}
