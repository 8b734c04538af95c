package app.di;

import android.app.Application;
import android.content.Context;

/** Holds the application once start-up has attached it (SdkLifecycle.attachBaseContext). */
public class AppContextHelper {
    public static final AppContextHelper instance = new AppContextHelper();

    public static Context context;
    public static String cachedServerId;
    private static Application application;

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
}
