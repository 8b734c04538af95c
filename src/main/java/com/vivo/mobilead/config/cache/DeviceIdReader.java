package com.vivo.mobilead.config.cache;

import android.content.Context;

/** The device ids that the phone's id provider holds (SettingsCache): OAID, VAID, and its vendor type. */
public class DeviceIdReader {

    public static String readOaid(Context context) {
        SettingsCache cache = context == null ? null : SettingsCache.tryGetInstance(context);
        return cache == null ? null : cache.fetchValueA();
    }

    public static String readVaid(Context context) {
        SettingsCache cache = context == null ? null : SettingsCache.tryGetInstance(context);
        return cache == null ? null : cache.fetchValueB();
    }

    public static String readVendorType(Context context) {
        SettingsCache cache = context == null ? null : SettingsCache.tryGetInstance(context);
        return cache == null ? null : cache.fetchValueD();
    }
}
