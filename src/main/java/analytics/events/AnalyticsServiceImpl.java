/*
 * Forwards application and activity lifecycle callbacks to the AnalyticsManager singleton, with
 * one manager call per callback, so analytics code sees creation, resume, pause and destroy
 * without each activity calling it. The class holds no state; every method fetches the manager
 * through getInstance and delegates.
 */
package analytics.events;

import app.di.services.LifecycleCallbacks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class AnalyticsServiceImpl implements LifecycleCallbacks {
    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onSdkInit() {
        // Only obtains the manager, so its construction happens at SDK init and no further setup
        // is started here.
        AnalyticsManager.getInstance();
    }

    @Override
    public void onInit(Context context) {
        // The supplied Context is not passed on, because the manager's init takes no arguments.
        AnalyticsManager.getInstance().init();
    }
}
