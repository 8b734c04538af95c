package com.vivo.mobilead.util;

/** Told when a tracked activity is destroyed (ActivityTracker). */
public interface DestroyCallback {
    void onDestroy();
}
