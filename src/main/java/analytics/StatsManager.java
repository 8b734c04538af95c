package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import app.device.net.AppSettings;
import app.report.upload.EventUploader;

// The in-house analytics: events go into the uploader's queues (app.report.upload.EventUploader) with the
// settings and session data of app.device.net.AppSettings, and are sent in batches.
public class StatsManager {
    private static volatile StatsManager instance;
    public Context context;
    private ScheduledExecutorService timer;

    public static StatsManager getInstance() {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager();
                }
            }
        }
        return instance;
    }

    public void initialize(Application app) {
        context = app;
    }

    // Opens the queues, restores the saved settings and sends what is queued every upload interval.
    public synchronized void start(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        if (timer != null) {
            return;
        }
        AppSettings settings = AppSettings.getInstance();
        settings.loadConfig();
        settings.loadParams();
        settings.loadSessions();
        EventUploader.getInstance().initDatabases(context);
        int interval = Math.max(settings.getUploadInterval(), 1);
        timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stats-upload");
                t.setDaemon(true);
                return t;
            }
        });
        timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                flushEvents();
            }
        }, interval, interval, TimeUnit.SECONDS);
    }

    // Queues one event; a full batch is sent at once.
    public void trackEvent(String eventName, Map<String, Object> params) {
        HashMap<String, Object> record = new HashMap<>();
        if (params != null) {
            record.putAll(params);
        }
        record.put("event", eventName);
        record.put("time", System.currentTimeMillis());
        EventUploader uploader = EventUploader.getInstance();
        uploader.insertRow(eventName, new JSONObject(record).toString());
        if (uploader.countCachedRows() >= AppSettings.getInstance().getReportInterval()) {
            uploader.uploadAsync();
        }
    }

    // Level progress: 0 started, 1 finished, -1 failed.
    public void trackTypedEvent(int type, String level, String score) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", level);
        params.put("score", score);
        params.put("status", type);
        trackEvent("level", params);
    }

    public void trackCustomEvent(String event, HashMap<String, String> params) {
        AppSettings.getInstance().reportEvent(event, params != null ? params : new HashMap<String, String>());
    }

    // Kept in the cache queue and sent with the pending batch.
    public void cacheEvent(String type, HashMap<String, Object> params) {
        EventUploader uploader = EventUploader.getInstance();
        uploader.insertCacheRow(type, new JSONObject(params != null ? params : new HashMap<String, Object>()).toString());
        uploader.uploadPendingEvents();
    }

    // Sent at once; kept in the queue when that fails.
    public void trackImmediate(String type, HashMap<String, Object> params) {
        EventUploader.getInstance().reportEvent(type, params != null ? params : new HashMap<String, Object>());
    }

    public void saveUserToken(String userId) {
        AppSettings settings = AppSettings.getInstance();
        settings.savedParams.put("userId", userId);
        settings.saveParams();
    }

    public void saveCommonParams(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        AppSettings settings = AppSettings.getInstance();
        settings.savedParams.putAll(params);
        settings.saveParams();
    }

    public void sendSessionTag(String type) {
        HashMap<String, Object> params = new HashMap<>(AppSettings.getInstance().savedParams);
        params.put("tag", type);
        AppSettings.getInstance().recordEvent(type, params);
    }

    public void onActivityStart(Activity activity) {
        AppSettings.getInstance().touchSession();
    }

    public void onActivityPause(Activity activity) {
        flushEvents();
    }

    public void onForeground() {
        AppSettings.getInstance().touchSession();
    }

    public void recordFirstLaunch() {
        if (AppSettings.getInstance().increment("launchCount", 1) == 1) {
            trackEvent("firstLaunch", null);
        }
    }

    // Moves the saved session events into the queue and sends what is queued.
    public void flushEvents() {
        AppSettings.getInstance().flushEvents();
        EventUploader uploader = EventUploader.getInstance();
        uploader.uploadAsync();
        uploader.uploadPendingEvents();
        uploader.uploadQueuedEvents();
    }
}
