// Stand-in for the fingerprint SDK's settings holder (antifraud.core, not in the tree). The settings come from
// the SDK's config server (VivoOption's conf url, a hidden string); no such fetch is in the tree, so none is held
// and the SDK runs on its defaults (getConfig answers null).
package com.vivo.mobilead.antifraud.core;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile RemoteConfig config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public RemoteConfig getConfig() {
        return config;
    }
}
