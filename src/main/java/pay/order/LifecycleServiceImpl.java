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
        AliPayOrder.getInstance();
    }

    @Override
    public void onActivityResume(Activity activity) {
        AliPayOrder.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AliPayOrder.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init4(Context applicationContext) {
        AliPayOrder.getInstance().init(applicationContext);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AliPayOrder.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }


    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        AliPayOrder.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AliPayOrder.getInstance().activityOnPause(activity);
    }
    @Override
    public void onActivityCreate(Activity activity) {
        AliPayOrder.getInstance().activityOnCreate(activity);
    }
}
