package app.fee;

import android.content.Context;

import analytics.events.AnalyticsManager;
import app.util.MmkvStore;

// The user's answer to the privacy agreement, and what waits for it: the trackers (Umeng, SolarEngine, the
// in-house stats) start only once the user agrees.
public class FeeInfo {
    private static final String KEY_AGREED = "privacyAgreed";
    private static FeeInfo instance;
    public Sdk sdk;

    public static synchronized FeeInfo getInstance(Context context) {
        if (instance == null) {
            instance = new FeeInfo();
        }
        return instance;
    }

    // The user agreed: remembered, and the trackers can be started.
    public void init() {
        MmkvStore.putBoolean(KEY_AGREED, true);
        if (sdk == null) {
            sdk = new Sdk();
        }
    }

    // The user refused.
    public void reset() {
        MmkvStore.putBoolean(KEY_AGREED, false);
    }

    public static class Sdk {
        private boolean started;

        public void start() {
            if (!started) {
                started = true;
                AnalyticsManager.getInstance().init();
            }
        }

        public void release() {
            started = false;
        }
    }
}
