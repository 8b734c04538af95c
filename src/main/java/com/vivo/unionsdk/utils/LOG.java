package com.vivo.unionsdk.utils;

import android.util.Log;

/** The SDK's log: android.util.Log with the SDK's tag prefix; debug lines only when DEBUG is on. */
public class LOG {
    public static boolean DEBUG = false;
    private static String prefix = LopPrefix.SDK.tag;

    public enum LopPrefix {
        SDK("UnionSdk-"),
        SDKTOAPK("UnionSdk2Apk-");

        final String tag;

        LopPrefix(String tag) {
            this.tag = tag;
        }
    }

    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix.tag;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(prefix + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(prefix + tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(prefix + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(prefix + tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(prefix + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(prefix + tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(prefix + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(prefix + tag, String.valueOf(msg), tr);
    }
}
