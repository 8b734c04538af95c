// Stand-in for the fingerprint SDK's task (antifraud.task, not in the tree): start2() posts it on the tree's
// antifraud.thread.HandlerManager thread of its type (postTask's front/delay/single flags), or runs it on the
// caller's thread when it is not async.
package com.vivo.mobilead.antifraud.task;

import com.vivo.mobilead.antifraud.thread.HandlerManager;

public abstract class ThreadTask implements Runnable {
    private final boolean async;
    private final int type;
    private final boolean postAtFront;
    private final long delayMs;
    private final boolean single;

    public ThreadTask(boolean async, int type) {
        this(async, type, false, 0L, false);
    }

    public ThreadTask(boolean async, int type, boolean postAtFront, long delayMs, boolean single) {
        this.async = async;
        this.type = type;
        this.postAtFront = postAtFront;
        this.delayMs = delayMs;
        this.single = single;
    }

    public void start2() {
        if (async) {
            HandlerManager.getInstance().postTask(this, type, postAtFront, delayMs, single);
        } else {
            run();
        }
    }
}
