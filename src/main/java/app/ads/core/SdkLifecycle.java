/*
 * Passes Android application and activity lifecycle events to the ad manager and to a set of
 * optional components from the service locator, skipping any component that is null. There are
 * three entry points, and each runs once behind its own flag. attachBaseContext sets up the
 * context and store, initApplication registers the activity callbacks and loads an exclusion list
 * from an asset, and init2 marks the SDK initialized and starts it, either at once or after the
 * startup task finishes. Activity events are dropped until init2 has run, except the latest
 * resume, which is held and replayed as create then resume. All state is static.
 */
package app.ads.core;

import static app.di.ServiceLocator.configCache;
import static app.di.ServiceLocator.fallbackCache;
import static app.di.ServiceLocator.instanceCache;
import static app.di.ServiceLocator.lifecycleCache;
import static app.di.ServiceLocator.pendingCache;
import static app.di.ServiceLocator.resumeCache;
import static app.di.ServiceLocator.serviceCache;
import static app.di.ServiceLocator.startupTask;

import app.di.AppContextHelper;
import app.launch.AdManager;
import app.di.callback.FinishCallback2;
import app.log.core.LogManager;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.AssetUtils;
import app.util.MmkvStore;
import app.util.Logger;
import app.util.ProcessNameUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.milevio.StatsReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkLifecycle {

    /**
     * Set by init2 before any of its other work; while this is false, every activity dispatcher
     * except the resume one does nothing.
     */
    public static boolean initialized;
    /**
     * Options passed to init2; startSdk reads its debug flag and start decision, and a null value
     * means debug off and no fallback start.
     */
    public static AdCloseListener config;
    /**
     * Guards attachBaseContext so a second call returns at once; it is set before the work, so a
     * nested call during that work also returns.
     */
    public static boolean attachInited;
    /**
     * Activity names to skip, compared in lowercase; it stays null when the asset has no array,
     * and null lets every activity through.
     */
    public static JSONArray excludedActivities;
    /**
     * Guard flag for initApplication, which also keeps the lifecycle callbacks from being
     * registered twice.
     */
    public static boolean applicationInited;
    // Activity resumed before init; replayed once init has run.
    public static Activity pendingActivity;

    /**
     * Reads a JSON asset and, when the checked key is present, stores the array found there as
     * excludedActivities. A malformed file, or a missing array under the key that is read, throws
     * JSONException, which is caught and printed, so the previous list (null on the first call)
     * stays in place.
     */
    public static void loadConfig(Context context) {
        final String jsonString = AssetUtils.readAsset(StringDecoder.decode(new byte[]{}, 250), context);
        try {
            final JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(StringDecoder.decode(new byte[]{}, 168))) {
                excludedActivities = jsonObject.getJSONArray(TextDecoding.decode(new byte[]{}, 146));
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when an exclusion entry and the activity name overlap after lowercasing;
     * a null or empty name, or no list at all, always passes. An entry that cannot be read throws
     * JSONException, is printed and skipped.
     */
    public static boolean isEnabledActivity(final String activityClassName) {
        String className = activityClassName;
        final String checkMessage = StringDecoder.decode(new byte[]{}, 59) + activityClassName;
        Logger.info(TextDecoding.decode(new byte[]{}, 237), checkMessage);
        if (TextUtils.isEmpty(activityClassName) || excludedActivities == null) {
            final String allowMessage = TextDecoding.decode(new byte[]{}, 44) + activityClassName;
            Logger.info(StringDecoder.decode(new byte[]{}, 179), allowMessage);
            return true;
        }
        for (int i = 0; i < excludedActivities.length(); i++){
            try {
                // Lowercased inside the loop, so the final allow log shows the lowercased name
                // whenever the list had entries.
                className = className.toLowerCase();
                final String value = excludedActivities.getString(i).toLowerCase();
                // Empty entries must be skipped because every string contains the empty string, so
                // one empty entry would exclude every activity.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                // Either name containing the other counts as excluded
                if (className.contains(value) || value.contains(className)) {
                    Logger.info(TextDecoding.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 13) + className);
                    // For example, the local name ui.SplashActivity becomes ui.splashactivity,
                    // which contains the entry splash, so it is excluded; the entry
                    // ui.splashactivityold would exclude it too, because that entry contains the
                    // name.
                    return false;
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
        final String allowMessage = TextDecoding.decode(new byte[]{}, 44) + className;
        Logger.info(StringDecoder.decode(new byte[]{}, 179), allowMessage);
        return true;
    }

    /**
     * Forwards a create only after init2 and only for allowed activities: first the ad manager,
     * then each non-null component in a fixed order that the resume and pause dispatchers repeat.
     * Activities created before init2 are not seen here; init2 replays a held one instead.
     */
    public static void dispatchActivityCreated(final Activity activity) {
        if (initialized && null != activity) {
            if (!isEnabledActivity(activity.getLocalClassName())) return;
            AdManager.getInstance().activityOnCreate(activity);
            if (null != instanceCache) instanceCache.onActivityCreated(activity);
            if (null != fallbackCache) fallbackCache.onActivityCreate(activity);
            if (null != serviceCache) serviceCache.activityOnCreate2(activity);
            if (null != configCache) configCache.onActivityCreate(activity);
            if (null != pendingCache) pendingCache.onActivityCreated(activity);
            if (null != resumeCache) resumeCache.onActivityCreated(activity);
            if (null != lifecycleCache) lifecycleCache.onActivityCreate(activity);
        }
    }

    public static void dispatchActivityStarted(final Activity activity) {

    }

    /**
     * Before init2 nothing is filtered or forwarded; the activity is only held, and each call
     * overwrites the last, so only the most recent resume is replayed. A null activity is stored
     * too and clears the held one.
     */
    public static void dispatchActivityResumed(final Activity activity) {
        if (!initialized) {
            pendingActivity = activity;
        } else {
            // The replay from init2 arrives with initialized already true, so the held activity
            // takes this path.
            if (initialized && null != activity) {
                if (!isEnabledActivity(activity.getLocalClassName())) return;
                AdManager.getInstance().activityOnResume(activity);
                if (null != instanceCache) instanceCache.onActivityResumed(activity);
                if (null != fallbackCache) fallbackCache.onActivityResume(activity);
                if (null != serviceCache) serviceCache.activityOnResume2(activity);
                if (null != configCache) configCache.onActivityResume(activity);
                if (null != pendingCache) pendingCache.onActivityResumed(activity);
                if (null != resumeCache) resumeCache.onActivityResumed(activity);
                if (null != lifecycleCache) lifecycleCache.onActivityResume(activity);
            }
        }
    }

    /**
     * Same filter and component order as the resume path, but nothing is held while uninitialized,
     * so pauses before init2 are lost.
     */
    public static void dispatchActivityPaused(final Activity activity) {
        if (initialized && null != activity) {
            if (!isEnabledActivity(activity.getLocalClassName())) return;
            AdManager.getInstance().activityOnPause(activity);
            if (null != instanceCache) instanceCache.onActivityPaused(activity);
            if (null != fallbackCache) fallbackCache.onActivityPause(activity);
            if (null != serviceCache) serviceCache.activityOnPause2(activity);
            if (null != configCache) configCache.onActivityPause(activity);
            if (null != pendingCache) pendingCache.onActivityPaused(activity);
            if (null != resumeCache) resumeCache.onActivityPaused(activity);
            if (null != lifecycleCache) lifecycleCache.onActivityPause(activity);
        }
    }

    public static void dispatchActivityStopped(final Activity activity) {

    }

    /**
     * Only two components receive destroy events, and the ad manager is not told.
     */
    public static void dispatchActivityDestroyed(final Activity activity) {
        if (initialized && null != activity) {
            if (!isEnabledActivity(activity.getLocalClassName())) return;
            if (null != instanceCache) instanceCache.onActivityDestroyed(activity);
            if (null != fallbackCache) fallbackCache.onActivityDestroy(activity);
        }
    }

    public static void dispatchActivityPreDestroy(final Activity activity) {

    }

    /**
     * Called from attachBaseContext after the app context and key-value store are set up and
     * before any component gets its attach callback, so each component is prepared first.
     */
    public static void dispatchPreload() {
        if (null != instanceCache) instanceCache.onPreload();
        if (null != fallbackCache) fallbackCache.onSdkInit();
        if (null != serviceCache) serviceCache.initSdk();
        if (null != configCache) configCache.prepare();
        if (null != pendingCache) pendingCache.onPreload();
        if (null != resumeCache) resumeCache.onPreload();
        if (null != lifecycleCache) lifecycleCache.onReady();
    }

    /**
     * Only pendingCache receives the intent; the activity argument is unused and no init check
     * applies.
     */
    public static void dispatchNewIntent(final Activity activity, final Intent intent) {
        if (null != pendingCache) pendingCache.activityOnNewIntent(intent);
    }

    /**
     * No init flag or exclusion list is checked here; pendingCache gets the result before
     * configCache.
     */
    public static void dispatchActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        if (null != pendingCache) pendingCache.onActivityResult(activity, requestCode, resultCode, data);
        if (null != configCache) configCache.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Installs MultiDex before other classes from secondary dex files are needed, then sets up the
     * ad manager, app context and key-value store before dispatchPreload. configCache's attach
     * hook and the level-0 log setting run only in the main process; the other components are
     * attached in every process.
     */
    public static void attachBaseContext(final Application application, final Context base) {
        if (attachInited) return;
        attachInited = true;

        MultiDex.install(base);
        AdManager.getInstance().applicationAttachBaseContext(application, base);
        AppContextHelper.instance.attachApplication(application);
        MmkvStore.init(base);
        dispatchPreload();
        if (null != instanceCache) instanceCache.onAttachBaseContext(application,base);
        if (null != fallbackCache) fallbackCache.onAttachBaseContext(application,base);
        if (null != serviceCache) serviceCache.applicationAttachBaseContext2(application,base);
        if (ProcessNameUtils.isMainProcess(application)) {
            if (null != configCache) configCache.onApplicationAttachBaseContext(application,base);
            Reporter.setLogLevel(0);
        }
        if (null != pendingCache) pendingCache.onAttachBaseContext(application,base);
        if (null != lifecycleCache) lifecycleCache.onApplicationAttach(application,base);
    }

    /**
     * Forwards application creation to the ad manager, the components and the startup task, loads
     * the exclusion list, then registers the activity callbacks. The level-1 log setting applies
     * only in the main process, while configCache is created in every process, unlike its attach
     * hook.
     */
    public static void initApplication(final Application application) {
        if (applicationInited) return;
        applicationInited = true;
        final String message = TextDecoding.decode(new byte[]{}, 10) + application;
        Logger.debug(TextDecoding.decode(new byte[]{}, 35), message);
        AdManager.getInstance().applicationOnCreate(application);

        if (null != instanceCache) instanceCache.onApplicationCreated(application);
        if (null != fallbackCache) fallbackCache.onApplicationCreate(application);
        if (null != serviceCache) serviceCache.applicationOnCreate2(application);
        if (ProcessNameUtils.isMainProcess(application)) {
            Reporter.setLogLevel(1);

        }
        if (null != configCache) configCache.onApplicationCreate(application);
        if (null != pendingCache) pendingCache.onApplicationCreated(application);
        if (null != lifecycleCache) lifecycleCache.onApplicationCreate(application);

        if (null != startupTask) startupTask.onApplicationCreated(application);

        // Loaded before the callbacks are registered, so the first forwarded activity is already
        // filtered.
        loadConfig(application);

        // Created, resumed, paused and destroyed go to the static dispatchers; started, stopped
        // and save-state events are not forwarded.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle savedInstanceState) {
                SdkLifecycle.dispatchActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(@NonNull final Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull final Activity activity) {
                dispatchActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(@NonNull final Activity activity) {
                dispatchActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(@NonNull final Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull final Activity activity) {
                SdkLifecycle.dispatchActivityDestroyed(activity);
            }
        });
    }

    /**
     * Marks the SDK initialized before anything else, so later or nested calls return at once. The
     * held activity is handed to the ad manager before its init, and it is replayed as create then
     * resume only after every component's init hook has run.
     */
    public static void init2(final Context context, @NonNull final AdCloseListener config) {
        if (initialized) return;
        SdkLifecycle.config = config;
        initialized = true;
        
        if (null != config) {
            LogManager.getInstance().setLoggable(config.isDebug());
        }

        AdManager.getInstance().setLogEnabled(config.isDebug());
        if (null != pendingActivity) {
            AdManager.getInstance().setActivityRef(pendingActivity);
        }
        AdManager.getInstance().init();

        if (null != instanceCache) instanceCache.onInit(context);

        // With a startup task present, startSdk waits until the task reports finish through
        // restartSdk; otherwise it runs now. Either way the component init calls below run right
        // away, so with a task they can come before startSdk.
        if (null != startupTask) {
            startupTask.setFinishCallback(new FinishCallback2() {
                @Override
                public void onFinish() {
                    restartSdk(context);
                }
            });
            startupTask.start(context);
        } else {
            startSdk(context);
        }

        if (null != configCache) configCache.init4(context);
        if (null != resumeCache) resumeCache.onInit(context);
        if (null != lifecycleCache) lifecycleCache.onInit(context);
        if (null != pendingCache) pendingCache.onInit(context);

        if (null != pendingActivity) {
            dispatchActivityCreated(pendingActivity);
            dispatchActivityResumed(pendingActivity);
            // Cleared after the replay so the activity reference is not kept in the static field.
            pendingActivity = null;
        }
    }

    /**
     * Target of the startup task's finish callback; it does exactly what startSdk does.
     */
    public static void restartSdk(final Context context) {
        startSdk(context);
    }

    /**
     * Turns on ad test mode only when config exists and is in debug, reports the launch, and
     * starts fallbackCache only when config asks to start; serviceCache starts whenever it is
     * present.
     */
    public static void startSdk(final Context context) {
        AdManager.getInstance().setTestMode(null != config && config.isDebug());
        reportLaunch(context);

        if (null != config && config.shouldStart()) {
            if (null != fallbackCache) fallbackCache.onInit(context);
        }
        if (null != serviceCache) serviceCache.init3(context);
    }

    /**
     * Runs on every startSdk call: it logs, then reports a start event to the stats reporter.
     */
    public static void reportLaunch(final Context context) {
        Logger.info(TextDecoding.decode(new byte[]{}, 43), TextDecoding.decode(new byte[]{}, 86));
        StatsReporter.reportStart();
    }
}
