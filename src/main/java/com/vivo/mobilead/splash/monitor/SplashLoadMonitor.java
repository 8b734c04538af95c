package com.vivo.mobilead.splash.monitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Records the steps of each splash load (by its key), for the load report. */
public class SplashLoadMonitor {

    private static final SplashLoadMonitor INSTANCE = new SplashLoadMonitor();

    private final Map<String, List<String>> steps = new LinkedHashMap<>();

    public static SplashLoadMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String key, String step) {
        if (key == null) {
            return;
        }
        List<String> list = steps.get(key);
        if (list == null) {
            list = new ArrayList<>();
            steps.put(key, list);
        }
        list.add(step + "@" + System.currentTimeMillis());
    }
}
