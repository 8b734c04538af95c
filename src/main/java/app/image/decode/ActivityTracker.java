/*
 * Keeps, for each task id, the latest lifecycle state of every activity in that task, keyed by the
 * activity's hashCode in insertion order. Each lifecycle callback records its state code. A normal
 * destroy drops the entry, while a destroy during a configuration change leaves code 6 so the
 * recreated instance can clear it on create. lastStoppedActivityHash holds the hash of an activity
 * created while its task's latest entry was stopped. getInstance lazily builds one shared
 * instance.
 */
package app.image.decode;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    public static volatile ActivityTracker instance;

    /**
     * Maps a task id to an insertion-ordered map from activity hash to latest state code. Putting
     * an existing hash again updates its value but keeps its position.
     */
    public SparseArray<LinkedHashMap<Integer, Integer>> taskActivities
            = new SparseArray<>();

    public int lastStoppedActivityHash;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The tail is read before this activity is recorded, so it describes the task's previous
        // latest entry and not this one.
        Map.Entry<Integer, Integer> tail = getLastEntry(activity);
        if (tail != null) {
            // Example: the task's latest entry is A at 5 (stopped) when B is created, so B's hash
            // is stored here; destroying B later sets the field back to 0.
            if (tail.getValue() == 5) {
                lastStoppedActivityHash = activity.hashCode();
            } else if (tail.getValue() == 6) {
                // Removes the entry the old instance left behind at a configuration change; the
                // new instance gets its own entry under its own hash below.
                getActivityStack(activity).remove(tail.getKey());
            }
        }

        logLifecycle(activity, TextDecoding.decode(new byte[]{}, 241));
        recordState(activity, 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logLifecycle(activity, StringDecoder.decode(new byte[]{}, 79));
        recordState(activity, 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logLifecycle(activity, StringDecoder.decode(new byte[]{}, 2));
        recordState(activity, 3);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logLifecycle(activity, StringDecoder.decode(new byte[]{}, 182));
        recordState(activity, 4);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logLifecycle(activity, StringDecoder.decode(new byte[]{}, 250));
        recordState(activity, 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A configuration change keeps the entry at code 6, so onActivityCreated of the recreated
        // instance can find and remove it.
        if (activity.isChangingConfigurations()) {
            recordState(activity, 6);
        } else {
            getActivityStack(activity).remove(activity.hashCode());
        }

        if (activity.hashCode() == lastStoppedActivityHash) {
            lastStoppedActivityHash = 0;
        }

        logLifecycle(activity, TextDecoding.decode(new byte[]{}, 213));
    }

    /**
     * Creates and stores an empty map the first time a task id is seen, so callers never get null.
     */
    public final LinkedHashMap<Integer, Integer> getActivityStack(Activity activity) {
        LinkedHashMap<Integer, Integer> activityStack = taskActivities.get(activity.getTaskId());
        if (activityStack == null) {
            activityStack = new LinkedHashMap<>();
            taskActivities.put(activity.getTaskId(), activityStack);
        }
        return activityStack;
    }

    /**
     * Walks the whole map to reach its final entry in insertion order, and returns null for a task
     * with no entries.
     */
    public final Map.Entry<Integer, Integer> getLastEntry(Activity activity) {
        Map<Integer, Integer> lastState = getActivityStack(activity);
        Map.Entry<Integer, Integer> last = null;
        for (Map.Entry<Integer, Integer> entry : lastState.entrySet()) {
            last = entry;
        }
        return last;
    }

    // State codes: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped,
    // 6 destroyed for a configuration change.
    public final void recordState(Activity activity, int state) {
        getActivityStack(activity).put(activity.hashCode(), state);
    }

    public final void logLifecycle(Activity activity, String value) {
    }

    public int getLastStoppedActivityHash() {
        return lastStoppedActivityHash;
    }
}
