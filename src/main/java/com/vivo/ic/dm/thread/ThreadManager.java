/*
 * Process-wide singleton that offers two ways to run work: a cached thread pool for one-off tasks,
 * and named handler threads created on first use and kept in a map. Each named thread runs an
 * IdleQuitHandler that calls removeHandler after ten idle seconds, which drops it from the map and
 * quits its looper; the next post under that name builds a fresh thread. Post methods are
 * synchronized with getHandler and removeHandler so a lookup cannot interleave with a removal.
 */
package com.vivo.ic.dm.thread;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.util.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
    private static final String TAG = app.text.codec.StringDecoder.decode(new byte[]{}, 88);

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;

    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;

    /**
     * Pool threads are PriorityThreads named with a shared prefix plus a counter starting at 1.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, TextDecoding.decode(new byte[]{}, 0) + counter.getAndIncrement());
        }
    };

    private static ThreadManager instance;

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    private final ConcurrentHashMap<String, IdleQuitHandler> handlers;
    private final ExecutorService executor;

    private ThreadManager() {
        handlers = new ConcurrentHashMap<>();
        // With a SynchronousQueue nothing is buffered: a task goes to an idle thread or starts a
        // new one, so the unbounded maximum lets the pool grow without limit under load, and
        // allowing core timeout lets even the first four threads exit after ten idle seconds.
        final BlockingQueue<Runnable> queue = new SynchronousQueue<>();
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                queue, THREAD_FACTORY);
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            Logger.d(app.text.codec.TextDecoding.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 198) + name);
            final HandlerThread thread = new PriorityHandlerThread(name);
            thread.start();
            handler = new IdleQuitHandler(name, thread.getLooper());
            handlers.put(name, (IdleQuitHandler) handler);
        }
        return handler;
    }

    public synchronized void removeHandler(String name) {
        Logger.d(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 135) + name);
        final Handler handler = handlers.remove(name);
        // Quitting safely lets messages already due finish before the looper stops, while ones
        // scheduled later are dropped.
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quitSafely();
        }
    }

    public synchronized void post(Runnable r, String name) {
        getHandler(name).post(r);
    }

    public synchronized void postDelayed(Runnable r, String name, long delay) {
        getHandler(name).postDelayed(r, delay);
    }

    public synchronized void postReplacing(Runnable r, String name, int what) {
        final Handler handler = getHandler(name);
        // Pending messages with this what are removed first, so a newer request replaces an older
        // one still queued.
        handler.removeMessages(what);
        Message message = Message.obtain(handler, r);
        message.what = what;
        message.sendToTarget();
    }

    public synchronized void postReplacingDelayed(Runnable r, String name, int what, long delayMillis) {
        final Handler handler = getHandler(name);
        handler.removeMessages(what);
        Message message = Message.obtain(handler, r);
        message.what = what;
        handler.sendMessageDelayed(message, delayMillis);
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
