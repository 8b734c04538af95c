/*
 * Singleton obtained through SingletonBase with two jobs. First, it forwards event dispatch,
 * listener registration and init to CallbackHub. Second, it fans app-level timing signals out to
 * every UsageTracker in the trackers map. resumeAll, pauseAll and stopAll call the trackers'
 * onAppResume, startTiming and onAppPause respectively. Callers must go by those tracker methods,
 * not by the wrapper names.
 */
package analytics.events;

import app.dispatch.CallbackHub;
import analytics.events2.Callback2;
import analytics.events2.DataCallback;
import app.base.SingletonBase;
import app.config.remote.AppConfig;
import app.util.Logger;
import app.util.MmkvStore;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;

public class SessionTracker extends SingletonBase {


    public static SessionTracker obtain() {
        return SingletonBase.getInstance(SessionTracker.class);
    }

    /**
     * Public map filled by callers; each fan-out method below does nothing while it is empty.
     */
    public final HashMap<Integer, UsageTracker> trackers = new HashMap<>();
    private final HashMap<String, Integer> activityStatusMap = new HashMap<>();
    private final HashMap<String, Activity> activityRefMap = new HashMap<>();


    public SessionTracker() {
    }

    public void event(String eventKey, HashMap<String, String> params) {
        CallbackHub.getInstance().dispatchEvent(eventKey, params);
    }

    public void init() {
        CallbackHub.getInstance().init();
    }

    public void addEventListener(String eventKey, Callback2 callback) {
        CallbackHub.getInstance().register(eventKey, callback);
    }

    public void registerCallback(DataCallback callback) {
        CallbackHub.getInstance().addListener(callback);
    }

    /**
     * Trackers that never started stay unstarted, because onAppResume resets only a nonzero start
     * time.
     */
    public void resumeAll() {
        if (trackers.size() > 0) {
            Collection<UsageTracker> c = trackers.values();
            for (UsageTracker somatosensory : c) {
                somatosensory.onAppResume();
            }
        }
    }

    /**
     * Despite its name, this starts timing on every tracker by setting its start time to now.
     */
    public void pauseAll() {
        if (trackers.size() > 0) {
            Collection<UsageTracker> c = trackers.values();
            for (UsageTracker o : c) {
                o.startTiming();
            }
        }
    }

    /**
     * Banks the elapsed seconds on every tracker through onAppPause, which also restarts each
     * tracker's start time.
     */
    public void stopAll() {
        if (trackers.size() > 0) {
            Collection<UsageTracker> c = trackers.values();
            for (UsageTracker dailyTrack : c) {
                dailyTrack.onAppPause();
            }
        }
    }

    public void onMainActivityResume(Activity activity) {
        if (activity == null) {
            return;
        }

        // Proceeds only for the activity whose local class name equals the configured main
        // activity name.
        if (!TextUtils.equals(activity.getLocalClassName(), AppConfig.getInstance().getMainActivityName())) {
            return;
        }
        if (trackers.size() > 0) {
            Logger.i(app.text.codec.TextDecoding.decode(new byte[]{}, 167), app.text.codec.StringDecoder.decodeString(new byte[]{}, 80));
            Collection<UsageTracker> c = trackers.values();
            for (UsageTracker usageTrack : c) {
                // UsageTracker's own onAppStop has an empty body, so plain trackers are not
                // changed by this loop.
                usageTrack.onAppStop();
            }
        }
    }

    public void saveSetting(int time) {
        // Stores the value as given under a fixed key, with no unit conversion.
        MmkvStore.putInt(app.text.codec.StringDecoder.decodeString(new byte[]{}, 14), time);
    }


}
