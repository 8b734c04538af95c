package com.vivo.mobilead.util;

import android.util.Log;

import app.text.codec.TextDecoding;
import util.log.Logger;

public final class LogUtil {

    private static boolean enabled;
    private static String logPrefix = "";

    public static void debug(String tag, String msg) {
        if (!enabled) return;
        Logger.debug(logPrefix + tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (!enabled) return;
        Logger.warn(logPrefix + tag, msg);
    }

    public static void info(String tag, String msg) {
        if (!enabled) return;
        Logger.info(logPrefix + tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (!enabled) return;
        Logger.verbose(logPrefix + tag, msg);
    }

    public static void error(String tag, String msg) {
        if (!enabled) return;
        Logger.error(logPrefix + tag, msg);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) return;
        Logger.debugWithThrowable(logPrefix + tag, msg, tr);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) return;
        Logger.errorWithThrowable(logPrefix + tag, msg, tr);
    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) return;
        Logger.warnWithThrowable(logPrefix + tag, msg, tr);
    }

    public static void logStackTrace(Throwable tr) {
        if (!enabled) return;
        Logger.warn(logPrefix + TextDecoding.decode(new byte[]{}, 188), Log.getStackTraceString(tr));
    }

    public static void logStackTraceWithTag(String tag, Throwable tr) {
        if (!enabled) return;
        Logger.warn(logPrefix + tag, Log.getStackTraceString(tr));
    }
}
