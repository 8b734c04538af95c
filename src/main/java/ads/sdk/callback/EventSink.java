package ads.sdk.callback;

/**
 * Placeholder is not imported, so it must resolve within ads.sdk.callback.
 */
public interface EventSink {
    void dispatch(Placeholder event);
}
