package analytics.events2;

import java.util.HashMap;

// A stats task kept under its key; app.cache.manager.CacheManager.refresh looks it up and has it send its data in the
// background, restore what was cached, or stop when the key is marked off.
public abstract class StatsReporter {
    private static final HashMap<String, StatsReporter> reporters = new HashMap<>();

    public static synchronized StatsReporter find(String key) {
        return reporters.get(key);
    }

    public abstract void sendInBackground(String key);

    public abstract void restoreCached(String key);

    public abstract void disableTask(String key);
}
