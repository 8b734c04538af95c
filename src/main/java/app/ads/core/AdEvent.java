package app.ads.core;

/** What a listener of the ad runtime is told about. */
public enum AdEvent {
    STATUS
}
