package app.prefs.settings;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

// The product's settings: the application's manifest meta-data, read once, as text by key.
public class SettingsManager {
    private static volatile SettingsManager sInstance;
    private Bundle values;

    public static SettingsManager instance() {
        if (sInstance == null) {
            synchronized (SettingsManager.class) {
                if (sInstance == null) {
                    sInstance = new SettingsManager();
                }
            }
        }
        return sInstance;
    }

    public static SettingsManager getInstance() {
        return instance();
    }

    private synchronized Bundle values() {
        if (values == null) {
            Application app = ActivityThread.currentApplication();
            if (app == null) {
                return Bundle.EMPTY;
            }
            try {
                ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                values = info.metaData != null ? info.metaData : Bundle.EMPTY;
            } catch (PackageManager.NameNotFoundException e) {
                values = Bundle.EMPTY;
            }
        }
        return values;
    }

    public String getText(String key, String defaultValue) {
        Object value = values().get(key);
        return value != null ? String.valueOf(value) : defaultValue;
    }

    public String getTextOrEmpty(String key) {
        return getText(key, "");
    }
}
