package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

// Stand-in for Umeng's DeviceConfig (Umeng common AAR): the device's ids as the platform gives them.
public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        return "";
    }
}
