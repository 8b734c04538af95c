package com.vivo.unionsdk.utils;

/** A Runnable whose failure is logged instead of killing the thread it runs on. */
public abstract class SafetyTask implements Runnable {
    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable e) {
            LOG.e("SafetyTask", "task failed", e);
        }
    }
}
