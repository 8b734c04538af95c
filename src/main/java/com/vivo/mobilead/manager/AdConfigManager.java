package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's remote settings, kept in SharedPreferences: values the ad server sends (report switches,
 * intervals) and a few ids.
 */
public class AdConfigManager {

    private static final String PREFS = "mobilead_config";
    private static final String KEY_REPORT_FLAGS = "report_flags";
    private static final String KEY_POLL_INTERVAL = "poll_interval";
    private static final String KEY_LOAD_INTERVAL = "load_interval";
    private static final String KEY_LONG_CONFIG = "long_config";
    private static final String KEY_LAST_SYNC = "last_sync";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_ENABLED = "enabled";

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private volatile boolean refreshNeeded = true;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** The store, or null while the SDK has no context. */
    public static SharedPreferences getPreferences() {
        Context context = AdManager2.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        SharedPreferences sp = getPreferences();
        return sp == null ? def : sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    private long getLong(String key, long def) {
        SharedPreferences sp = getPreferences();
        return sp == null ? def : sp.getLong(key, def);
    }

    private void putLong(String key, long value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    private String getString(String key) {
        SharedPreferences sp = getPreferences();
        return sp == null ? null : sp.getString(key, null);
    }

    /** Bits that switch each kind of report on; all on until the server says otherwise. */
    public int getReportFlags() {
        return getInt(KEY_REPORT_FLAGS, -1);
    }

    public void setPollInterval(int pollInterval) {
        putInt(KEY_POLL_INTERVAL, pollInterval);
    }

    public void setLoadInterval(int loadInterval) {
        putInt(KEY_LOAD_INTERVAL, loadInterval);
    }

    public void setLongConfig(long value) {
        putLong(KEY_LONG_CONFIG, value);
    }

    public void setLastSyncTime(long time) {
        putLong(KEY_LAST_SYNC, time);
    }

    public long getLastSyncTime() {
        return getLong(KEY_LAST_SYNC, 0L);
    }

    /** True once after start-up, until markRefreshed: the network type is read again. */
    public boolean needsRefresh() {
        return refreshNeeded;
    }

    public void markRefreshed() {
        refreshNeeded = false;
    }

    public boolean isEnabled() {
        SharedPreferences sp = getPreferences();
        return sp == null || sp.getBoolean(KEY_ENABLED, true);
    }

    public String getStoredImei() {
        return getString(KEY_IMEI);
    }

    public String getCachedIdentifier() {
        return getString(KEY_IDENTIFIER);
    }
}
