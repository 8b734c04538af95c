package app.di.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** Pay module's lifecycle (ServiceLocator.configCache). */
public interface ActivityCallbacks {
    void prepare();

    void onApplicationAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void init4(Context applicationContext);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
