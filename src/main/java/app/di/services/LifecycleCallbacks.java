package app.di.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** Analytics module's lifecycle (ServiceLocator.fallbackCache). */
public interface LifecycleCallbacks {
    void onSdkInit();

    void onAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void onInit(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
