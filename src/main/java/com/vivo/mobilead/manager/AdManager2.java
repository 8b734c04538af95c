package com.vivo.mobilead.manager;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The SDK's state: the application context and the activity that the public ad classes were
 * created with (init), the media's app id, the user's consent and the SDK mode.
 */
public class AdManager2 {

    private static final AdManager2 INSTANCE = new AdManager2();

    private volatile Context context;
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private String appId;
    private String city;
    private String serverTag;
    private int mode;
    private boolean authorized;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Called by the public ad classes with the activity they show in; the first call starts the SDK's parts (anti-fraud,
     * the picture cache, the device ids, the report queue).
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        boolean first = this.context == null;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (first && this.context instanceof android.app.Application) {
            com.vivo.mobilead.util.AntiFraudManager.getInstance().initAntiFraud((android.app.Application) this.context);
        }
        if (first) {
            com.vivo.mobilead.cache.ResourceCache.getInstance().init(this.context);
            com.vivo.mobilead.util.DeviceInfoProvider2.getInstance().initialize(this.context);
            ReportManager.getInstance().init(this.context);
        }
        if (context instanceof Activity) {
            activity = new WeakReference<>((Activity) context);
        }
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public String getAppId() {
        return appId;
    }

    public String getCity() {
        return city;
    }

    public String getServerTag() {
        return serverTag;
    }

    /** 1 when the SDK runs in its restricted mode. */
    public int getMode() {
        return mode;
    }

    /** Whether the user agreed that device data may be read (off until the host says so). */
    public boolean isAuthorized() {
        return authorized;
    }

    /** Whether the host's switch for reading device data is on (the user's consent). */
    public boolean isSwitchOn() {
        return authorized;
    }
}
