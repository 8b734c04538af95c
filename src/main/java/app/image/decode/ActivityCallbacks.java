/*
 * Turns activity lifecycle callbacks into app foreground and background transitions on the shared
 * SdkConfig. SdkConfig.activityCount holds the hash of the activity taken as foreground, or 0. A
 * start or resume from 0 dispatches the resume tasks, and stopping the recorded activity resets it
 * to 0 and dispatches the pause tasks. Resume also tracks currentActivity, which stop clears.
 * sdkConfig must be assigned before these callbacks are registered.
 */
package app.image.decode;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    public SdkConfig sdkConfig;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sdkConfig.logEvent(TextDecoding.decode(new byte[]{}, 48), activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sdkConfig.logEvent(StringDecoder.decode(new byte[]{}, 5), activity);

        int curActivityCount = sdkConfig.activityCount;
        // The hash is replaced before the old activity stops. Going from A to B therefore leaves
        // B's hash, and A's later onActivityStopped finds no match, so no pause tasks run.
        sdkConfig.activityCount = activity != null ? activity.hashCode() : curActivityCount;

        // Only the move from 0 counts as entering the foreground; starting another activity while
        // a hash is recorded dispatches nothing.
        if (curActivityCount == 0) {
            sdkConfig.dispatchResumeTasks();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sdkConfig.logEvent(TextDecoding.decode(new byte[]{}, 86), activity);

        sdkConfig.currentActivity = activity;
        int curActivityCount = sdkConfig.activityCount;

        sdkConfig.activityCount = activity != null ? activity.hashCode() : curActivityCount;

        if (curActivityCount == 0) {
            sdkConfig.dispatchResumeTasks();
        }

        // intentFlag is set once, from the first resumed activity that has an intent: 1 if the
        // intent carries source bounds, otherwise 0. Later resumes leave it unchanged.
        if (sdkConfig.intentFlag < 0 && sdkConfig.currentActivity != null && sdkConfig.currentActivity.getIntent() != null) {
            sdkConfig.intentFlag = sdkConfig.currentActivity.getIntent().getSourceBounds() == null ? 0 : 1;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        sdkConfig.logEvent(StringDecoder.decode(new byte[]{}, 108), activity);

        int curActivityCount = sdkConfig.activityCount;

        // Pausing never dispatches. It only records the hash when none is stored, so the matching
        // stop can still start the pause tasks.
        if (curActivityCount == 0 && activity != null) {
            sdkConfig.activityCount = activity.hashCode();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        sdkConfig.logEvent(TextDecoding.decode(new byte[]{}, 12), activity);

        if (sdkConfig.currentActivity == activity) {
            sdkConfig.currentActivity = null;
        }

        int curActivityCount = sdkConfig.activityCount;

        // Example: only A, with hash 7, is recorded. Stopping A matches 7, so the value becomes 0
        // and the pause tasks run; stopping an activity with any other hash changes nothing.
        if (activity != null && activity.hashCode() == curActivityCount) {
            curActivityCount = 0;
            sdkConfig.activityCount = curActivityCount;

            sdkConfig.dispatchPauseTasks();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        sdkConfig.logEvent(StringDecoder.decode(new byte[]{}, 171), activity);
    }

}
