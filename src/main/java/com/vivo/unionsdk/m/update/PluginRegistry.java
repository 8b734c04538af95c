package com.vivo.unionsdk.m.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** Remembers the newest installed SDK plug-in version (saved by PluginLoader, read by ClientLoader). */
public class PluginRegistry {
    private static final String PREFS_NAME = "union_sdk_plugin";
    private static final String KEY_NEWEST = "newest";
    private static PluginRegistry instance;
    private final SharedPreferences prefs;

    private PluginRegistry(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PluginRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new PluginRegistry(context);
        }
        return instance;
    }

    public VersionInfo getNewestVersion() {
        String json = prefs.getString(KEY_NEWEST, null);
        return TextUtils.isEmpty(json) ? null : VersionInfo.fromJson(json);
    }

    /** Keeps the version if it is newer than the one kept. */
    public synchronized void save(VersionInfo info) {
        VersionInfo newest = getNewestVersion();
        if (info != null && info.compareTo(newest) > 0) {
            prefs.edit().putString(KEY_NEWEST, VersionInfo.toJson(info)).apply();
        }
    }

    /** Whether the kept version is the plug-in file of that name (its digest). */
    public boolean isInstalled(String fileName) {
        VersionInfo newest = getNewestVersion();
        return newest != null && !TextUtils.isEmpty(fileName) && fileName.equals(newest.fileName);
    }
}
