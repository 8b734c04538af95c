package com.vivo.mobilead.manager;

/** Whether the app is in the foreground (ActivityTracker tells it each resume and pause). */
public class AdManager3 {

    private static final AdManager3 INSTANCE = new AdManager3();

    private volatile boolean foreground;
    private volatile long lastResume;
    private volatile long lastPause;

    public static AdManager3 getInstance() {
        return INSTANCE;
    }

    public void onResume() {
        lastResume = System.currentTimeMillis();
    }

    public void onPause() {
        lastPause = System.currentTimeMillis();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
