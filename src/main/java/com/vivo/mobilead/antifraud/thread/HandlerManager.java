/*
 * Lazily builds a singleton that starts one HandlerThread for each type in threadTypes and wraps
 * the main looper as type 3. It keeps two maps: thread id to type, and type to Handler. Callers
 * queue work by type through postTask, which can first cancel pending copies of the same Runnable
 * and then queue it at the front or after a delay. currentType does the reverse lookup for the
 * calling thread. quitAll stops every looper except the main one, clears both maps and drops the
 * instance, so the next getInstance starts new threads.
 */
package com.vivo.mobilead.antifraud.thread;

import app.text.codec.TextDecoding;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class HandlerManager {

    private static int threadTypeTwo = 2;
    private static int threadTypeFour = 4;
    private static int threadTypeOne = 1;
    private static int threadTypeMain = 3;
    private static int threadTypeSix = 6;
    private static int threadTypeSeven = 7;
    /**
     * Type 3 is left out of this list because it names the main thread, which the constructor
     * wraps separately rather than starting a new thread for it.
     */
    private static int[] threadTypes = new int[]{threadTypeOne, threadTypeTwo, threadTypeFour, threadTypeSix, threadTypeSeven};

    private Map<Long, Integer> typeByThreadId = new HashMap<>();
    private SparseArray<Handler> handlersByType = new SparseArray<>();
    private static HandlerManager instance;
    private static String emptyString =  "";


    private HandlerManager() {
        for (int type : threadTypes) {
            // Each thread's name is a decoded prefix followed by its type number, so type 4 gets
            // the prefix plus "4".
            HandlerThread handlerThread = new HandlerThread( TextDecoding.decode(new byte[]{}, 157) + type);
            handlerThread.start();
            Handler tempHandler = new Handler(handlerThread.getLooper());
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // the thread id taken here is valid.
            typeByThreadId.put(handlerThread.getLooper().getThread().getId(), type);
            handlersByType.put(type, tempHandler);
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        typeByThreadId.put(mainHandler.getLooper().getThread().getId(), threadTypeMain);
        handlersByType.put(threadTypeMain, mainHandler);
    }

    private int typeOfThread(long threadId) {
        return typeByThreadId.get(threadId);
    }

    public static synchronized void quitAll() {
        if (instance == null) {
            return;
        } else {
            // Except main looper
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.typeByThreadId.entrySet()) {
                // The main looper is skipped because Android does not allow it to quit. It only
                // loses its place in the maps.
                if (entry.getKey() == mainHandler.getLooper().getThread().getId()) continue;
                Handler handler = instance.handlerOf(entry.getValue());
                // Pending work is removed first. quitSafely (API 18 and up) still runs messages
                // that are already due, while quit drops them too.
                handler.removeCallbacksAndMessages(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handler.getLooper().quitSafely();
                } else {
                    handler.getLooper().quit();
                }
            }
            instance.typeByThreadId.clear();
            instance.handlersByType.clear();
            // With the instance cleared, the next getInstance creates a new set of threads.
            instance = null;
        }
    }

    public static HandlerManager getInstance() {
        synchronized (HandlerManager.class) {
            if (instance == null) {
                synchronized (HandlerManager.class) {
                    if (instance == null) {
                        instance = new HandlerManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * @return The type of current running thread.
     * The current thread must be one of the managed looper threads, otherwise a NullPointerException will happen.
     */

    public final int currentType() {
        return typeByThreadId.get(Thread.currentThread().getId());
    }

    /**
     * Returns null for a type that is not in handlersByType, including every type on an instance
     * kept after quitAll cleared the map.
     */
    public final Handler handlerOf(int type) {
        return handlersByType.get(type);
    }

    public final void post(Runnable r, int type) {
        // Same as postDelayed with no delay and no removal of earlier copies.
        postTask(r, type, false, 0, false);
    }

    public final void postDelayed(Runnable r, int type, long delayMillis, boolean single) {
        postTask(r, type, false, delayMillis, single);
    }

    public final void postTask(Runnable r, int type, boolean postAtFront, long delayMillis, boolean single) {
        Handler handler = handlerOf(type);
        if (handler == null) {
            return;
        }
        // With single set, pending posts of this same Runnable instance are removed first. So
        // posting r twice with a 500 ms delay leaves only the second post queued.
        if (single) handler.removeCallbacks(r);
        if (postAtFront) {
            // A front-of-queue post ignores delayMillis.
            handler.postAtFrontOfQueue(r);
        } else {
            handler.postDelayed(r, delayMillis);
        }
    }
}
