// Stand-in for the fingerprint SDK's device id cache settings (antifraud.core.cache, not in the tree): the
// longest id to keep and the rate the server sets.
package com.vivo.mobilead.antifraud.core.cache;

public class DeviceIdCache {
    private static final DeviceIdCache INSTANCE = new DeviceIdCache();
    private volatile int maxLength = -1;
    private volatile int rate = -1;

    public static DeviceIdCache getInstance() {
        return INSTANCE;
    }

    public void setCache(int maxLength, int rate) {
        this.maxLength = maxLength;
        this.rate = rate;
    }
}
