package app.ads.core;

/** The start-up settings that the host hands to SdkLifecycle.init2. */
public interface AdCloseListener {
    boolean isDebug();

    boolean shouldStart();
}
