// Stand-in for the fingerprint SDK's task (antifraud.task, not in the tree): start2() runs it through ThreadPool,
// or on the caller's thread when it is not async.
package com.vivo.mobilead.antifraud.task;

public abstract class ThreadTask implements Runnable {
    private final boolean async;
    private final int kind;
    private final boolean mainThread;
    private final long delayMs;

    public ThreadTask(boolean async, int kind) {
        this(async, kind, false, 0L, false);
    }

    /** The last flag is passed as false by every caller; what it switches is not known here. */
    public ThreadTask(boolean async, int kind, boolean mainThread, long delayMs, boolean unknownFlag) {
        this.async = async;
        this.kind = kind;
        this.mainThread = mainThread;
        this.delayMs = delayMs;
    }

    public void start2() {
        if (async) {
            ThreadPool.getInstance().postDelayed(this, kind, delayMs, mainThread);
        } else {
            run();
        }
    }
}
