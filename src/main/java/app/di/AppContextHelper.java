package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the application once start-up has attached it (SdkLifecycle.attachBaseContext), and the screens the
 * game facade reports: the resumed one (current, cleared when it pauses) and the last one created or resumed.
 */
public class AppContextHelper {
    public static final AppContextHelper instance = new AppContextHelper();

    public static Context context;
    public static String cachedServerId;
    private static Application application;
    private static WeakReference<Activity> currentActivity;
    private static WeakReference<Activity> lastActivity;

    public static AppContextHelper getInstance() {
        return instance;
    }

    public void attachApplication(Application app) {
        application = app;
        context = app.getApplicationContext() != null ? app.getApplicationContext() : app;
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public boolean isSdkReady() {
        return application != null;
    }

    // null clears the current screen; the last one stays.
    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        if (activity != null) {
            lastActivity = new WeakReference<>(activity);
        }
    }

    public void setLastActivity(Activity activity) {
        lastActivity = new WeakReference<>(activity);
    }

    // A screen that has been destroyed is no longer one to show things on.
    public Activity getCurrentActivity() {
        return alive(currentActivity);
    }

    public Activity getLastActivity() {
        return alive(lastActivity);
    }

    private static Activity alive(WeakReference<Activity> ref) {
        Activity activity = ref != null ? ref.get() : null;
        return activity != null && !activity.isDestroyed() ? activity : null;
    }
}
