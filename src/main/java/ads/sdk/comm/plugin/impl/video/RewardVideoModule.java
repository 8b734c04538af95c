package ads.sdk.comm.plugin.impl.video;

import ads.sdk.comm.plugin.impl.bridge.BridgeCallback;

/** The reward video module of an ad object; the video player is the plug-in's, so loading it hears nothing. */
public class RewardVideoModule {
    public BridgeCallback<?> callback;

    public RewardVideoModule getModule() {
        return this;
    }

    public void load(BridgeCallback<?> callback) {
        this.callback = callback;
    }
}
