package com.reyun.solar.engine;

// Stand-in for SolarEngine's SolarEngineConfig (vendor AAR).
public class SolarEngineConfig {
    OnAttributionListener attributionListener;

    public void setOnAttributionListener(OnAttributionListener listener) {
        this.attributionListener = listener;
    }

    public static class Builder {
        private final SolarEngineConfig config = new SolarEngineConfig();

        public Builder logEnabled() {
            return this;
        }

        public Builder enable2GReporting(boolean enabled) {
            return this;
        }

        public Builder isDebugModel(boolean debug) {
            return this;
        }

        public SolarEngineConfig build() {
            return config;
        }
    }
}
