package ads.sdk.core.internal.request;

/** The video options handed to a loader with setRequest / setVideoConfig. */
public class AdRequest {
}
