/*
 * Keeps a map of live activities keyed by hash code, each holding its latest lifecycle state, fed
 * by one application-wide lifecycle callback object. registerCallbacks attaches that object and
 * unregisterCallbacks detaches the same instance. Each lifecycle event is turned into a state
 * number and passed to updateActivityState, which subclasses can override to act on transitions.
 */
package com.vivo.unionsdk.activity;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityTracker {
    /**
     * Keyed by Activity.hashCode(). An entry exists from the first recorded event until the
     * destroy event. getActivities returns this same map, so callers see later changes.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();

    public void registerCallbacks(Context context) {
        // The cast needs the application context to be an Application. The callback then receives
        // events for every activity in the process.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterCallbacks(Context context) {
        Application application = (Application) context.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    // States: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    public void updateActivityState(Activity activity, int state) {
        int hashCode = activity.hashCode();
        String log = StringDecoder.decode(new byte[]{}, 149) + hashCode + TextDecoding.decode(new byte[]{}, 217) + state;
        LOG.d(StringDecoder.decode(new byte[]{}, 231), log);

        // Destroy removes the entry, a known hash has its state updated in place, and any other
        // event inserts a new entry. For example, created(1) inserts, resumed(3) sets mState to 3
        // and destroyed(6) removes the entry. If tracking starts late, the first event seen, such
        // as 3, still inserts an entry with that state.
        if (state == 6) {
            activities.remove(hashCode);
        } else if (activities.get(hashCode) != null) {
            activities.get(hashCode).mState = state;
        } else {
            activities.put(hashCode, new ActivityInfo(activity, state));
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }

    /**
     * A single field instance, so unregister removes exactly the object that was registered.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            updateActivityState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            updateActivityState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            updateActivityState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            updateActivityState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            updateActivityState(activity, 5);
        }

        // Saving instance state has no state number and leaves the map unchanged.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            updateActivityState(activity, 6);
        }
    };
}
