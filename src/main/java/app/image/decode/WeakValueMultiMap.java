/*
 * Maps each key to a list of weakly held values, so being listed here does not keep a value alive.
 * Lookups run under the instance lock and prune cleared references as they go. A key is dropped
 * once none of its values survive.
 */
package app.image.decode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WeakValueMultiMap<K, V> {
    public Map<K, List<WeakReference<V>>> entries;

    public WeakValueMultiMap() {
        this.entries = new HashMap();
    }

    // Returns the values still reachable for the key, dropping cleared references along the way.
    public Collection<V> getLiveValues(K key) {
        List<V> liveValues;
        synchronized (this) {
            List<WeakReference<V>> list = this.entries.get(key);
            if (list == null || list.isEmpty()) {
                return Collections.emptyList();
            }
            Iterator<WeakReference<V>> iterator = list.iterator();
            // A fresh list is built inside the lock, so callers can iterate it after the lock is
            // released. A missing or empty entry returns the shared immutable empty list instead.
            liveValues = new ArrayList();
            while (iterator.hasNext()) {
                V v = iterator.next().get();
                if (v == null) {
                    iterator.remove();
                } else {
                    liveValues.add(v);
                }
            }
            // For example, if both references under a key have been collected, the iterator
            // removes both, the key is removed, and an empty list is returned.
            if (liveValues.isEmpty()) {
                this.entries.remove(key);
            }
        }
        return liveValues;
    }
}
