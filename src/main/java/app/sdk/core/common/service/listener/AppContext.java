package app.sdk.core.common.service.listener;

// Told when install attribution is settled (found, or known to be unavailable).
public interface AppContext {
    void onFinish();
}
