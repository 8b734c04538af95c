package app.ads.core;

/** How the step a listener hears about ended. */
public enum AdResult {
    SUCCESS,
    FAILURE
}
