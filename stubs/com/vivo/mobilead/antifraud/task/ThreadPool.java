// Stand-in for the fingerprint SDK's task pool (antifraud.task, not in the tree; its scheduling is the tree's
// antifraud.thread.HandlerManager): once a device id is in, the id tasks still waiting (type 1) are dropped.
package com.vivo.mobilead.antifraud.task;

import android.os.Handler;

import com.vivo.mobilead.antifraud.thread.HandlerManager;

public class ThreadPool {
    public static final int TYPE_ID = 1;

    public static void notifyIdReady() {
        Handler handler = HandlerManager.getInstance().handlerOf(TYPE_ID);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
