package app.di.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** Module started with the app: SdkLifecycle hands it the application's and activities' lifecycle (ServiceLocator.instanceCache). */
public interface InstanceFactory {
    void onAttachBaseContext(Application application, Context base);

    void onApplicationCreated(Application application);

    void onInit(Context context);

    void onPreload();

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);
}
