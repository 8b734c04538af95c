package app.ads.core;

/** The ad runtime's state as its listeners hear it. */
public enum AdState {
    LOADED,
    READY,
    FAILED
}
