package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.stat.StatReporter;

import java.util.HashMap;

/** Reports how the SDK plug-in loaded, downloaded and installed. */
public class StabilityReporter {

    /** Times of one SDK start-up (ms). */
    public static class StabilityRecord {
        public long loadTime;
        public long initTime;
        public long totalTime;

        @Override
        public String toString() {
            return "load=" + loadTime + " init=" + initTime + " total=" + totalTime;
        }
    }

    private static void send(Context context, HashMap<String, String> params) {
        if (context != null) {
            StatReporter.sendWithDefaults(params, context);
        }
    }

    /** Which client was loaded (type: 0 plug-in, 1 built-in, 2 plug-in failed, 3 time-out) for a plug-in version. */
    public static void report(Context context, int type, String packageName, int step) {
        HashMap<String, String> params = new HashMap<>();
        params.put("loadType", String.valueOf(type));
        params.put("plugin", packageName);
        params.put("step", String.valueOf(step));
        send(context, params);
    }

    public static void report(Context context, int type, StabilityRecord record) {
        HashMap<String, String> params = new HashMap<>();
        params.put("loadType", String.valueOf(type));
        params.put("loadTime", String.valueOf(record.loadTime));
        params.put("totalTime", String.valueOf(record.totalTime));
        send(context, params);
    }

    /** A plug-in download of that version began. */
    public static void report(Context context, String versionCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("download", versionCode);
        send(context, params);
    }

    /** An install finished (status 0 ok, 1 failed) with the installer's result code. */
    public static void report(Context context, int status, int result, String versionCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("install", String.valueOf(status));
        params.put("result", String.valueOf(result));
        params.put("version", versionCode);
        send(context, params);
    }
}
