package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.Map;

/** Runs an ad's delayed task (an exposure report after the ad has shown long enough) on the main thread, until it is cancelled by its key. */
public final class AdTaskScheduler {

    private static final AdTaskScheduler INSTANCE = new AdTaskScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();

    public static AdTaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Runs the task after delayMs, unless cancelTask(key) comes first; a new task under the same key replaces the old. */
    public synchronized void scheduleTask(final long key, final Runnable task, long delayMs, AdModel adModel) {
        cancelTask(key);
        Runnable wrapped = new Runnable() {
            @Override
            public void run() {
                synchronized (AdTaskScheduler.this) {
                    tasks.remove(key);
                }
                task.run();
            }
        };
        tasks.put(key, wrapped);
        handler.postDelayed(wrapped, Math.max(0L, delayMs));
    }

    /** Runs the task under the key now (if it still waits), instead of after its delay. */
    public void completeTask(long key) {
        Runnable task;
        synchronized (this) {
            task = tasks.get(key);
        }
        if (task != null) {
            handler.removeCallbacks(task);
            task.run();
        }
    }

    public synchronized void cancelTask(long key) {
        Runnable task = tasks.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
