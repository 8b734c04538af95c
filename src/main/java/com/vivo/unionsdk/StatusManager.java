package com.vivo.unionsdk;

import android.content.Context;

/** Whether the SDK's session with the account app is running, paused or stopped (follows the game's stage). */
public class StatusManager {
    private static final int STOPPED = 0;
    private static final int RUNNING = 1;
    private static final int PAUSED = 2;

    private final Context context;
    private final int appType;
    private int state = STOPPED;

    public StatusManager(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    public boolean isRunning() {
        return state == RUNNING;
    }

    public void start() {
        state = RUNNING;
    }

    public void stop() {
        state = STOPPED;
    }

    public void pause() {
        if (state == RUNNING) {
            state = PAUSED;
        }
    }

    public void resume() {
        if (state == PAUSED) {
            state = RUNNING;
        }
    }

    public void restart() {
        state = RUNNING;
    }
}
