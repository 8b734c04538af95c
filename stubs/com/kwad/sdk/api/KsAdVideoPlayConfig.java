// Stand-in for an ad network SDK's video settings (com.kwad): sound on start, autoplay on mobile data.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    private final boolean soundEnabled;
    private final boolean dataFlowAutoStart;

    private KsAdVideoPlayConfig(boolean soundEnabled, boolean dataFlowAutoStart) {
        this.soundEnabled = soundEnabled;
        this.dataFlowAutoStart = dataFlowAutoStart;
    }

    public static class Builder {
        private boolean soundEnabled;
        private boolean dataFlowAutoStart;

        public Builder videoSoundEnable(boolean enabled) {
            this.soundEnabled = enabled;
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            this.dataFlowAutoStart = autoStart;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(soundEnabled, dataFlowAutoStart);
        }
    }
}
