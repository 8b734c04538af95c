/*
 * Implements AdListener by forwarding each callback, with its arguments unchanged, to the EventHub
 * singleton. Lifecycle, init, crash and event calls from any caller of this listener therefore
 * reach one shared hub instance.
 */
package app.stats.bridge;

import app.di.services.AdListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.game.stats.hub.EventHub;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements AdListener {

    @Override
    public void initSdk() {
        // Only obtains the hub instance, so any setup here is whatever getInstance itself
        // performs.
        EventHub.getInstance();
    }

    @Override
    public void activityOnResume2(Activity activity) {
        EventHub.getInstance().activityOnResume(activity);
    }

    @Override
    public void applicationOnCreate2(Application application) {
        EventHub.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init3(Context appContext) {
        EventHub.getInstance().init(appContext);
    }

    @Override
    public void applicationAttachBaseContext2(Application application, Context base) {
        // Passes both the application and its base context, matching the attachBaseContext stage.
        EventHub.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void crashUpload2(String type, HashMap<String, Object> dataMap) {
        // The crash data map is handed over as is, with no copy or filtering.
        EventHub.getInstance().crashUpload(type, dataMap);
    }

    @Override
    public void activityOnPause2(Activity activity) {
        EventHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void event2(Context context, String eventId, HashMap<String, String> additionalValue) {
        EventHub.getInstance().event(context, eventId, additionalValue);
    }

    @Override
    public void activityOnCreate2(Activity activity) {
        EventHub.getInstance().activityOnCreate(activity);
    }

}
