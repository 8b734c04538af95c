package com.vivo.mobilead.util.tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/** When each ad's app was last opened from a click (by ad id). */
public class LaunchTracker {

    private static final LaunchTracker INSTANCE = new LaunchTracker();

    private final Map<String, Long> launches = new LinkedHashMap<>();

    public static LaunchTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void track(String adId) {
        launches.put(adId, System.currentTimeMillis());
    }
}
