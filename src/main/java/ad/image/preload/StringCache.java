/*
 * Holds one process-wide, thread-safe map from string keys to string values.
 */
package ad.image.preload;

import java.util.concurrent.ConcurrentHashMap;

public class StringCache {
    public static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

}
