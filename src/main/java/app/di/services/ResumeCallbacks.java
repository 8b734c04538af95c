package app.di.services;

import android.app.Activity;
import android.content.Context;

/** Module started at init that follows the activities (ServiceLocator.resumeCache). */
public interface ResumeCallbacks {
    void onInit(Context context);

    void onPreload();

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
