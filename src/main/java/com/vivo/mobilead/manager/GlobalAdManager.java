package com.vivo.mobilead.manager;

/** Which other ad networks the host has switched on (none until it says so). */
public class GlobalAdManager {

    private static final GlobalAdManager INSTANCE = new GlobalAdManager();

    private final Config config = new Config();

    public static GlobalAdManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    /** The switches: each network, and whether third-party networks may serve at all. */
    public static class Config {
        private volatile boolean tt;
        private volatile boolean ks;
        private volatile boolean gdt;
        private volatile boolean third;

        public boolean isTt() {
            return tt;
        }

        public boolean isKs() {
            return ks;
        }

        public boolean isGdt() {
            return gdt;
        }

        public boolean isThird() {
            return third;
        }
    }
}
