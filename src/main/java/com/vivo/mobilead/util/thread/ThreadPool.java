package com.vivo.mobilead.util.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import app.MainHandler;
import app.concurrent.BackgroundExecutor;
import app.util.MainThread;

/** The ad SDK's entry to the app's threads: background work goes to BackgroundExecutor, UI and timed work to the main thread. */
public class ThreadPool {
    public static <T> Future<T> submit(Callable<T> callable) {
        return BackgroundExecutor.getInstance().submit(callable);
    }

    public static Future<?> submit(Runnable runnable) {
        return BackgroundExecutor.getInstance().submit(runnable);
    }

    public static void execute(Runnable runnable) {
        BackgroundExecutor.getInstance().execute(runnable);
    }

    public static void executeSafe(SafeRunnable runnable) {
        execute(runnable);
    }

    public static void executeDownload(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnUi(Runnable runnable) {
        MainThread.runOnMainThread(runnable);
    }

    public static void schedule(Runnable runnable, long delayMillis) {
        MainHandler.getHandler().postDelayed(runnable, delayMillis);
    }

    public static void scheduleDelayed(Runnable runnable, long delayMillis) {
        schedule(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        MainHandler.getHandler().removeCallbacks(runnable);
    }
}
