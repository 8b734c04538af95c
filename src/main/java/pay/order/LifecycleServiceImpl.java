/*
 * Implements the ActivityCallbacks service, marked with @ServiceImpl. Each application and
 * activity callback goes to the matching method on the PayManager singleton. The class adds no
 * logic of its own.
 */
package pay.order;

import app.di.services.ActivityCallbacks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleServiceImpl implements ActivityCallbacks {
    @Override
    public void prepare() {
        // Calls getManager only for its side effect; the returned instance is not used.
        PayManager.getManager();
    }

    @Override
    public void onActivityResume(Activity activity) {
        PayManager.getManager().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        PayManager.getManager().applicationOnCreate(application);
    }

    @Override
    public void init4(Context applicationContext) {
        PayManager.getManager().init(applicationContext);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager.getManager().activityOnActivityResult(activity, requestCode, resultCode, data);
    }


    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        // Unlike the other callbacks, this passes both the application and its base context
        // through unchanged.
        PayManager.getManager().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PayManager.getManager().activityOnPause(activity);
    }
    @Override
    public void onActivityCreate(Activity activity) {
        PayManager.getManager().activityOnCreate(activity);
    }
}
