// Stand-in for the fingerprint SDK's store of device ids that could not be sent (antifraud.core.store, not in
// the tree): keeps the last one per tag for as long as the process lives.
package com.vivo.mobilead.antifraud.core.store;

import java.util.HashMap;
import java.util.Map;

public class IdStore {
    private static final IdStore INSTANCE = new IdStore();
    private final Map<String, String> unsent = new HashMap<String, String>();

    public static IdStore getInstance() {
        return INSTANCE;
    }

    public synchronized void saveAll(String deviceId, String tag) {
        unsent.put(tag, deviceId);
    }
}
