package com.milevio;

import java.util.HashMap;
import java.util.Map;

import analytics.StatsManager;

// Reports the app's own events (start, clicks, dialogs) to the in-house stats.
public final class StatsReporter {

    public static void report(String event, Map<String, ?> params) {
        StatsManager.getInstance().trackEvent(event, params != null ? new HashMap<String, Object>(params) : null);
    }

    public static void reportEvent(String event) {
        report(event, null);
    }

    public static void reportStart() {
        report("start", null);
    }

    public static void reportClick(String target) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("click", target);
        report("click", params);
    }
}
