/*
 * A static initializer starts one named worker HandlerThread with a Handler on its looper, plus
 * two cached thread pools. Callers route work to the worker thread, either pool, or the main
 * thread. postOrRun and postDelayedOrRun run inline when already on the worker thread. submit and
 * executeOnCachedPool share the same pool.
 */
package com.vivo.mobilead.util;

import app.text.codec.TextDecoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {
    private static HandlerThread cachedHandlerThread;

    private static ExecutorService cachedPool;
    private static Handler workerHandler;
    private static ExecutorService secondaryPool;

    static {
        HandlerThread handlerThread = new HandlerThread(TextDecoding.decode(new byte[]{}, 53));
        cachedHandlerThread = handlerThread;
        handlerThread.setPriority(Thread.NORM_PRIORITY);
        cachedHandlerThread.start();
        cachedPool = Executors.newCachedThreadPool();
        secondaryPool = Executors.newCachedThreadPool();
        new ThreadPoolExecutor(1, 8, 10L, TimeUnit.SECONDS, new LinkedBlockingDeque());
        workerHandler = new Handler(cachedHandlerThread.getLooper());
    }

    // Runs the task directly when already on the worker thread, otherwise posts it there.
    public static void postDelayedOrRun(Runnable runnable, long delay) {
        // Compares the worker's Linux thread id with the caller's. On the worker the task runs at
        // once, synchronously, and the delay is ignored.
        if (cachedHandlerThread.getThreadId() == android.os.Process.myTid()) {
            runnable.run();
        } else {
            // delay is in milliseconds, relative to now.
            workerHandler.postDelayed(runnable, delay);
        }
    }

    public static void executeOnSecondaryPool(Runnable runnable) {
        secondaryPool.execute(runnable);
    }


    public static void executeOnCachedPool(Runnable runnable) {
        cachedPool.execute(runnable);
    }

    public static void postToMainThread(Runnable runnable) {
        MainHandlerHolder.getMainHandler().post(runnable);
    }

    public static void postOrRun(Runnable runnable) {
        postDelayedOrRun(runnable, 0L);
    }

    /**
     * Only pending posts on the worker handler are removed. Tasks already run inline, sent to a
     * pool, or posted to the main thread are not affected.
     */
    public static void removeCallbacks(Runnable runnable) {
        workerHandler.removeCallbacks(runnable);
    }

    /**
     * Runs on the same pool as executeOnCachedPool; the Future gives the result or the exception.
     */
    public static <T> Future<T> submit(Callable<T> callable) {
        return cachedPool.submit(callable);
    }

    public static class MainHandlerHolder {
        /**
         * Created when the holder class is first used, bound to the main looper.
         */
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        public static Handler getMainHandler() {
            return mainHandler;
        }
    }
}
