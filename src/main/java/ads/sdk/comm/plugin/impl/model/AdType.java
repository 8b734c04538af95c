package ads.sdk.comm.plugin.impl.model;

/** The ad types of the other network's plug-in. */
public enum AdType {
    NATIVEEXPRESSAD,
    NATIVEUNIFIEDAD,
    UNIFIED_BANNER,
    UNIFIED_INTERSTITIAL,
    REWARDVIDEOAD
}
