/*
 * Hooks background music playback to the lifecycle of one configured activity. `init` runs once:
 * it shows the floating menu, prepares music in `app.floatmenu.BgMusicManager`, then registers
 * application-wide activity callbacks. From then on, resuming or pausing an activity resumes or
 * pauses the music. This happens only when music is switched on and that activity's class name
 * matches the name stored in its manifest metadata under the key supplied by `AppConfig`.
 */
package com.cyrilia;

import app.util.Logger;
import app.config.remote.AppConfig;
import app.launch.AdManager;
import app.util.DeviceUtils;
import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;
import app.floatmenu.FloatMenuHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BgMusicManager {
    /**
     * Log tag for every debug message in this class, produced once at class load by
     * `StringDecoder`.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, 82);

    /**
     * Set by the first `init` call, so later calls return early; no shown code clears it.
     */
    private boolean isInit = false;

    /**
     * Reads the metadata value stored under the configured key and compares it with the activity's
     * fully qualified class name, so only that exact class counts.
     */
    private boolean isGameActivity(Activity thisActivity) {
        String key = AppConfig.getInstance().getActivityKey();
        String activityName = DeviceUtils.getMetaData(thisActivity, key);
        String thisActivityName = thisActivity.getClass().getName();
        Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 141) + key + TextDecoding.decode(new byte[]{}, 47) + activityName + StringDecoder.decode(new byte[]{}, 229) + thisActivityName);
        return activityName.equals(thisActivityName);
    }

    /**
     * 注册监听器
     */
    private void registerLife() {
        Application application = AdManager.getInstance().getApplication();
        // Registered on the `Application`, so these callbacks fire for every activity in the app,
        // not just the one passed to `init`.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                Logger.debugWithStack(TAG, TextDecoding.decode(new byte[]{}, 81));
                // `openBgMusic()` is checked first, so the metadata lookup is skipped entirely
                // while music is off.
                if (app.floatmenu.BgMusicManager.openBgMusic() && isGameActivity(activity)) {
                    app.floatmenu.BgMusicManager.onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Logger.debugWithStack(TAG, StringDecoder.decode(new byte[]{}, 135));
                // Mirrors the resume check so music pauses only when the matching activity leaves
                // the foreground.
                if (app.floatmenu.BgMusicManager.openBgMusic() && isGameActivity(activity)) {
                    app.floatmenu.BgMusicManager.onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * The context is only logged; the application used for callbacks comes from `AdManager`
     * instead.
     */
    public void init(Context context) {
        if (isInit) {
            return;
        }
        Logger.debugWithStack(TAG, TextDecoding.decode(new byte[]{}, 114) + context);
        // The flag is set before the setup steps run, so if any of them throws, a later call still
        // returns early and does not retry.
        isInit = true;
        FloatMenuHelper.showFloat();
        app.floatmenu.BgMusicManager.initMusic();
        // Callbacks are registered last, so resume and pause reach the music only after
        // `initMusic` has run.
        registerLife();
    }
}
