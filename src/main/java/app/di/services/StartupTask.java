package app.di.services;

import android.app.Application;
import android.content.Context;

import app.di.callback.FinishCallback2;

/** Start-up task that SdkLifecycle runs at init and that calls back when it has finished. */
public interface StartupTask {
    void onApplicationCreated(Application application);

    void setFinishCallback(FinishCallback2 callback);

    void start(Context context);
}
