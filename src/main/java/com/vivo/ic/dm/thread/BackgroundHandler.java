/*
 * Runs tasks on one shared handler thread started when the class loads; the static block then
 * binds the handler to that thread's looper, so every post, replace and cancel call goes to the
 * same queue.
 */
package com.vivo.ic.dm.thread;

import app.text.codec.StringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

/**
 *
 * 后台线程
 */
public class BackgroundHandler {
    private static HandlerThread thread = new PriorityHandlerThread(StringDecoder.decode(new byte[]{}, 83));
    private static Handler handler;

    public static void postReplacing(int what, Runnable r) {
        handler.removeMessages(what);
        Message message = Message.obtain(handler, r);
        message.what = what;
        message.sendToTarget();
    }

    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void post(Runnable r) {
        postDelayedWithPriority(r, 0L, 5);
    }

    public static void postWithPriority(Runnable r, int priority) {
        postDelayedWithPriority(r, 0L, priority);
    }

    /**
     * The priority is applied to the whole shared thread on each call, so it also governs tasks
     * already queued; when called from that thread itself, r runs at once and the delay is
     * ignored.
     */
    public static void postDelayedWithPriority(Runnable r, long delay, int priority) {
        thread.setPriority(priority);
        if (thread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            handler.postDelayed(r, delay);
        }
    }

    public static void cancel(Runnable r) {
        handler.removeCallbacks(r);
    }


    public static interface Callback {
        void onResult(Object result);
    }
}
