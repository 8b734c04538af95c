/*
 * Keeps one shared registry of CacheManager instances by task name and, per key, reads two stored
 * entries from MmkvStore to decide what the matching StatsReporter should do. refresh first checks
 * isMarked; if the flag is set it logs and asks the reporter to disable the task, otherwise
 * restore decides between the reporter's restoreCached (a stored payload exists) and
 * sendInBackground (none). invalidate runs refresh and then logs.
 */
package app.cache.manager;

import analytics.events2.StatsReporter;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.MmkvStore;

import android.text.TextUtils;

import java.util.HashMap;

public class CacheManager {
    public final static HashMap<String,CacheManager> registry = new HashMap<>();
    /**
     * Returns null when nothing is registered under taskName.
     */
    public static CacheManager find(String taskName) {
        return registry.get(taskName);
    }
    /**
     * The first instance registered under a name stays; later calls with the same name leave the
     * registry unchanged.
     */
    public static void register(String taskName, CacheManager self) {
        if (!registry.containsKey(taskName)) {
            registry.put(taskName, self);
        }
    }
    // A marked key disables the task; otherwise cached data is restored or sent in the background.
    public void refresh(String key) {
        if (!isMarked(key)) {
            // Each branch looks the reporter up by the same key and does nothing when find returns
            // null.
            if (!restore(key)) {
                StatsReporter reporter = StatsReporter.find(key);
                if (reporter != null) reporter.sendInBackground(key);
            } else {
                StatsReporter reporter = StatsReporter.find(key);
                if (reporter != null) reporter.restoreCached(key);
            }
        } else {
            String m = key + TextDecoding.decode(new byte[]{}, 162);
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 154), m);
            StatsReporter reporter = StatsReporter.find(key);
            if (reporter != null) reporter.disableTask(key);
        }
    }
    /**
     * Logging happens only after refresh has finished its reporter call.
     */
    public void invalidate(String key) {
        refresh(key);
        String m = key + TextDecoding.decode(new byte[]{}, 217);
        Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 226), m);
    }
    /**
     * The default "" makes a missing entry count as empty, so this returns false. A stored payload
     * is only logged here, not parsed or handed on.
     */
    public final boolean restore(String key) {
        String payload = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 225) + key, "");
        if (!TextUtils.isEmpty(payload)) {
            String m = key + TextDecoding.decode(new byte[]{}, 200) + payload;
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 75), m);
            return true;
        }
        return false;
    }
    /**
     * The default false means a key with no stored flag is treated as unmarked.
     */
    public final boolean isMarked(String key) {
        return MmkvStore.getBoolean(TextDecoding.decode(new byte[]{}, 107) + key, false);
    }
}
