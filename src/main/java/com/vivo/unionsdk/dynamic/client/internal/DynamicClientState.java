package com.vivo.unionsdk.dynamic.client.internal;

/** Whether the running client came from the plug-in, and its version (set when ClientPolicyImpl makes it). */
public class DynamicClientState {
    private static final DynamicClientState INSTANCE = new DynamicClientState();
    private boolean active;
    private int version;

    public static DynamicClientState getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAvailable() {
        return active && version > 0;
    }

    public int getVersion() {
        return version;
    }

    public void set(boolean active, int version) {
        this.active = active;
        this.version = version;
    }
}
