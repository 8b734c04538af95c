package ad.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The ads whose load timed out, and the activity to show ads on when no activity is tracked as current. */
public class AdRegistry {
    private static final AdRegistry INSTANCE = new AdRegistry();
    private final List<AdParam> timedOut = new ArrayList<>();

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addTimedOut(AdParam adParam) {
        if (adParam != null && !timedOut.contains(adParam)) {
            timedOut.add(adParam);
        }
    }

    public Activity getFallbackActivity() {
        return app.di.AppContextHelper.getInstance().getLastActivity();
    }
}
