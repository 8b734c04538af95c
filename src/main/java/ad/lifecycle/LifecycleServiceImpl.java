/*
 * Relays lifecycle callbacks received through LifecycleService to the AdManager2 instance from
 * getManager, fetched anew on every call, mapping each event to its matching manager method;
 * activity start is not relayed.
 */
package ad.lifecycle;

import ad.manager.AdManager2;
import app.di.services.LifecycleService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {
    @Override
    public void onReady() {
        // The returned manager is discarded; only the getManager call itself happens at ready
        // time.
        AdManager2.getManager();
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager2.getManager().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdManager2.getManager().applicationOnCreate(application);
    }

    @Override
    public void onInit(Context context) {
        // The Context argument is not passed on, since init takes no parameters.
        AdManager2.getManager().init();
    }

    /**
     * Activity start has no counterpart on the manager, so nothing is forwarded.
     */
    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onApplicationAttach(Application application, Context baseContext) {
        // Both the application and its base context are passed through during attach.
        AdManager2.getManager().applicationAttachBaseContext(application, baseContext);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager2.getManager().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager2.getManager().activityOnCreate(activity);
    }
}
