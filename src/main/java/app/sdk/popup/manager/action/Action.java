package app.sdk.popup.manager.action;

public interface Action {
    /** Execute the callback. */
    void run();
}
