package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

// Stand-in for Umeng's UMConfigure (Umeng common AAR). No Umeng server: init is logged, and the device's
// Umeng id is made here once per process after init.
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";
    private static String zid = "";

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit " + appKey + " " + channel);
    }

    public static synchronized void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + appKey + " " + channel + " " + deviceType);
        if (zid.isEmpty()) {
            zid = UUID.randomUUID().toString();
        }
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        Log.i(TAG, "setProcessEvent " + enabled);
    }

    public static synchronized String getUmengZID(Context context) {
        return zid;
    }
}
