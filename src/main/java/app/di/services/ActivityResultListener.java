package app.di.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** Module that also takes new intents and activity results (ServiceLocator.pendingCache). */
public interface ActivityResultListener {
    void onAttachBaseContext(Application application, Context base);

    void onApplicationCreated(Application application);

    void onInit(Context context);

    void onPreload();

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void activityOnNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
