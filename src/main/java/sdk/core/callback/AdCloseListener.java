package sdk.core.callback;

/** Told the messenger app id once it is configured. */
public interface AdCloseListener {
    void onResult(String appId);
}
