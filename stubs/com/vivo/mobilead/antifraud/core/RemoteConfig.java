// Stand-in for the fingerprint SDK's remote settings (antifraud.core, not in the tree): how often an id
// upload waits for its conditions, and whether the id flag goes into the device id.
package com.vivo.mobilead.antifraud.core;

public class RemoteConfig {
    private final int retryCount;
    private final boolean idFlagEnabled;

    public RemoteConfig(int retryCount, boolean idFlagEnabled) {
        this.retryCount = retryCount;
        this.idFlagEnabled = idFlagEnabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isIdFlagEnabled() {
        return idFlagEnabled;
    }
}
