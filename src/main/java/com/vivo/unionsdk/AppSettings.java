package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Per-app switches and the app id the SDK was set up with. */
public class AppSettings {
    private static final String PREFS_NAME = "union_sdk_app";
    private static AppSettings instance;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getAppId() {
        return prefs.getString("appId", "");
    }
}
