package app.di.services;

import java.util.HashMap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** Analytics service (ServiceLocator.serviceCache): the app's lifecycle and its events. */
public interface AdListener {
    void initSdk();

    void applicationAttachBaseContext2(Application application, Context base);

    void applicationOnCreate2(Application application);

    void init3(Context appContext);

    void activityOnCreate2(Activity activity);

    void activityOnResume2(Activity activity);

    void activityOnPause2(Activity activity);

    void event2(Context context, String eventId, HashMap<String, String> additionalValue);

    void crashUpload2(String type, HashMap<String, Object> dataMap);
}
