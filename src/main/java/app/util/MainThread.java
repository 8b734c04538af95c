/*
 * Runs work on the main thread: inline when already there, otherwise through
 * MainThreadUtils.post2, while runAtFrontOfMainQueue always queues ahead of pending messages on
 * MainHandler's handler, even when called from the main thread.
 */
package app.util;

import android.os.Looper;

import app.MainHandler;

public class MainThread {
    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MainThreadUtils.post2(r);
        }
    }

    public static void runOnUi(Runnable r) {
        runOnMainThread(r);
    }

    public static void postDelayed2(Runnable r, long delayMillis) {
        MainThreadUtils.postDelayed2(r, delayMillis);
    }

    public static void runAtFrontOfMainQueue(Runnable r) {
        MainHandler.getHandler().postAtFrontOfQueue(r);
    }
}
