/*
 * Handler that shuts its own looper thread down once it sits idle: every non-quit send records the
 * latest due time, and after each dispatch the handler arms a quit message ten seconds out once
 * that latest message is due. Handling the quit message unregisters the handler from
 * ThreadManager, which quits the looper safely.
 */
package com.vivo.ic.dm.thread;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.util.Logger;

public class IdleQuitHandler extends Handler {
    private static final boolean ENABLED = true;
    private static final String TAG = null;
    private static final int IDLE_TIMEOUT_MS = 10 * 1000;
    private static final int QUIT_WHAT = -27;

    private final String name;
    private boolean quitting;
    private long scheduledTime;

    public IdleQuitHandler(String name, Looper looper) {
        super(looper);
        scheduledTime = -1;
        quitting = false;
        this.name = name;
        log(app.text.codec.TextDecoding.decode(new byte[]{}, 138));
    }

    // Once the latest scheduled message is due, arm the quit message after the idle timeout.
    private synchronized void checkIdle() {
        if (quitting) {
            return;
        }
        // Example: a last message scheduled for uptime 1500 and dispatched at 1500 gives 0, so
        // quit is armed for 11500; a pending message for 3000 gives -1500 and nothing is armed.
        final long delay = SystemClock.uptimeMillis() - scheduledTime;
        log(app.text.codec.TextDecoding.decode(new byte[]{}, 26) + delay + app.text.codec.StringDecoder.decode(new byte[]{}, 237));
        if (delay >= 0) {
            removeMessages(QUIT_WHAT);
            sendEmptyMessageDelayed(QUIT_WHAT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecoder.decode(new byte[]{}, 191) + msg.what);
        super.dispatchMessage(msg);
        checkIdle();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecoder.decode(new byte[]{}, 155) + msg.what);
        if (msg.what == QUIT_WHAT) {
            final ThreadManager threadManager = ThreadManager.getInstance();
            threadManager.removeHandler(name);
            removeMessages(QUIT_WHAT);
            // Setting this before dispatchMessage calls checkIdle keeps the quit message from
            // re-arming itself.
            quitting = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public synchronized boolean sendMessageAtTime(Message msg, long when) {
        log(StringDecoder.decode(new byte[]{}, 128) + msg.what);
        // The quit message is excluded so arming it neither moves scheduledTime nor cancels
        // itself; any later-due message cancels a pending quit.
        if (msg.what != QUIT_WHAT && scheduledTime < when) {
            scheduledTime = when;
            removeMessages(QUIT_WHAT);
        }
        return super.sendMessageAtTime(msg, when);
    }

    private void log(String msg) {
        final String delimiter = StringDecoder.decode(new byte[]{}, 58);
        msg = name + delimiter + msg;
        if (ENABLED) {
            Logger.d(StringDecoder.decode(new byte[]{}, 100), msg);
        }
    }
}
