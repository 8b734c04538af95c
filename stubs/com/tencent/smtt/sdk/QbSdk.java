package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Map;

// Stand-in for the X5 web core's QbSdk (Tencent TBS SDK). The X5 core itself can't be had: it never loads,
// so pages use the system WebView; a local core install reports failure (code -1) unless the folder holds files.
public class QbSdk {
    private static final String TAG = "QbSdk";
    private static TbsListener listener;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Loaded);
    }

    public static void preInit(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void setTbsListener(TbsListener l) {
        listener = l;
    }

    public static void installLocalTbsCore(Context context, int version, String path) {
        File[] files = new File(path).listFiles();
        int code = files != null && files.length > 0 ? 200 : -1;
        Log.i(TAG, "installLocalTbsCore " + version + " " + path + " -> " + code);
        if (listener != null) {
            listener.onInstallFinish(code);
        }
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        Log.i(TAG, "initTbsSettings " + settings);
    }

    public static boolean canLoadX5(Context context) {
        return false;
    }

    public static int getTbsVersion(Context context) {
        return 0;
    }
}
