package com.vivo.unionsdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Drops a second call of the same method that comes within a short time of the first (double taps). */
public class DoubleCallInterceptor {
    private static final long INTERVAL_MILLIS = 500L;
    private static final Map<String, Long> lastCalls = new HashMap<>();

    public static synchronized boolean intercept(String id) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastCalls.put(id, now);
        return last != null && now - last < INTERVAL_MILLIS;
    }
}
