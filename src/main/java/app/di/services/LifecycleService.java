package app.di.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** Ad module's lifecycle (ServiceLocator.lifecycleCache). */
public interface LifecycleService {
    void onReady();

    void onApplicationAttach(Application application, Context baseContext);

    void onApplicationCreate(Application application);

    void onInit(Context context);

    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
