/*
 * HandlerThread whose single-argument constructor picks background priority when PriorityThread's
 * shared flag is set and default priority otherwise, logging the choice.
 */
package com.vivo.ic.dm.thread;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.os.HandlerThread;
import android.os.Process;

import app.util.Logger;

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;

    public PriorityHandlerThread(String name) {
        super(name, PriorityHandlerThread.isPriorityEnabled(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Static so it can be evaluated inside the super call's argument, before the instance exists;
     * the flag is read once, at construction.
     */
    private static boolean isPriorityEnabled(String name) {
        boolean priorityEnabled = PriorityThread.priorityEnabled;
        Logger.d(app.text.codec.StringDecoder.decode(new byte[]{}, 33), app.text.codec.StringDecoder.decode(new byte[]{}, 195) + priorityEnabled + app.text.codec.TextDecoding.decode(new byte[]{}, 115) + name);
        return priorityEnabled;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
