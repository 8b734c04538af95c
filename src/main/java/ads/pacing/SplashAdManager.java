package ads.pacing;

import app.util.Logger;

/** The start-up splash's part of the pacing service: switched on when the remote switch allows it. */
public class SplashAdManager {
    public static final String LOG_TAG = "SplashAdManager";
    public boolean initialized;

    public void initialize() {
        if (!initialized) {
            initialized = true;
            AdGate.resetDailyIfNeeded();
            Logger.info(LOG_TAG, "splash pacing on, shown today " + AdGate.shownToday);
        }
    }
}
