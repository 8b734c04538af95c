// Stand-in for the channel's quick-app (Hybrid) plug-in runtime's settings (no jar): kept as given.
package app.plugin.sdk.core.runtime.config;

import java.util.HashMap;
import java.util.Map;

public class RuntimeConfig {

    private static volatile boolean debug;
    private static final Map<String, Boolean> options = new HashMap<>();

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static synchronized void setOptions(Map<String, Boolean> values) {
        options.clear();
        if (values != null) {
            options.putAll(values);
        }
    }
}
