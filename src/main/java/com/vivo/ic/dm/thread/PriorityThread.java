/*
 * Thread that, when the shared priorityEnabled flag is set, lowers its own OS scheduling priority
 * to background before running its target; the constructors only pass through to Thread's.
 */
package com.vivo.ic.dm.thread;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.os.Process;

import app.util.Logger;

public class PriorityThread extends Thread {
    private static final String TAG = TextDecoding.decode(new byte[]{}, 178);
    /**
     * Read by every PriorityThread at the start of run and by PriorityHandlerThread at
     * construction, so a change affects only threads started or built afterwards.
     */
    public static boolean priorityEnabled;

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name,
                          long stackSize) {
        super(group, target, name, stackSize);
    }

    public PriorityThread() {
    }

    @Override
    public void run() {
        if (priorityEnabled) {
            // A failure is only logged, and the target still runs at its current priority.
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                Logger.i(StringDecoder.decode(new byte[]{}, 164), TextDecoding.decode(new byte[]{}, 25) + e.getMessage());
            }
        }
        super.run();
    }
}
