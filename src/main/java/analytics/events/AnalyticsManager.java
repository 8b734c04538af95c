package analytics.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evtelin.UmengAnalytics;
import com.milevio.StatsAnalytics;
import com.selbelia.SolarEngineTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.di.AppContextHelper;

// Drives the event trackers (in-house stats, Umeng, SolarEngine): the app's lifecycle, key-behaviour events
// and payments reach each of them; key-behaviour events also go to the session tracker's callbacks.
public class AnalyticsManager {
    private static volatile AnalyticsManager instance;
    private final List<EventListener> listeners = new ArrayList<>();
    private Context context;
    private boolean initialized;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    private AnalyticsManager() {
        listeners.add(new StatsAnalytics());
        listeners.add(new UmengAnalytics());
        listeners.add(new SolarEngineTracker());
    }

    private Context context() {
        return context != null ? context : AppContextHelper.getInstance().getContext();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        context = application;
    }

    public void applicationOnCreate(Application application) {
        context = application;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Context ctx = context();
        for (EventListener l : listeners) {
            l.init(ctx);
        }
        SessionTracker.obtain().init();
    }

    public void activityOnCreate(Activity activity) {
        for (EventListener l : listeners) {
            l.onCreate(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (EventListener l : listeners) {
            l.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (EventListener l : listeners) {
            l.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (EventListener l : listeners) {
            l.onDestroy(activity);
        }
    }

    public void keyBehaviorEvent(String eventId, HashMap<String, String> params) {
        HashMap<String, String> map = params != null ? params : new HashMap<String, String>();
        Context ctx = context();
        for (EventListener l : listeners) {
            l.event(ctx, eventId, new HashMap<>(map));
        }
        SessionTracker.obtain().event(eventId, map);
    }

    public void pay(double money, String item, int quantity, double amount, int payType) {
        for (EventListener l : listeners) {
            l.pay(money, item, quantity, amount, payType);
        }
    }
}
