package app.sdk.popup.callback;

public interface ResultCallback {
    /** Reports a boolean result together with a message. */
    void onResult(boolean success, String message);
}
